package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

/**
 * A ListView with a "loading more" footer. When the footer scrolls into view it asks
 * onRefreshBottomListener for the next page, once, until the caller clears mIsLoadBottom.
 * onScrollTopListener hears when the first row has scrolled off the top (onScrollTop: offer
 * "back to top") and when it is back on top (onScrollHide).
 */
public class HandyListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshBottomListener {
        void onRefreshBottom();
    }

    public interface OnScrollTopListener {
        void onScrollTop();

        void onScrollHide();
    }

    public OnRefreshBottomListener onRefreshBottomListener;
    public OnScrollTopListener onScrollTopListener;
    /**
     * True while a page is being loaded or when there is no further page: the footer then asks
     * for nothing. The caller sets it back to false when more pages may follow.
     */
    public boolean mIsLoadBottom;

    private View mFooterView;
    private boolean mFooterAdded;
    private boolean mAwayFromTop;

    public HandyListView(Context context) {
        super(context);
        init(context);
    }

    public HandyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.include_pull_to_add_footer, this, false);
        ((TextView) mFooterView.findViewById(R.id.text)).setText(R.string.progressing);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
    }

    /**
     * Takes the "loading more" footer away (the last page has come). It is put back when the
     * bottom is asked for again after mIsLoadBottom was cleared (e.g. by a refresh).
     */
    public void remvoeFooterView() {
        if (mFooterAdded) {
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollTopListener != null && visibleItemCount > 0) {
            boolean away = firstVisibleItem > getHeaderViewsCount();
            if (away != mAwayFromTop) {
                mAwayFromTop = away;
                if (away) {
                    onScrollTopListener.onScrollTop();
                } else {
                    onScrollTopListener.onScrollHide();
                }
            }
        }
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (!mIsLoadBottom && onRefreshBottomListener != null && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoadBottom = true;
            if (!mFooterAdded) {
                addFooterView(mFooterView, null, false);
                mFooterAdded = true;
            }
            onRefreshBottomListener.onRefreshBottom();
        }
    }
}
