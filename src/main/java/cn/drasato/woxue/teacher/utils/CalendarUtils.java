/*
 * Calendar helpers for month grids and date ranges: days in a month, the Monday and Sunday
 * bounding a month's weeks, inclusive day and month counts, same-day and range tests, and English
 * month names. Methods that move a date work on a copy from clone, leaving the argument unchanged.
 */
package cn.drasato.woxue.teacher.utils;

import java.util.Calendar;

/**
 * 日历工具类
 */
public class CalendarUtils {

    /** 一天的毫秒数 */
    public static final int MILLIS_IN_DAY = 60 * 60 * 24 * 1000;

    /**
     * 克隆对象
     *
     * @param calendar
     *
     * @return
     */
    public static Calendar clone(Calendar calendar)
    {
        // Copies only the instant; the copy takes the default time zone and locale, not those of
        // the argument.
        Calendar cloned = Calendar.getInstance();
        cloned.setTimeInMillis(calendar.getTimeInMillis());

        return cloned;
    }

    /**
     * 获取本月天数
     *
     * @param monthDate
     *
     * @return
     */
    public static int getDaysInMonth(Calendar monthDate)
    {
        Calendar curMonth = clone(monthDate);
        curMonth.set(Calendar.DAY_OF_MONTH, 1);
        // roll wraps within the month without changing it, so going back one day from the 1st
        // lands on the last day, e.g. 29 for February 2024.
        curMonth.roll(Calendar.DAY_OF_MONTH, -1);

        return curMonth.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取天数间隔
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     *
     * @return
     */
    public static int getIntervalDays(Calendar startTime, Calendar endTime)
    {
        long intervalMilli = endTime.getTimeInMillis() - startTime.getTimeInMillis();

        // Rounded day difference plus one, counting both ends. Mar 1 00:00 to Mar 3 00:00 is 2
        // days, giving 3.
        return Math.round(intervalMilli / (float) MILLIS_IN_DAY) + 1;
    }

    /**
     * 获取月份间隔
     *
     * @param startTime
     * @param endTime
     *
     * @return
     */
    public static int getIntervalMonths(Calendar startTime, Calendar endTime)
    {
        int yearIntervalMonth = endTime.get(Calendar.YEAR) - startTime.get(Calendar.YEAR);

        if (yearIntervalMonth == 0)
        {
            return endTime.get(Calendar.MONTH) - startTime.get(Calendar.MONTH) + 1;
        }

        // Nov 2023 (MONTH 10) to Feb 2024 (MONTH 1) gives 0 * 12 + 1 + (12 - 10) + 1 = 4. Within
        // one year, Mar (2) to May (4) gives 3.
        return (yearIntervalMonth - 1) * 12 + endTime.get(Calendar.MONTH) + (12 - startTime.get(Calendar.MONTH)) + 1;
    }

    /**
     * 返回本月的第一个星期一
     *
     * @param monthDate
     *
     * @return
     */
    public static Calendar getFirstMondayToMonth(Calendar monthDate)
    {
        Calendar firstMonday = clone(monthDate);

        firstMonday.set(Calendar.DAY_OF_MONTH, 1);

        int dayInFirstWeek = firstMonday.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7. A Sunday 1st goes back 6 days; any other
        // day moves by 2 - day, e.g. Thursday (5) moves -3. The result may fall in the previous
        // month.
        if (dayInFirstWeek == 1)
        {
            firstMonday.add(Calendar.DAY_OF_YEAR, -6);
        }
        else
        {
            firstMonday.add(Calendar.DAY_OF_YEAR, 2 - dayInFirstWeek);
        }

        return firstMonday;
    }

    /**
     * 返回本月的最后一个星期日
     *
     * @param monthDate
     *
     * @return
     */
    public static Calendar getLastSundayToMonth(Calendar monthDate)
    {
        Calendar lastSunday = clone(monthDate);
        lastSunday.set(Calendar.DAY_OF_MONTH, getDaysInMonth(monthDate));

        int dayInFirstWeek = lastSunday.get(Calendar.DAY_OF_WEEK);

        if (dayInFirstWeek == 1)
        {
            return lastSunday;
        }
        else
        {
            // Moves forward 8 - day to the next Sunday, e.g. a Wednesday (4) last day moves +4;
            // the result may fall in the next month.
            lastSunday.add(Calendar.DAY_OF_YEAR, 7 - (dayInFirstWeek - 1));
        }

        return lastSunday;
    }

    /**
     * 是否是同一天
     *
     * @param oneDay
     * @param anotherDay
     *
     * @return
     */
    public static boolean isSameDay(Calendar oneDay, Calendar anotherDay)
    {
        if (oneDay != null && anotherDay != null)
        {
            // Compares year and day of year, each read in its own calendar's zone.
            return oneDay.get(Calendar.DAY_OF_YEAR) == anotherDay.get(Calendar.DAY_OF_YEAR)
                    && oneDay.get(Calendar.YEAR) == anotherDay.get(Calendar.YEAR);
        }

        return false;
    }

    /**
     * 是否在区间之内
     *
     * @param from
     * @param to
     * @param check
     *
     * @return
     */
    public static boolean inRange(Calendar from, Calendar to, Calendar check)
    {
        // The ends match by calendar day, so any time on those days counts; between them, check
        // must be strictly after from and before to.
        return isSameDay(from, check) || isSameDay(to, check) || (check.after(from) && check.before(to));
    }


	public static String getMonthEN(String month) {
		if(month == null) {
			return "";
		}
		// A leading zero is stripped, e.g. "05" becomes "5"; replace removes every "0" in the
		// string.
		if(month.startsWith("0")) {
			month = month.replace("0", "");
		}

		if(month.equals("1")||month.equals("一月")||month.equals("一")) {
			return "January";
		} else if(month.equals("2")||month.equals("二月")||month.equals("二")) {
			return "February";
		} else if(month.equals("3")||month.equals("三月")||month.equals("三")) {
			return "March";
		} else if(month.equals("4")||month.equals("四月")||month.equals("四")) {
			return "April";
		} else if(month.equals("5")||month.equals("五月")||month.equals("五")) {
			return "May";
		} else if(month.equals("6")||month.equals("六月")||month.equals("六")) {
			return "June";
		} else if(month.equals("7")||month.equals("七月")||month.equals("七")) {
			return "July";
		} else if(month.equals("8")||month.equals("八月")||month.equals("八")) {
			return "August";
		} else if(month.equals("9")||month.equals("九月")||month.equals("九")) {
			return "September";
		} else if(month.equals("10")||month.equals("十月")||month.equals("十")) {
			return "October";
		} else if(month.equals("11")||month.equals("十一月")||month.equals("十一")) {
			return "November";
		} else if(month.equals("12")||month.equals("十二月")||month.equals("十二")) {
			return "December";
		} else {
			return "";
		}
	}
}
