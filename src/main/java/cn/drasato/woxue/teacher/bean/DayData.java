/*
 * Models one cell of a month calendar: its date, whether it is enabled, today or selected, a
 * lesson count and a class flag. initial() derives enable, today and selected from reference
 * dates, and setSelected and setToday push each change to an optional listener. The listener is
 * only told about selection and today changes; enable, lessonCount and isclass change silently.
 */
package cn.drasato.woxue.teacher.bean;

import cn.drasato.woxue.teacher.interfaceListener.DayDataStatusListener;
import cn.drasato.woxue.teacher.utils.CalendarUtils;

import java.util.Calendar;

public class DayData {
	private Calendar calendar;
	private boolean selected;
	private int lessonCount;
	private boolean today;
	private boolean enable;
	/**
	 * Optional; when null, state changes are simply not reported.
	 */
	private DayDataStatusListener statusListener;
	private boolean isclass;

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Disabled days ignore requests to select, so enable must be set before selected.
		if (!enable && selected) {
			return;
		}

		this.selected = selected;
		// The listener fires on every accepted call, even when the value is unchanged.
		if (statusListener != null) {
			statusListener.onSelectedStatusChanged(this, selected);
		}
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;

		if (statusListener != null) {
			statusListener.onTodayStatusChanged(this, today);
		}
	}

	public boolean isclass() {
		return isclass;
	}

	public void setIsclass(boolean isclass) {
		this.isclass = isclass;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public DayDataStatusListener getStatusListener() {
		return statusListener;
	}

	public void setStatusListener(DayDataStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	/**
	 * Only the month number is compared against monthDate, not the year, so a day in the same
	 * month of another year is still enabled. lessonCount and isclass are left as they were. A
	 * listener set beforehand is notified by setToday and setSelected during this call.
	 */
	public void initial(Calendar calendar, Calendar today, Calendar selectedDate, Calendar monthDate) {
		this.calendar = calendar;

		setEnable(calendar.get(Calendar.MONTH) == monthDate.get(Calendar.MONTH));
		setToday(CalendarUtils.isSameDay(calendar, today));
		// Must run after setEnable: on a disabled day a request to select is dropped, while a
		// request to clear selection still applies.
		setSelected(CalendarUtils.isSameDay(calendar, selectedDate));
	}
}
