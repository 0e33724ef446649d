/*
 * Builds a full-screen, focusable PopupWindow from a caller's layout and fills its track with one
 * inflated row per ActionItem, in the order added, then shows it anchored to the bottom. A tap on
 * a row dismisses the window and reports the row's position and action id, a tap landing on the
 * root view dismisses it, and each dismissal reaches the optional OnDismissListener. setShowCover
 * takes effect on the next show call, which also rebuilds the optional title.
 */
package com.velvovik.library.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovik.library.R;

import java.util.ArrayList;

/**
 * A menu that slides up from the bottom of the screen: one row per ActionItem, in the order they
 * were added. Tapping a row closes the menu and tells the listener the row's position and action
 * id; tapping outside (the cover) closes it.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context mContext;
    private final View mRootView;
    private final LinearLayout mTrack;
    private final PopupWindow mWindow;
    private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;
    private boolean mShowCover;
    private TextView mTitleView;

    /**
     * layout holds the menu; its LinearLayout R.id.quick_action_track receives the rows.
     */
    public QuickAction(Context context, int layout) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layout, null);
        mTrack = (LinearLayout) mRootView.findViewById(R.id.quick_action_track);
        // MATCH_PARENT in both directions makes the window cover the screen, so the root view
        // receives taps around the menu and acts as the cover.
        mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mWindow.setOutsideTouchable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        // Rows handle their own clicks, so this fires for taps that land outside them.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
    }

    public void addActionItem(final ActionItem item) {
        // pos is the index in mItems taken before the add; a title view later inserted at track
        // index 0 does not shift it.
        final int pos = mItems.size();
        mItems.add(item);
        View row = LayoutInflater.from(mContext).inflate(item.getLayout(), mTrack, false);
        TextView title = (TextView) row.findViewById(R.id.quick_action_item_tv);
        title.setText(item.getTitle());
        // SINGLE and BOTTOM rows get rounded bottom corners; TOP rows and unset (0) rows keep
        // their layout's own background.
        if (item.getBackgroundType() == ActionItem.BACKGROUND_SINGLE || item.getBackgroundType() == ActionItem.BACKGROUND_BOTTOM) {
            row.setBackgroundResource(R.drawable.bottom_corner_round);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the listener runs, so the listener sees the menu
                // already closing.
                mWindow.dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, item.getActionId());
                }
            }
        });
        mTrack.addView(row);
    }

    /**
     * Darkens the screen behind the menu.
     */
    public void setShowCover(boolean showCover) {
        mShowCover = showCover;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Shows the menu at the bottom of parent's window; title, when given, heads the rows.
     */
    public void show(View parent, String title) {
        // Removing the previous title keeps repeated show calls from stacking headings.
        if (mTitleView != null) {
            mTrack.removeView(mTitleView);
            mTitleView = null;
        }
        if (title != null) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            mTrack.addView(titleView, 0);
            mTitleView = titleView;
        }
        // An alpha of 0x80 gives a half-transparent black cover behind the menu; otherwise the
        // full-screen window is transparent.
        mWindow.setBackgroundDrawable(new ColorDrawable(mShowCover ? Color.argb(0x80, 0, 0, 0) : Color.TRANSPARENT));
        mWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
