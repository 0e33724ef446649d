/*
 * Callback that receives a Calendar for the month shown after a page change.
 */
package cn.drasato.woxue.teacher.interfaceListener;

import java.util.Calendar;

public interface OnPageChangedListener {
    void onPageChanged(Calendar monthCalendar);
}
