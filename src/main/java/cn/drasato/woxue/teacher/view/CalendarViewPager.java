package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.drasato.woxue.teacher.adapter.CalendarPagerAdapter;

import java.util.Calendar;

/**
 * The month pages of the calendar: a ViewPager over a CalendarPagerAdapter, one grid of days per
 * page. Unless its height is fixed, the pager is as tall as the grid of the month on show.
 */
public class CalendarViewPager extends ViewPager {

    private GridView mCurrentGrid;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CalendarPagerAdapter getAdapter() {
        return (CalendarPagerAdapter) super.getAdapter();
    }

    /** The month shown on the page at this position. */
    public Calendar PageDate(int position) {
        return getAdapter().getPageDate(position);
    }

    /** A page came on show: the pager takes the height of its grid. */
    public void onPageChanged(GridView grid) {
        mCurrentGrid = grid;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentGrid != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mCurrentGrid.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCurrentGrid.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
