/*
 * Reports a calendar day whose selected or today state changed, with the new flag.
 */
package cn.drasato.woxue.teacher.interfaceListener;

import cn.drasato.woxue.teacher.bean.DayData;

public interface DayDataStatusListener {

    void onSelectedStatusChanged(DayData dayData, boolean isSelected);

    void onTodayStatusChanged(DayData dayData, boolean isToday);
}
