/*
 * Builds the rows of a class's lesson list and opens LessonDetailActivity for the lesson that is
 * tapped. Each row shows the lesson text, an optional course title and a homework count. How a row
 * looks depends on its position and on the lesson status. The first row shows a top spacer and
 * hides its link icon, and the last row shows a bottom spacer. Status 1 recolours the titles and
 * hides the right-hand block. A tap on status 1 or 4 only shows a toast; any other status
 * navigates, passing the stored school id, class code and title plus the lesson's text, number and
 * id.
 */
package cn.drasato.woxue.teacher.adapter.material;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.material.LessonDetailActivity;
import cn.drasato.woxue.teacher.bean.material.LessonListEntity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LessonListAdapter extends BaseAdapter {
    /**
     * Empty by default so getCount returns 0 until setDataList supplies data.
     */
    private List<LessonListEntity> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private String schoolId = "";
    private String classCode = "";
    private String titleName = "";

    public LessonListAdapter(Context context, String schoolId, String classCode, String titleName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.schoolId = schoolId;
        this.classCode = classCode;
        this.titleName = titleName;
    }

    /**
     * Stores the reference without notifying, so the caller has to refresh the list view after
     * replacing the data.
     */
    public void setDataList(List<LessonListEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LessonListEntity entity = dataList.get(position);
        // A fresh row per call means the visibility and colour changes below start from the layout
        // defaults and never need resetting.
        View result = inflater.inflate(R.layout.item_materiallesson, null);
        ImageView linkIcon = (ImageView) result.findViewById(R.id.linkIcon);
        // In a one-item list, position 0 is also the last position, so that row gets both the top
        // and the bottom spacer.
        if (position == 0) {
            result.findViewById(R.id.topView).setVisibility(View.VISIBLE);
            linkIcon.setVisibility(View.GONE);
        }
        TextView title = (TextView) result.findViewById(R.id.title);
        TextView titleBottom = (TextView) result.findViewById(R.id.titleBottom);
        TextView paperCount = (TextView) result.findViewById(R.id.paperCount);
        LinearLayout rightLL = (LinearLayout) result.findViewById(R.id.rightLL);
        ImageView rightArrow = (ImageView) result.findViewById(R.id.rightArrow);
        title.setText(entity.getLessonText());
        // getCourseTitle must not be null; an empty title hides titleBottom with GONE.
        if (!entity.getCourseTitle().equals("")) {
            titleBottom.setVisibility(View.VISIBLE);
            titleBottom.setText(entity.getCourseTitle());
        } else {
            titleBottom.setVisibility(View.GONE);
        }
        // The int is concatenated with the suffix, e.g. 5 gives "5份作业".
        paperCount.setText(entity.getResourceCount() + "份作业");
        // -1 keeps its space via INVISIBLE, so the hidden count does not move the rest of the row.
        if (entity.getResourceCount() == -1) {
            paperCount.setVisibility(View.INVISIBLE);
        }
        // Status 1 styles the row as unavailable, and the click handler below blocks it with the
        // matching toast.
        if (entity.getLessonStatus() == 1) {
            title.setTextColor(context.getResources().getColor(R.color.click_press));
            titleBottom.setTextColor(context.getResources().getColor(R.color.click_press));
            rightLL.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
        // With three lessons, only position 2 (size 3 minus 1) shows the bottom spacer.
        if (position == dataList.size() - 1) {
            result.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
        }
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Status 1 is checked before status 4. Status 4 rows keep the normal styling but
                // are still blocked, with a "this lesson hasn't started yet" toast.
                if (entity.getLessonStatus() == 1) {
                    Toast toast = Toast.makeText(context, "本节课暂无资料。", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else if (entity.getLessonStatus() == 4) {
                    Toast toast = Toast.makeText(context, "本课还没有开始哦。", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    Intent intent = new Intent(context, LessonDetailActivity.class);
                    intent.putExtra("LessonText", entity.getLessonText());
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("ClassCode", classCode);
                    // The lesson number is converted so this extra is a String like the others,
                    // e.g. lesson 3 is sent as "3".
                    intent.putExtra("LessonNo", String.valueOf(entity.getLessonNo()));
                    intent.putExtra("LessonId", entity.getLessonId());
                    intent.putExtra("titleName", titleName);
                    if (!(context instanceof Context)) {
                        context.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(context, intent);
                    }
                }
                // Runs after all three branches, closing the trace opened on entry.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return result;
    }
}
