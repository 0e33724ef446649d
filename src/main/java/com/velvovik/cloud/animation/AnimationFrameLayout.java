/*
 * Expands and collapses a frame layout between two dimension-resource heights, either by running a
 * ResizeAnimation or by setting its layout height at once. Whether it is expanded is read from its
 * current height matching the dropped size, not from a stored flag. An inner animation listener
 * records whether a resize is running, so show and hide calls made during one are ignored, and
 * passes start and end events to the single registered ResizeListener. Each show or hide also sets
 * the child with id file_item_dropdown_btn selected or unselected, so that child must be in the
 * layout.
 */
package com.velvovik.cloud.animation;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.velvovik.cloud.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class AnimationFrameLayout extends FrameLayout {

    private ResizeListener mListener;
    /**
     * Set and cleared only by mAnimationListener, so it stays true from animation start to end,
     * and show and hide return early in that window.
     */
    private boolean isAnimationing = false;

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compares the measured height, so it reads false before the first layout and while an expand
     * animation has not yet reached the full dropped height.
     */
    public boolean isShow(){
        return (getHeight() == getResources().getDimensionPixelSize(R.dimen.dropped_list_item_size));
    }

    /**
     * isAnimate picks an animated or an immediate resize; clearPosition only decides whether the
     * listener's closed() fires, which lets a rebinding adapter collapse a row without forgetting
     * its remembered position.
     */
    public void hide(boolean isAnimate, boolean clearPosition){
        if(isAnimationing){
            return;
        }

        int originH = getResources().getDimensionPixelSize(R.dimen.origin_list_item_size);
        if(isAnimate){
            // Animates from the current size to the origin height with the width unchanged; the
            // listener attached next is what sets isAnimationing.
            ResizeAnimation resizeAnimationSon = new ResizeAnimation(this, getWidth(), getHeight(), getWidth(), originH);
            resizeAnimationSon.setAnimationListener(mAnimationListener);
            startAnimation(resizeAnimationSon);
        }else{
            ViewGroup.LayoutParams params = getLayoutParams();
            // Changing the layout params alone does not resize the view; requestLayout is needed
            // for the new height to take effect.
            params.height = originH;
            requestLayout();
        }

        // closed() fires as soon as hide starts, not when the collapse animation ends.
        if(mListener != null){
            if(clearPosition){
                mListener.closed();
            }
        }
        // The selected state of this child mirrors the expanded state.
        findViewById(R.id.file_item_dropdown_btn).setSelected(false);
    }

    public void hide(){
        hide(true, true);
    }

    public void show(){
        show(true);
    }

    public void toggle(){
        if(isShow()){
            hide();
        }else if(!((Object) this instanceof Dialog)){
            show();
        }else{
            VdsAgent.showDialog((Dialog) (Object) this);
        }
    }

    /**
     * willShow fires only on the animated path, before the animation starts, so a listener can
     * collapse another view first; the immediate path used when rebinding skips it.
     */
    public void show(boolean isAnimate){
        if(isAnimationing){
            return;
        }

        int h = getResources().getDimensionPixelSize(R.dimen.dropped_list_item_size);
        if(isAnimate){
            if(mListener != null){
                mListener.willShow(this);
            }
            ResizeAnimation resizeAnimationSon = new ResizeAnimation(this, getWidth(), getHeight(), getWidth(), h);
            resizeAnimationSon.setAnimationListener(mAnimationListener);
            startAnimation(resizeAnimationSon);
        }else{
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = h;
            requestLayout();
        }

        findViewById(R.id.file_item_dropdown_btn).setSelected(true);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns all
     * callbacks off.
     */
    public void setListener(ResizeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shared by every ResizeAnimation started from this view.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimationing = true;
            if(mListener != null){
                mListener.animationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimationing = false;
            if(mListener != null){
                mListener.animationEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Callbacks that let a container coordinate several of these views, such as keeping just one
     * expanded at a time.
     */
    public interface ResizeListener{
        public void willShow(AnimationFrameLayout currentView);
        public void closed();
        public void animationStart();
        public void animationEnd();
    }
}
