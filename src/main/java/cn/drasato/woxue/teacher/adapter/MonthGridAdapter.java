/*
 * Renders one month of calendar cells from a list of DayData. For each cell it picks the
 * background, text colour and a bottom marker drawable from that day's enabled, selected, today
 * and has-class flags. Each rendered cell carries its DayData in a view tag. The adapter is also
 * the click listener for enabled cells and marks the tapped day selected. MonthPagerAdapter builds
 * one instance per month page and refreshes the cached ones through notifyDataSetChanged after
 * lesson data is applied.
 */
package cn.drasato.woxue.teacher.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.DayData;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthGridAdapter extends CalendarGridAdapter implements
        View.OnClickListener {


    /**
     * The superclass gets a fresh empty list, and then the inherited dayDataList field is pointed
     * at the caller's list. The adapter therefore shares that list with whoever built it.
     */
    public MonthGridAdapter(
            List<DayData> dayDataList) {
        super(new ArrayList<DayData>());
        this.dayDataList = dayDataList;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用convertView

        if (convertView == null) {
            // A recycled view keeps the drawable, background, colour and listener of the last day
            // it showed, which is why every branch below sets each of them again.
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_calendar_month_item, null);
        }
        TextView dayText = (TextView) convertView.findViewById(R.id.month_text);
        DayData itemData = getItem(position);
        // onClick reads this tag back to find which day was tapped.
        convertView.setTag(R.id.week_item_data, itemData);
        dayText.setText("" + itemData.getCalendar().get(Calendar.DAY_OF_MONTH));

        // There are four looks. Selected: today_bg, white text, white marker. Today but not
        // selected: uncheck_bg, black text, green marker. Other enabled days: no background, black
        // text, green marker. Disabled days: gray text and no click.
        if (itemData.isEnable()) {

            if (itemData.isSelected()) {

                dayText.setBackgroundResource(R.drawable.today_bg);
                dayText.setTextColor(convertView.getResources().getColor(R.color.white));
                if (itemData.isclass()) {
                    // Counts above 8 are clamped: 12 lessons picks ic_calendar_white_8 and 3 picks
                    // ic_calendar_white_3. A mipmap must exist for every count that can reach
                    // here, because getIdentifier returns 0 for an unknown name.
                    int lessionCount;
                    if (itemData.getLessonCount() > 8) {
                        lessionCount = 8;
                    } else {
                        lessionCount = itemData.getLessonCount();
                    }
                    int id = parent.getContext().getResources().getIdentifier("ic_calendar_white_" + lessionCount, "mipmap", parent.getContext().getPackageName());
                    Drawable drawable_white = parent.getContext().getResources().getDrawable(id);
                    drawable_white.setBounds(0, 0, drawable_white.getMinimumWidth(), drawable_white.getMinimumHeight());
                    dayText.setCompoundDrawables(null, null, null, drawable_white);
                } else {
                    // Days without class still get a bottom drawable, ico_calendar_translate, so
                    // every cell holds a drawable in the same slot and a reused view drops its old
                    // marker.
                    Drawable drawable_translate = parent.getContext().getResources().getDrawable(R.mipmap.ico_calendar_translate);
                    drawable_translate.setBounds(0, 0, drawable_translate.getMinimumWidth(), drawable_translate.getMinimumHeight());
                    dayText.setCompoundDrawables(null, null, null, drawable_translate);
                }

            } else {

                if (itemData.isToday()) {
                    dayText.setBackgroundResource(R.drawable.uncheck_bg);
                    dayText.setTextColor(convertView.getResources().getColor(android.R.color.black));
                    if (itemData.isclass()) {
                        int lessionCount;
                        if (itemData.getLessonCount() > 8) {
                            lessionCount = 8;
                        } else {
                            lessionCount = itemData.getLessonCount();
                        }
                        // Same clamp as for the selected cell, but it picks from the green marker
                        // set.
                        int id = parent.getContext().getResources().getIdentifier("ic_calendar_green_" + lessionCount, "mipmap", parent.getContext().getPackageName());
                        Drawable drawable_white = parent.getContext().getResources().getDrawable(id);
                        drawable_white.setBounds(0, 0, drawable_white.getMinimumWidth(), drawable_white.getMinimumHeight());
                        dayText.setCompoundDrawables(null, null, null, drawable_white);
                    } else {
                        Drawable drawable_translate = parent.getContext().getResources().getDrawable(R.mipmap.ico_calendar_translate);
                        drawable_translate.setBounds(0, 0, drawable_translate.getMinimumWidth(), drawable_translate.getMinimumHeight());
                        dayText.setCompoundDrawables(null, null, null, drawable_translate);
                    }
                } else {
                    if (itemData.isclass()) {
                        int lessionCount;
                        if (itemData.getLessonCount() > 8) {
                            lessionCount = 8;
                        } else {
                            lessionCount = itemData.getLessonCount();
                        }
                        int id = parent.getContext().getResources().getIdentifier("ic_calendar_green_" + lessionCount, "mipmap", parent.getContext().getPackageName());
                        Drawable drawable_green = parent.getContext().getResources().getDrawable(id);
                        drawable_green.setBounds(0, 0, drawable_green.getMinimumWidth(), drawable_green.getMinimumHeight());
                        dayText.setCompoundDrawables(null, null, null, drawable_green);
                    } else {
                        Drawable drawable_translate = parent.getContext().getResources().getDrawable(R.mipmap.ico_calendar_translate);
                        drawable_translate.setBounds(0, 0, drawable_translate.getMinimumWidth(), drawable_translate.getMinimumHeight());
                        dayText.setCompoundDrawables(null, null, null, drawable_translate);
                    }
                    // The background is cleared here because the reused view may last have shown a
                    // selected or today cell.
                    dayText.setBackgroundResource(0);
                    dayText.setTextColor(convertView.getResources().getColor(android.R.color.black));
                }

            }
            // Only enabled cells listen for clicks. Disabled cells have their listener cleared
            // below, so a recycled view cannot keep the click from its previous day.
            convertView.setOnClickListener(this);

        } else {
            Drawable drawable_translate = parent.getContext().getResources().getDrawable(R.mipmap.ico_calendar_translate);
            drawable_translate.setBounds(0, 0, drawable_translate.getMinimumWidth(), drawable_translate.getMinimumHeight());
            dayText.setCompoundDrawables(null, null, null, drawable_translate);
            dayText.setBackgroundResource(0);

            dayText.setTextColor(convertView.getResources().getColor(R.color.gray));
            convertView.setOnClickListener(null);
        }

        return convertView;
    }


    /**
     * Marks the tapped day selected through its DayData, and what follows depends on that object's
     * status listener, which the pager sets. A missing or wrong tag throws inside the try, and the
     * exception is only printed.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        try {
            DayData dayData = (DayData) v.getTag(R.id.week_item_data);
            dayData.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
