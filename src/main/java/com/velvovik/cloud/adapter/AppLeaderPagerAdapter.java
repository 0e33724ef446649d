/*
 * Supplies a fixed set of intro pages to a ViewPager. The constructor inflates one page view per
 * drawable up front, and instantiateItem attaches the cached view for a position and fills its
 * image, texts and background from arrays indexed by that position. Views stay in the list across
 * destroyItem, so a page coming back reuses the same view. Only the last page shows a button,
 * which finishes the hosting activity.
 */
package com.velvovik.cloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AppLeaderPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViewList = new ArrayList<View>();
	/**
	 * This array, mColorRes and both string arrays are indexed by page position, so each needs at
	 * least three entries; a shorter string resource array makes instantiateItem throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] mdrawableRes = new int[] { R.drawable.course_1, R.drawable.course_2, R.drawable.course_3 };
	private String[] mDescribeTopRes;
	private String[] mDescribeBottomRes;
	private Context mContext;
	private int[] mColorRes = { R.color.lead_bg_color_red, R.color.lead_bg_color_blue, R.color.lead_bg_color_green };

	public AppLeaderPagerAdapter(Context context) {
		LayoutInflater mLi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		for (int i = 0; i < mdrawableRes.length; i++) {
			// Inflated with no parent; layout params come when the view is added to the pager
			// container.
			View view = mLi.inflate(R.layout.lead_page_item_view, null);
			mViewList.add(view);
		}

		mDescribeTopRes = mContext.getResources().getStringArray(R.array.course_top_description_array);
		mDescribeBottomRes = mContext.getResources().getStringArray(R.array.course_bottom_description_array);
	}

	@Override
	public int getCount() {
		// Equals the number of views inflated in the constructor, that is three.
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so an identity check is
		// enough.
		if (view == object) {
			return true;
		}

		return false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in mViewList so it can be added again, and it must be
		// detached before it can get a new parent.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view, 0);
		ImageView image = (ImageView) view.findViewById(R.id.image);

		image.setImageResource(mdrawableRes[position]);

		TextView course_title_bottom_tv = (TextView) view.findViewById(R.id.course_title_bottom_tv);
		TextView course_desc_bottom_tv = (TextView) view.findViewById(R.id.course_desc_bottom_tv);
		course_title_bottom_tv.setText(mDescribeTopRes[position]);
		course_desc_bottom_tv.setText(mDescribeBottomRes[position]);
		view.findViewById(R.id.pager_bg_ll).setBackgroundResource(mColorRes[position]);
		// With three drawables this is position 2, the final page.
		if (position == mdrawableRes.length - 1) {
			Button beginBtn = (Button) view.findViewById(R.id.begin_velvovik_btn);
			beginBtn.setVisibility(View.VISIBLE);
			// The click casts mContext to Activity, so the constructor must be given an Activity
			// or the click throws ClassCastException.
			beginBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					VdsAgent.onClick(this, v);
					((Activity) mContext).finish();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return view;
	}

}
