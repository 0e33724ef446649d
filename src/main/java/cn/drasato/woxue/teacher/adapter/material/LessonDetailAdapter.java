/*
 * Renders a lesson's modules as list rows and opens ListActivity for the module that is tapped.
 * Each row shows the module name, an optional alias and a homework count such as "3份作业". The
 * lesson context given to the constructor (school, class, lesson number and id, title) is stored
 * once and copied into every launch intent, together with the tapped module's own id, code and
 * name. Modules with status 1 are drawn in the click_press colour, and a tap on them shows a "no
 * material for this lesson" toast instead of navigating.
 */
package cn.drasato.woxue.teacher.adapter.material;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.material.ListActivity;
import cn.drasato.woxue.teacher.bean.material.ModuleListEntity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setDataList is called; passing null to setDataList
     * would make getCount throw a NullPointerException.
     */
    private List<ModuleListEntity> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * These defaults are overwritten by the constructor, which stores whatever it is given, null
     * included.
     */
    private String schoolId = "";
    private String classCode = "";
    private String lessonNo = "";
    private String lessonId = "";
    private String titleName = "";

    public LessonDetailAdapter(Context context, String schoolId, String classCode, String lessonNo, String lessonId, String titleName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.schoolId = schoolId;
        this.classCode = classCode;
        this.lessonNo = lessonNo;
        this.lessonId = lessonId;
        this.titleName = titleName;
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the owning view
     * must be refreshed separately after a swap.
     */
    public void setDataList(List<ModuleListEntity> dataList) {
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
        final ModuleListEntity entity = dataList.get(position);
        // convertView is not reused, so every call builds a new row and the one-sided style
        // changes below never have to be undone.
        View result = inflater.inflate(R.layout.item_materiallessondetail, null);
        TextView moduleName = (TextView) result.findViewById(R.id.moduleName);
        TextView moduleAlias = (TextView) result.findViewById(R.id.moduleAlias);
        TextView finishCount = (TextView) result.findViewById(R.id.finishCount);
        moduleName.setText(entity.getModuleName());
        // getModuleAlias must not return null here; an empty alias uses GONE so the alias view
        // takes no space.
        if (!entity.getModuleAlias().equals("")) {
            moduleAlias.setVisibility(View.VISIBLE);
            moduleAlias.setText(entity.getModuleAlias());
        } else {
            moduleAlias.setVisibility(View.GONE);
        }
        // The count is concatenated with a fixed suffix, e.g. 3 becomes "3份作业".
        finishCount.setText(String.valueOf(entity.getResourceCount()) + "份作业");
        if (entity.getModuleStatus() == 1) {
            finishCount.setTextColor(context.getResources().getColor(R.color.click_press));
        }
        // A count of -1 still sets the text "-1份作业" but hides it; INVISIBLE keeps its space, so
        // the row layout does not shift.
        if (entity.getResourceCount() == -1) {
            finishCount.setVisibility(View.INVISIBLE);
        }
        // The listener captures this row's final entity, so each tap acts on the module it was
        // built for.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Enter and exit bracket the whole handler, and the exit call runs after either
                // branch.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Uses the same status check as the colour change, so exactly the recoloured rows
                // are blocked from navigating.
                if (entity.getModuleStatus() == 1) {
                    Toast toast = Toast.makeText(context, "本节课暂无资料。", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    // Extras are looked up by their exact key string, so these names, including
                    // the lower-case "titleName", form the contract with ListActivity.
                    Intent intent = new Intent(context, ListActivity.class);
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("ClassCode", classCode);
                    intent.putExtra("LessonNo", lessonNo);
                    intent.putExtra("LessonId", lessonId);
                    intent.putExtra("ModuleID", entity.getModuleID());
                    intent.putExtra("ModuleCode", entity.getModuleCode());
                    intent.putExtra("Title", entity.getModuleName());
                    intent.putExtra("titleName", titleName);
                    if (!(context instanceof Context)) {
                        context.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(context, intent);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return result;
    }
}
