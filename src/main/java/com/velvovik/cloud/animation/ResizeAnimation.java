/*
 * On every frame the view's layout params are rewritten and a layout is requested, so the parent
 * measures the view again at the new size; the duration is fixed at 200 ms.
 */
package com.velvovik.cloud.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout size from one width and height to another.
 */
public class ResizeAnimation extends Animation {

    private static final long DURATION = 200;

    private final View mView;
    private final int mFromWidth;
    private final int mFromHeight;
    private final int mToWidth;
    private final int mToHeight;

    public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
        mView = view;
        mFromWidth = fromWidth;
        mFromHeight = fromHeight;
        mToWidth = toWidth;
        mToHeight = toHeight;
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Linear step between the two ends, truncated to int: from 100 to 300 at time 0.5 gives
        // 200, and at 0.33 gives 166.
        params.width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        params.height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        // Without requestLayout, the changed params would not be measured until some other layout
        // pass.
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the animation changes the view's bounds and not just how it is
        // drawn.
        return true;
    }
}
