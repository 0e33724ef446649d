/*
 * Base list adapter that keeps at most one AnimationFrameLayout row expanded, remembering its
 * adapter position in mPrePosition, or -1 when none is open. As the rows' ResizeListener, willShow
 * collapses the previously expanded row, closed clears the position, and animation start and end
 * gate toggle so taps during a resize are ignored. getView re-applies the remembered state without
 * animation to recycled row views. Callbacks arrive only from rows whose layout has this adapter
 * set through setListener, and mListView must be assigned before hidePreShowView runs.
 */
package com.velvovik.cloud.animation;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class AnimationItemAdapter extends BaseAdapter implements AnimationFrameLayout.ResizeListener{
    protected ListView mListView;
    /**
     * An adapter position, not a child index; -1 means no row is expanded.
     */
    protected int mPrePosition = INIT_POSITION;

    private static final int INIT_POSITION = -1;//初始位置
    /**
     * One flag for all rows, so a resize running in any row blocks toggles on every row.
     */
    private boolean isAnimation;

    @Override
    public void willShow(AnimationFrameLayout currentView) {
        if(mPrePosition != INIT_POSITION){
            hidePreShowView(true);
        }
    }

    @Override
    public void closed() {
        mPrePosition = INIT_POSITION;
    }

    @Override
    public void animationStart() {
        isAnimation = true;
    }

    @Override
    public void animationEnd() {
        isAnimation = false;
    }

    protected void toggle(AnimationFrameLayout animationFrameLayout, int position){
        if(isAnimation){
            return;
        }

        if(animationFrameLayout.isShow()){
            animationFrameLayout.hide();
        }else{
            if(!((Object) animationFrameLayout instanceof Dialog)){
                animationFrameLayout.show();
            }else{
                VdsAgent.showDialog((Dialog) (Object) animationFrameLayout);
            }
            // Set after show(), because show's willShow callback still needs the old position to
            // collapse the previous row; on collapse, closed() resets it instead.
            mPrePosition = position;

        }
    }

    /**
     * Visible children are indexed from the first visible position, so adapter position 7 with
     * first visible 5 is child 2. If the remembered row has scrolled off screen there is no view
     * to collapse, and the position is simply forgotten.
     */
    public void hidePreShowView(boolean isAnimate){
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();

        if(mPrePosition >= firstVisiblePosition && mPrePosition <= lastVisiblePosition){
            int position = mPrePosition - firstVisiblePosition;
            View listItemView = mListView.getChildAt(position);

            AnimationFrameLayout animationFrameLayout = (AnimationFrameLayout)listItemView.findViewById(R.id.animation_frame_layout);
            if(animationFrameLayout.isShow()){
                // Passing clearPosition true makes hide call closed(), which resets mPrePosition
                // to -1.
                animationFrameLayout.hide(isAnimate, true);
            }
        }else{
            mPrePosition = INIT_POSITION;
        }


    }

    public boolean hasShowed(){
        return (mPrePosition != INIT_POSITION);
    }

    @Override
    public int getCount(){
        // These defaults report an empty list with no items and zero ids.
        return 0;
    }

    @Override
    public Object getItem(int i){
        return null;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup){
        // Recycled views may carry another row's state, so when a row is remembered the state is
        // forced without animation; hide passes clearPosition false so rebinding keeps the
        // remembered row. The passed view is used as is, so it must be non-null and already
        // inflated.
        if(mPrePosition != INIT_POSITION){
            AnimationFrameLayout animationFrameLayout = (AnimationFrameLayout)view.findViewById(R.id.animation_frame_layout);
            if(mPrePosition == position){
                animationFrameLayout.show(false);
            }else if(animationFrameLayout.isShow()){
                animationFrameLayout.hide(false, false);
            }

        }

        return view;
    }

}
