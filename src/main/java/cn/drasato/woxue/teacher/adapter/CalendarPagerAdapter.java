/*
 * Abstract calendar pager that reuses grid views and tracks today's DayData and the selected
 * DayData. As a DayDataStatusListener it forwards selection changes to an optional
 * OnSelectedChangedListener, except while isInit is set. A newly selected day replaces the old
 * one, then subclasses refresh through notifyGridDateChanged. Subclasses supply page dates, item
 * positions and selection by date.
 */
package cn.drasato.woxue.teacher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.drasato.woxue.teacher.bean.DayData;
import cn.drasato.woxue.teacher.interfaceListener.DayDataStatusListener;
import cn.drasato.woxue.teacher.interfaceListener.OnSelectedChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CalendarPagerAdapter extends PagerAdapter implements DayDataStatusListener {

    /**
     * Pool of grid views. destroyItem returns views here and instantiateItem takes them out in
     * order.
     */
    protected List<View> gridViews = new ArrayList<>();
    /**
     * Days per grid row.
     */
    protected static final int fixedColNum = 7;//horizontally
    private DayData todayData;
    private DayData selectedData;
    private OnSelectedChangedListener selectedChangedListener;
    /**
     * While true, selection changes skip the outside listener but still update selectedData.
     */
    private boolean isInit;

    public abstract Calendar getPageDate(int position);

    public abstract int getTodayItemPos();

    public abstract int getSelectedDayItemPos();

    public abstract void setSelectedDay(Calendar date);

    protected abstract void notifyGridDateChanged();

    public DayData getTodayData() {
        return todayData;
    }

    public void setTodayData(DayData todayData) {
        this.todayData = todayData;
    }

    public DayData getSelectedDate() {
        return selectedData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Reuses the oldest pooled view. Returns null when the pool is empty.
        if (gridViews.size() != 0) {
            view = gridViews.get(0);
            gridViews.remove(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view leaves the container but goes back into the pool for a later page.
        container.removeView(view);
        gridViews.add(view);
    }

    public void setSelectedData(DayData selectedData) {
        this.selectedData = selectedData;
    }

    @Override
    public void onSelectedStatusChanged(DayData data, boolean isSelected) {
        if (!isInit && selectedChangedListener != null)
            selectedChangedListener.onSelectedChanged(data.getCalendar(), isSelected);

        // Reselecting the current day changes nothing. Otherwise the old day is deselected first
        // and grids are refreshed. Deselection events never change selectedData.
        if (isSelected && data != getSelectedDate()) {
            if (getSelectedDate() != null)
                getSelectedDate().setSelected(false);
            setSelectedData(data);
            this.notifyGridDateChanged();
        }
    }

    @Override
    public void onTodayStatusChanged(DayData data, boolean isToday) {
        // A false status never clears todayData.
        if (isToday)
            this.setTodayData(data);
    }

    public void setSelectedChangedListener(OnSelectedChangedListener selectedChangedListener) {
        this.selectedChangedListener = selectedChangedListener;
    }

    protected void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }
}
