package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions. Times as long are milliseconds since the epoch.
 */
public class TimeUtils {

    public static final String WHOLE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    public static String longToString(long time, String format) {
        return dateToString(new Date(time), format);
    }

    /**
     * The time cut down to what the format keeps (e.g. whole minutes for "yyyy-MM-dd HH:mm").
     */
    public static Date longToDate(long time, String format) {
        return stringToDate(longToString(time, format), format);
    }

    /**
     * Null if the text does not match the format.
     */
    public static Date stringToDate(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 0 if the text does not match the format.
     */
    public static long stringToLong(String time, String format) {
        Date date = stringToDate(time, format);
        return date == null ? 0 : date.getTime();
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 if it is neither.
     */
    public static long dateToLong(String time) {
        Date date = parseDateTime(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the given time.
     */
    public static String getWholeFormatTime(long time) {
        return longToString(time, WHOLE_FORMAT);
    }

    /**
     * Relative text for a time ("yyyy-MM-dd HH:mm[:ss]" or milliseconds): 刚刚 within a minute,
     * "n分钟前" within an hour, "n小时前" earlier today, "昨天 HH:mm", "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd". Text that is no time is returned as it is.
     */
    public static String getDateFormat(String time, Context context) {
        Date date = parseDateTime(time);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        int days = daysBeforeToday(date);
        if (days == 0 && diff >= 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return shortText(date, days, true);
    }

    /**
     * Short text for a time ("yyyy-MM-dd HH:mm[:ss]" or milliseconds): "HH:mm" today, "昨天 HH:mm",
     * "MM-dd" this year, else "yyyy-MM-dd". Text that is no time is returned as it is.
     */
    public static String getDateFormat3(String time, Context context) {
        Date date = parseDateTime(time);
        if (date == null) {
            return time;
        }
        int days = daysBeforeToday(date);
        if (days == 0) {
            return dateToString(date, "HH:mm");
        }
        return shortText(date, days, false);
    }

    /**
     * Deadline of a cloud-drive link valid for the given days, as epoch seconds.
     */
    public static String getExpirDate(int days) {
        return String.valueOf(System.currentTimeMillis() / 1000 + days * 24L * 60 * 60);
    }

    private static String shortText(Date date, int days, boolean withTime) {
        if (days == 1) {
            return "昨天 " + dateToString(date, "HH:mm");
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return dateToString(date, withTime ? "MM-dd HH:mm" : "MM-dd");
        }
        return dateToString(date, "yyyy-MM-dd");
    }

    /**
     * Calendar days between the date and today (0 = today, 1 = yesterday, negative = future).
     */
    private static int daysBeforeToday(Date date) {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        startOfDay(day);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static Date parseDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        if (time.matches("\\d{10,}")) {
            return new Date(Long.parseLong(time));
        }
        SimpleDateFormat whole = new SimpleDateFormat(WHOLE_FORMAT, Locale.getDefault());
        try {
            return whole.parse(time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(MINUTE_FORMAT, Locale.getDefault()).parse(time);
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
