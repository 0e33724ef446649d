/*
 * Builds a vertical list of grouped rows from descriptors. initializedata stores the groups and
 * the click listener; notifyDataChanged then inflates one group layout per GroupDescriptor and one
 * view per row, with a divider between neighbouring rows. A click on a row hands that row's action
 * to the listener. notifyDataChanged appends views and never removes any, so calling it twice
 * shows every group twice.
 */
package cn.drasato.woxue.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

import java.util.ArrayList;

/**
 * A settings-style list: groups of rows (a profile row or icon, label and red badge rows), one
 * group below the other. initializedata gives the groups and the listener told of row clicks;
 * notifyDataChanged adds the rows' views.
 */
public class ContainerView extends LinearLayout {

	private ArrayList<GroupDescriptor> groupDescriptors;
	private OnRowClickListener listener;

	public ContainerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Only stores the data; no views are built until notifyDataChanged.
	 */
	public void initializedata(ArrayList<GroupDescriptor> groupDescriptors, OnRowClickListener listener) {
		this.groupDescriptors = groupDescriptors;
		this.listener = listener;
	}

	public void notifyDataChanged() {
		// Without initializedata there is nothing to show.
		if (groupDescriptors == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (GroupDescriptor group : groupDescriptors) {
			// attachToRoot is false, so the layout params come from this view, but the group is
			// added only by addView below.
			LinearLayout groupView = (LinearLayout) inflater.inflate(R.layout.widget_group, this, false);
			for (int i = 0; i < group.descriptors.size(); i++) {
				// Dividers go only between rows: a group of three rows gets two, and a group of
				// one row gets none.
				if (i > 0) {
					inflater.inflate(R.layout.widget_row_divider, groupView, true);
				}
				groupView.addView(rowView(inflater, groupView, group.descriptors.get(i)));
			}
			addView(groupView);
		}
	}

	/**
	 * Any descriptor that is not a ProfileRowDescriptor is cast to NormalRowDescriptor in the else
	 * branch.
	 */
	private View rowView(LayoutInflater inflater, LinearLayout parent, final BaseRowDescriptor descriptor) {
		View row;
		if (descriptor instanceof ProfileRowDescriptor) {
			ProfileRowDescriptor profile = (ProfileRowDescriptor) descriptor;
			row = inflater.inflate(R.layout.widget_row_profile, parent, false);
			ImageView photo = (ImageView) row.findViewById(R.id.iv_row_photo);
			Bitmap bitmap = decodePhoto(profile.photo);
			if (bitmap != null) {
				photo.setImageBitmap(bitmap);
			} else {
				photo.setImageResource(R.drawable.default_photo);
			}
			((TextView) row.findViewById(R.id.tv_row_name)).setText(profile.name);
			((TextView) row.findViewById(R.id.tv_row_email)).setText(profile.email);
		} else {
			NormalRowDescriptor normal = (NormalRowDescriptor) descriptor;
			row = inflater.inflate(R.layout.widget_row_normal, parent, false);
			((ImageView) row.findViewById(R.id.iv_row_icon)).setImageResource(normal.iconResId);
			((TextView) row.findViewById(R.id.tv_row_label)).setText(normal.label);
			TextView badge = (TextView) row.findViewById(R.id.tv_row_badge);
			// A count of 3 shows "3"; a count of 0 or below hides the badge.
			if (normal.count > 0) {
				badge.setText(String.valueOf(normal.count));
				badge.setVisibility(View.VISIBLE);
			} else {
				badge.setVisibility(View.GONE);
			}
		}
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a later initializedata changes which
				// listener the rows already built report to.
				if (listener != null) {
					listener.onRowClick(descriptor.action);
				}
			}
		});
		return row;
	}

	/**
	 * The picture of a Base64 string, or null when it is empty or no picture.
	 */
	private Bitmap decodePhoto(String photo) {
		// A null or empty photo means the default picture.
		if (TextUtils.isEmpty(photo)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
			// decodeByteArray returns null for bytes that are no picture, which also leads to the
			// default picture.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
