/*
 * Drives one header through four states kept in mState. onTouchEvent moves between DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH as the finger moves and enters REFRESHING on release;
 * onRefreshComplete returns to DONE. showState is the single place that records the state and
 * redraws the header, and it shows or hides the header by its top padding rather than by
 * visibility.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

/**
 * A HandyListView with pull-to-refresh: pulled down from its top, a header shows "下拉刷新",
 * then "松开刷新" once pulled far enough; let go there, it shows "正在刷新" and calls the
 * OnRefreshListener, until the caller calls onRefreshComplete(). While refreshing, the header's
 * cancel button calls the OnCancelListener. The header is list position 0.
 */
public class MoMoRefreshListView extends HandyListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The header follows the finger at half its speed. */
    private static final int RATIO = 2;

    private LinearLayout mRefreshHeader;
    private TextView mRefreshText;
    private ProgressBar mRefreshProgress;
    private View mRefreshCancel;
    private int mHeaderHeight;
    private int mState = DONE;
    private boolean mTracking;
    private float mStartY;
    private OnRefreshListener mOnRefreshListener;
    private OnCancelListener mOnCancelListener;

    public MoMoRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public MoMoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoMoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeader = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_refresh_header, this, false);
        mRefreshText = (TextView) mRefreshHeader.findViewById(R.id.refresh_text);
        mRefreshProgress = (ProgressBar) mRefreshHeader.findViewById(R.id.refresh_progress);
        mRefreshCancel = mRefreshHeader.findViewById(R.id.refresh_cancel);
        mRefreshCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == REFRESHING && mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });
        // Measured once with no limits so the full height is known before the header is ever laid
        // out; every pull is compared to this height.
        mRefreshHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mRefreshHeader.getMeasuredHeight();
        // Starts hidden, with a top padding of minus its own height.
        showState(DONE, 0);
        // Added before any adapter is set and not selectable, so it sits at position 0.
        addHeaderView(mRefreshHeader, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    /** Ends a refresh: the header goes away and the list can be pulled again. */
    public void onRefreshComplete() {
        showState(DONE, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull may only start when the header position is the first on screen, that is,
                // when the list is at its top.
                mTracking = getFirstVisiblePosition() == 0;
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the list reaches its top mid-gesture, the pull starts from the finger's
                // current place so the header does not jump.
                if (!mTracking && getFirstVisiblePosition() == 0) {
                    mTracking = true;
                    mStartY = ev.getY();
                }
                if (mTracking && mState != REFRESHING) {
                    // Half the finger's travel: with an 80 px header, 100 px down gives 50 (pull)
                    // and 200 px gives 100 (release, with 20 px of space above the text). Upward
                    // or no travel gives 0 or less.
                    int pulled = (int) (ev.getY() - mStartY) / RATIO;
                    if (pulled > 0) {
                        showState(pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH, pulled);
                        // Keeps the header row at the top and consumes the move so the list itself
                        // does not scroll.
                        setSelection(0);
                        return true;
                    } else if (mState != DONE) {
                        showState(DONE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mState == RELEASE_TO_REFRESH) {
                    // The header stays open at exactly its height until onRefreshComplete.
                    showState(REFRESHING, mHeaderHeight);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    return true;
                } else if (mState == PULL_TO_REFRESH) {
                    showState(DONE, 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the header for a state, pulled down by the given height (0 hides it). */
    private void showState(int state, int pulled) {
        mState = state;
        // Padding is the pull minus the header height: 0 hides the header fully, the header height
        // shows it exactly, and more adds empty space above it.
        mRefreshHeader.setPadding(0, pulled - mHeaderHeight, 0, 0);
        mRefreshProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        mRefreshCancel.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                mRefreshText.setText(R.string.refresh_release);
                break;
            case REFRESHING:
                mRefreshText.setText(R.string.refresh_refreshing);
                break;
            default:
                mRefreshText.setText(R.string.refresh_pull);
                break;
        }
    }
}
