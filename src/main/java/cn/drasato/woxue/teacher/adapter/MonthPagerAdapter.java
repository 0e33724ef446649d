/*
 * Pages through months as 1000 virtual pages, with today's month at position 500. Each page is a
 * seven-column GridView backed by a MonthGridAdapter built on demand. Adapters are cached per
 * position through weak references. Each built month's DayData list is also stored in
 * ClassCalendarFragment.calendarLists under a year-month label, and setLessonsDay later looks up
 * that label to flag days with lessons. The shared today Calendar anchors every position
 * calculation. It is shifted while a page is built, so the shift and its undo must stay paired.
 */
package cn.drasato.woxue.teacher.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.drasato.woxue.teacher.bean.DayData;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.fragment.ClassCalendarFragment;
import cn.drasato.woxue.teacher.utils.CalendarUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.view.AllContentGridView;
import cn.drasato.woxue.teacher.view.CalendarViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonthPagerAdapter extends CalendarPagerAdapter {


    /**
     * Label of the month most recently built, recomputed for each new adapter.
     */
    private String yearMonth;
    /**
     * A field rather than a local: instantiateItem reuses it for whichever page it is building.
     */
    MonthGridAdapter adapter = null;


    /**
     * The month must already be a key in calendarLists, built in instantiateItem as year + "年" +
     * month + "月". A missing key gives a null list. Every month adapter still alive is
     * refreshed.
     */
    public void setLessonsDay(String month, Set<String> selectedDays) {
        String date;
        List<DayData> dayDatas = ClassCalendarFragment.calendarLists.get(month);
        for (DayData dayData : dayDatas) {
            date = TimeUtils.longToString(dayData.getCalendar().getTimeInMillis(), "yyyy-MM-dd");

            if (selectedDays.contains(date)) {
                dayData.setIsclass(true);
            }
        }
        notifyGridDateChanged();
    }

    /**
     * Keys are yyyy-MM-dd strings. A matching day is flagged and gets that day's lesson count,
     * which MonthGridAdapter shows as a marker clamped to 8.
     */
    public void setLessonsDay(String month, Map<String, LessonsDay> selectedDays) {
        String date;
        List<DayData> dayDatas = ClassCalendarFragment.calendarLists.get(month);
        for (DayData dayData : dayDatas) {
            date = TimeUtils.longToString(dayData.getCalendar().getTimeInMillis(), "yyyy-MM-dd");

            if (selectedDays.containsKey(date)) {
                dayData.setIsclass(true);
                dayData.setLessonCount(Integer.valueOf(selectedDays.get(date).getLessonCount()));
            }
        }
        notifyGridDateChanged();
    }

    public MonthPagerAdapter() {
        super();
    }

    public MonthPagerAdapter(CalendarViewPager mCalendarViewPager) {
        this.mCalendarViewPager = mCalendarViewPager;
    }

    /**
     * Pages run from 0 to 999, so 500 months can be reached backwards from today's page and 499
     * forwards.
     */
    private static final int ADAPTER_ITEM_COUNT = 1000;

    public static final int FIRST_ITEM_POSITION = ADAPTER_ITEM_COUNT
            / 2;// 起始位置

    private int mCurrentPosition = -1;

    private CalendarViewPager mCalendarViewPager;

    /**
     * Weak values let month adapters be collected once nothing else holds them. instantiateItem
     * then rebuilds them, and notifyGridDateChanged skips cleared entries.
     */
    private Map<Integer, WeakReference<MonthGridAdapter>> adapterMap =
            new HashMap<Integer, WeakReference<MonthGridAdapter>>();


    /**
     * Anchor for all month arithmetic. instantiateItem shifts it and then shifts it back, and
     * getPageDate clones it before adding.
     */
    private Calendar today = Calendar.getInstance();

    /**
     * Uses the same formula as getItemPos. An interval of 1 from getIntervalMonths lands on 500,
     * today's page, and 3 lands on 502.
     */
    @Override
    public int getSelectedDayItemPos() {
        Calendar selectDay = getSelectedDate().getCalendar();

        return FIRST_ITEM_POSITION + CalendarUtils.getIntervalMonths(today, selectDay) - 1;
    }

    @Override
    public int getTodayItemPos() {
        return FIRST_ITEM_POSITION;
    }

    private int getItemPos(Calendar selectDay) {

        return FIRST_ITEM_POSITION + CalendarUtils.getIntervalMonths(today, selectDay) - 1;
    }

    /**
     * Clones the argument so later changes by the caller do not move the selection. If that
     * month's adapter is alive, it takes the date. Otherwise a standalone DayData built from the
     * date becomes the selected data.
     */
    @Override
    public void setSelectedDay(Calendar calendar) {
        Calendar newDate = CalendarUtils.clone(calendar);
        int itemPos = getItemPos(newDate);
        if (adapterMap.get(itemPos) != null && adapterMap.get(itemPos).get() != null) {
            adapterMap.get(itemPos).get().setSelectedDate(newDate);
        } else {
            DayData tmp = new DayData();
            tmp.setStatusListener(this);
            tmp.initial(calendar, today, calendar, today);
            this.setSelectedData(tmp);
        }
    }

    @Override
    public int getCount() {
        return ADAPTER_ITEM_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so pages
     * are torn down and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The init flag stays raised for the whole build and is lowered in finally, even if a cast
        // or lookup throws.
        setIsInit(true);
        GridView gridView;
        try {
            gridView = (GridView) super.instantiateItem(container, position);
            if (gridView == null) {
                gridView = new AllContentGridView(container.getContext());
                gridView.setNumColumns(7);
            }
            adapter = null;
            if (adapterMap.get(position) != null) {
                adapter = adapterMap.get(position).get();
            }

            Calendar selectDate = null;
            Calendar startTime = null;
            Calendar endTime = null;
            if (adapter == null) {

                // Moves today to this page's month; for example, position 502 adds 2 months. The
                // opposite delta below undoes it.
                today.add(Calendar.MONTH, position - FIRST_ITEM_POSITION);
                if (this.getSelectedDate() != null) {
                    selectDate = this.getSelectedDate().getCalendar();
                } else {
                    selectDate = today;
                }


                List<DayData> list = new ArrayList<DayData>();

                startTime = CalendarUtils.getFirstMondayToMonth(today);
                endTime = CalendarUtils.getLastSundayToMonth(today);
                int dayCount = CalendarUtils.getIntervalDays(startTime, endTime);
                DayData tmp;
                Calendar todayTime = Calendar.getInstance();
                // Walks day by day from startTime. Each date is cloned so every DayData owns its
                // Calendar while startTime keeps advancing.
                for (int i = 0; i < dayCount; i++) {

                    tmp = new DayData();
                    tmp.setStatusListener(this);
                    Calendar dayCalendar = CalendarUtils.clone(startTime);
                    tmp.initial(dayCalendar, todayTime, selectDate, today);
                    startTime.add(Calendar.DAY_OF_MONTH, 1);

                    list.add(tmp);
                }

                // After the loop, startTime has been advanced dayCount days, and its zero-based
                // MONTH becomes the label number. MONTH 2 gives 年2月, while MONTH 0 gives 12月 of
                // the previous year.
                if (startTime.get(Calendar.MONTH) == 0) {
                    yearMonth = (startTime.get(Calendar.YEAR) - 1) + "年12月";
                } else {
                    yearMonth = (startTime.get(Calendar.YEAR)) + "年" + (startTime.get(Calendar.MONTH)) + "月";
                }

                ClassCalendarFragment.calendarLists.put(yearMonth, list);
                adapter = new MonthGridAdapter(list);
                today.add(Calendar.MONTH, FIRST_ITEM_POSITION - position);
                adapterMap.put(position, new WeakReference<MonthGridAdapter>(
                        adapter));


            }
            // Only a page whose range contains the selected date gets that date pushed into its
            // grid adapter.
            if (adapter.inRange(this.getSelectedDate().getCalendar())) {
                adapter.setSelectedDate(this.getSelectedDate() != null
                        ? this.getSelectedDate().getCalendar() : today);
            }
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(adapter);
            container.addView(gridView);
            Log.e("grid view", gridView.getMeasuredHeight() + "heigth");
        } finally {
            setIsInit(false);
        }

        return gridView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Repeated calls for the same page are ignored, so the pager hears about a page change
        // once per new position.
        if (position != mCurrentPosition) {
            GridView fragment = (GridView) object;
            CalendarViewPager pager = (CalendarViewPager) container;
            if (fragment != null) {
                mCurrentPosition = position;
                pager.onPageChanged(fragment);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Gives the month of a page. Position 499 gives today's date one month back, and 500 gives a
     * copy of today.
     */
    @Override
    public Calendar getPageDate(int position) {
        Calendar calendar = CalendarUtils.clone(today);
        calendar.add(Calendar.MONTH, (position - FIRST_ITEM_POSITION));
        return calendar;
    }

    /**
     * Refreshes every cached month grid still in memory, not only the visible one.
     */
    @Override
    protected void notifyGridDateChanged() {
        Iterator<WeakReference<MonthGridAdapter>> iterator = adapterMap.values().iterator();
        while (iterator.hasNext()) {
            WeakReference<MonthGridAdapter> tmp = iterator.next();
            if (tmp.get() != null) {
                tmp.get().notifyDataSetChanged();
            }
        }
    }


}
