/*
 * The pinned header is a separate view, not a row of the list. onMeasure measures it, onLayout and
 * configureHeaderView place it by hand, and dispatchDraw paints it after the rows so it lies on
 * top. configureHeaderView runs after each layout and each scroll with the first position on
 * screen; it asks the adapter for the state and fills the header through configurePinnedHeader.
 * Nothing is pinned unless a header view is set and the adapter implements PinnedHeaderAdapter.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * A MoMoRefreshListView of grouped rows whose current group header stays pinned at the top while
 * the group's rows scroll under it, and is pushed up by the next group's first row. The adapter
 * says per list position (refresh header included) whether the pinned header is gone, shown or
 * being pushed up, and fills the header view for that position.
 */
public class MoMoRefreshExpandableList extends MoMoRefreshListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public MoMoRefreshExpandableList(Context context) {
        super(context);
    }

    public MoMoRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoMoRefreshExpandableList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Once a header view is set, the list's fading edge length is zero.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Checked on the adapter passed in, after the parent has set it; any other adapter leaves
        // the header unconfigured.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    public boolean ismHeaderViewVisible() {
        return mHeaderViewVisible;
    }

    /** The list position (refresh header included) of the first row on screen. */
    public int getFirstItemPosition() {
        return getFirstVisiblePosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, since it is never added as a child
            // that the list would measure itself.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Re-applies the state after every layout, so the header matches the rows even when
            // nothing scrolled.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs after the parent's scroll handling, for the same first position.
        configureHeaderView(firstVisibleItem);
    }

    /** Shows, hides or pushes up the pinned header for the first row on screen. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                // Only the flag drops; dispatchDraw then stops painting the header.
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Moves the header back to the top only if an earlier push left it shifted.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // How far the first row reaches down; with no row on screen the header stays in
                // full.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int y;
                int alpha;
                // Once the first row's bottom is above the header's bottom, the header shifts up
                // by the gap and fades with it: header height 60 and row bottom 45 give y = -15
                // and alpha 255·45/60 = 191.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
