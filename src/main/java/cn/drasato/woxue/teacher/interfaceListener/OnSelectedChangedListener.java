/*
 * Callback that receives the newly selected date and whether that date is a holiday.
 */
package cn.drasato.woxue.teacher.interfaceListener;

import java.util.Calendar;

public interface OnSelectedChangedListener {
    void onSelectedChanged(Calendar selectCalendar, boolean isHoliday);
}
