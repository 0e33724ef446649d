/*
 * A ViewPager whose swiping can be switched off: with horizontalScrollEnable false, it neither
 * handles nor intercepts touches, leaving them to its children.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean horizontalScrollEnable = true;

	// 是否允许竖屏滑动
	private boolean verticalScrollEnable = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (horizontalScrollEnable) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (horizontalScrollEnable) {
			// While scrolling is enabled, single-pointer down and move events also go to
			// onTouchEvent during interception. An IllegalArgumentException from that call is
			// printed, not rethrown.
			if (ev.getPointerCount() == 1
					&& (ev.getAction() == MotionEvent.ACTION_DOWN || ev
							.getAction() == MotionEvent.ACTION_MOVE)) {
				try {
					super.onTouchEvent(ev);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}



	public void setHorizontalScrollEnable(boolean enable) {
		this.horizontalScrollEnable = enable;
	}

}
