/*
 * A LinearLayout that slides out to the right when hidden and slides in from the left when shown,
 * using the gk_push_right_out and gk_push_left_in animations. The isAnimation flag is set when an
 * animation starts and cleared when it ends, so calls made while a slide runs do nothing.
 * messageCountShow fills the child TextView message_text from the stored push-message count before
 * sliding in.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;

public class AnimationView extends LinearLayout {

    /**
     * True only between onAnimationStart and onAnimationEnd of the current slide.
     */
    private boolean isAnimation = false;

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 向右滑出并隐藏
     */
    public void hide() {
        // Acts only on a VISIBLE view; an INVISIBLE or GONE one is left alone.
        if (getVisibility() == VISIBLE && !isAnimation) {
            Animation mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gk_push_right_out);
            startAnimation(mAnim);
            mAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only after the slide finishes, so the content stays on
                    // screen while it moves out and then frees its layout space.
                    setVisibility(GONE);
                    isAnimation = false;
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 从左滑入并显示
     */
    public void show() {
        // Only a GONE view slides in; an INVISIBLE one stays hidden.
        if (getVisibility() == GONE && !isAnimation) {
            Animation mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gk_push_left_in);
            startAnimation(mAnim);
            mAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made VISIBLE when the slide begins so the incoming content is drawn during
                    // the animation.
                    setVisibility(VISIBLE);
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void messageCountShow(Context context) {
        // The text is set first so the count is already right when the view appears; if the view
        // is already visible, only the text changes.
        setText(context);

        show();
    }

    private void setText(Context context) {
        TextView tv_Count = (TextView) findViewById(R.id.message_text);
        if (tv_Count != null) {
            int count = Config.getPushMessageCount(context);
            // Counts from 0 to 99 are shown as they are; larger counts and negatives show "99+",
            // so 150 gives "99+" and -1 gives "99+".
            if (count >= 0 && count <= 99) {
                tv_Count.setText(count + "");
            } else {
                tv_Count.setText("99+");
            }
        }
    }
}
