/*
 * Abstract grid base over a list of DayData; subclasses create the views. It reports whether a
 * date lands on an enabled day in the list and marks the days that match a date as selected.
 */
package cn.drasato.woxue.teacher.adapter;

import android.widget.BaseAdapter;

import cn.drasato.woxue.teacher.bean.DayData;
import cn.drasato.woxue.teacher.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

public abstract class CalendarGridAdapter extends BaseAdapter {
    List<DayData> dayDataList;

    public CalendarGridAdapter(List<DayData> list) {
        dayDataList = list;
    }

    @Override
    public int getCount() {
        return dayDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public DayData getItem(int position) {
        return dayDataList.get(position);
    }

    public boolean inRange(Calendar date) {
        // The first day's calendar anchors the offset, so the list must not be empty. The
        // getIntervalDays result minus one becomes the list index. An index outside the list
        // counts as not in range.
        int day = CalendarUtils.getIntervalDays(dayDataList.get(0).getCalendar(), date) - 1;
        if (day < 0||day>=dayDataList.size()) {
            return false;
        }
        return dayDataList.get(day).isEnable();
    }

    public void setSelectedDate(Calendar date) {
        // Sets the flag only on matching days and never clears it on others, so any earlier
        // selection stays unless it is cleared elsewhere.
        for (DayData dayData : dayDataList) {
            Calendar dayCal = dayData.getCalendar();
            if (CalendarUtils.isSameDay(dayCal,date))
                dayData.setSelected(true);
        }
    }
}
