/*
 * Shows three groups of tags in TagContainerLayout widgets and lets the user toggle tags in each
 * group. initializeData creates a SelectTagPresenter and starts two fetches. The replies come back
 * through setTagData for the first group, and through setPraiseTagData and setImproveTagData for
 * the other two. Each setter stores the group's display-text-to-key map, empties its selection and
 * installs a click listener that toggles a tag and recolors the whole group. Tapping the edit row
 * opens EditTagActivity and sets reloadTags, which onRestart uses to fetch the first group again.
 * The NBS and VdsAgent calls feed lifecycle and click events to monitoring SDKs.
 */
package cn.drasato.woxue.teacher.classfeedback.selecttag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.classfeedback.edittag.EditTagActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.allone.app.lib.tagview.TagContainerLayout;
import top.allone.app.lib.tagview.TagView;

@NBSInstrumented
public class SelectTagActivity extends BaseActivity implements SelectTagContract.View, TraceFieldInterface {
    /**
     * Maps display text to server key for each group, and is replaced whenever that group's data
     * arrives.
     */
    Map<String, String> mapTags, praiseTags, improveTags;
    /**
     * Holds the selected display texts per group. Each list is emptied when its group's data is
     * set, so a reload drops that group's selection.
     */
    List<String> selTags, selPraiseTags, selImproveTags;
    private TextView tvTitle;
    private String updateId;
    private SelectTagContract.Presenter mPresenter;
    private TagContainerLayout mCommentTagLayout, mPraiseTagLayout, mImprovTagLayout;
    private LinearLayout llEditTag;
    /**
     * Set when the edit screen is opened and consumed by the next onRestart.
     */
    private boolean reloadTags;

    @Override
    protected void setContentView() {
        // The layout must provide every id looked up in initializeView, or those fields stay null.
        setContentView(R.layout.activity_select_tag);
    }

    @Override
    protected void initializeView() {
        tvTitle= (TextView) findViewById(R.id.tv_title_back);
        mCommentTagLayout = (TagContainerLayout) findViewById(R.id.tg_comment);
        mPraiseTagLayout = (TagContainerLayout) findViewById(R.id.tg_praise);
        mImprovTagLayout = (TagContainerLayout) findViewById(R.id.tg_improve);
        llEditTag = (LinearLayout) findViewById(R.id.ll_edit_tag);
    }

    @Override
    protected void initializeData() {
        mPresenter = new SelectTagPresenter(this, this);
        // The two fetches are independent, so their replies may arrive in either order. Each reply
        // touches only its own groups.
        mPresenter.getClassCommentTag();
        mPresenter.getStudentCommentTag();
        llEditTag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Monitoring hooks: onClickEventEnter and onClickEventExit bracket the handler
                // body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // No result is awaited. Tags are fetched again when this screen restarts after
                // that screen, so edits made there are reloaded here.
                reloadTags = true;
                VdsAgent.startActivity(SelectTagActivity.this, new Intent(SelectTagActivity.this, EditTagActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void setTagData(final Map<String, String> mapTags, final List<String> tags, final List<int[]> colors) {
        this.mapTags=mapTags;

        selTags= new ArrayList<>();
        mCommentTagLayout.setTheme(-1);
        mCommentTagLayout.setTagBackgroundColor(0);
        mCommentTagLayout.setBorderColor(0);
        // Only this group is reloaded from onRestart, so its old tags are removed before the new
        // ones are set.
        mCommentTagLayout.removeAllTags();
        mCommentTagLayout.setTags(tags,colors);
        mCommentTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // colors is the list the presenter passed in, captured by this listener. It is
                // cleared and refilled in tags order, so index i still colors tags[i]. Example:
                // with tags [A, B, C] and nothing selected, tapping B gives selTags [B] and colors
                // [unselected, selected, unselected].
                colors.clear();
                // Selection is kept by text and position is ignored, so tags with equal text
                // toggle together.
                if(selTags.contains(text)){
                    selTags.remove(text);
                }else {
                    selTags.add(text);
                }
                for (String tag:tags) {
                    if(selTags.contains(tag)){
                        int[] col = { Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                        colors.add(col);
                    }else {
                        int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                        colors.add(col);
                    }
                }
                // The whole group is redrawn with the rebuilt colors, rather than recoloring only
                // the tapped tag.
                mCommentTagLayout.removeAllTags();
                mCommentTagLayout.setTags(tags,colors);
            }

            // Long clicks and cross clicks do nothing in any of the three groups.
            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });



    }

    @Override
    public void setPraiseTagData(final Map<String, String> praiseTags, final List<String> tags, final List<int[]> colors) {
        this.praiseTags=praiseTags;

        selPraiseTags= new ArrayList<>();
        mPraiseTagLayout.setTheme(-1);
        mPraiseTagLayout.setTagBackgroundColor(0);
        mPraiseTagLayout.setBorderColor(0);
        // Unlike setTagData, there is no removeAllTags here; onRestart reloads only the first
        // group.
        mPraiseTagLayout.setTags(tags,colors);
        mPraiseTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Same toggle and recolor scheme as setTagData, tracked in selPraiseTags.
                colors.clear();
                if(selPraiseTags.contains(text)){
                    selPraiseTags.remove(text);
                }else {
                    selPraiseTags.add(text);
                }
                for (String tag:tags) {
                    if(selPraiseTags.contains(tag)){
                        int[] col = { Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                        colors.add(col);
                    }else {
                        int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                        colors.add(col);
                    }
                }
                mPraiseTagLayout.removeAllTags();
                mPraiseTagLayout.setTags(tags,colors);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

    }

    @Override
    public void setImproveTagData(final Map<String, String> improveTags, final List<String> tags, final List<int[]> colors) {
        this.improveTags=improveTags;

        selImproveTags= new ArrayList<>();
        mImprovTagLayout.setTheme(-1);
        mImprovTagLayout.setTagBackgroundColor(0);
        mImprovTagLayout.setBorderColor(0);
        mImprovTagLayout.setTags(tags,colors);
        mImprovTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Same toggle and recolor scheme, tracked in selImproveTags.
                colors.clear();
                if(selImproveTags.contains(text)){
                    selImproveTags.remove(text);
                }else {
                    selImproveTags.add(text);
                }
                for (String tag:tags) {
                    if(selImproveTags.contains(tag)){
                        int[] col = { Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                        colors.add(col);
                    }else {
                        int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                        colors.add(col);
                    }
                }
                mImprovTagLayout.removeAllTags();
                mImprovTagLayout.setTags(tags,colors);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only after a trip to the edit screen. Clearing the flag first stops other
        // restarts, such as returning from the home screen, from refetching. The reload resets
        // selTags, so first-group selections are lost while praise and improve selections remain.
        if (reloadTags) {
            reloadTags = false;
            mPresenter.getClassCommentTag();
        }
    }

    @Override
    public void onStart() {
        // Reports start and stop to the monitoring SDK's application state tracker before the
        // framework call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
