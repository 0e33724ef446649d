/*
 * Shows a class's details and two grids of students for class feedback: those already sent a
 * report and those without recorded scores. The activity builds a StudentCommentPresenter from the
 * lesson passed in the intent and fills the class header itself. It then asks the presenter to
 * load students. The presenter calls back into showStudentData once a response arrives. Tapping a
 * student in the unsent grid opens SelectTagActivity for a result.
 */
package cn.drasato.woxue.teacher.classfeedback.studentcomment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.classfeedback.CommentStudentResult;
import cn.drasato.woxue.teacher.classfeedback.selecttag.SelectTagActivity;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.NoScrollGridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 选择学员弹出ACtivity
 */
@NBSInstrumented
public class StudentCommentActivity extends BaseActivity implements StudentCommentContract.View, TraceFieldInterface {
    private TextView tv_title_right;
    private TextView tv_title;
    private TextView tv_no_recorder;
    private TextView tv_has_recorder;

    private TextView tv_class_name;
    private TextView tv_class_time;
    private TextView tv_class_code;
    private TextView tv_class_room;

    /**
     * Each grid is paired with its adapter; both adapters are created anew on every
     * showStudentData call, so a second call replaces the previous lists instead of appending to
     * them.
     */
    private NoScrollGridView unSendGridView;
    private CommentStudentGridAdapter unSendAdapter;
    private NoScrollGridView sendGridView;
    private CommentStudentGridAdapter sendAdapter;
    private View line_one;
    private View line_two;

    private LessonsBean lessonsBean;
    private StudentCommentContract.Presenter mPresenter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_class_feedback_select_student);
    }

    @Override
    protected void initializeView() {
        // Every view lookup has to happen here, before initializeData runs, because showClassInfos
        // and showStudentData write to these fields without null checks.
        tv_title_right = (TextView) findViewById(R.id.tv_title_rigth);
        tv_title_right.setText(R.string.send);
        tv_title = (TextView) findViewById(R.id.tv_title_back);
        tv_title.setText(R.string.select_student);
        tv_no_recorder = (TextView) findViewById(R.id.tv_no_recorder);
        tv_has_recorder = (TextView) findViewById(R.id.tv_has_recorder);
        line_one = findViewById(R.id.view_line_one);
        line_two = findViewById(R.id.view_line_two);

        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_class_time = (TextView) findViewById(R.id.tv_class_time);
        tv_class_code = (TextView) findViewById(R.id.tv_class_code);
        tv_class_room = (TextView) findViewById(R.id.tv_class_room);

        unSendGridView = (NoScrollGridView) findViewById(R.id.ngv_not_send);
        sendGridView = (NoScrollGridView) findViewById(R.id.ngv_has_send);
    }



    @Override
    protected void initializeData() {
        // The caller must put a LessonsBean under the key "lessonsBean"; if it is absent this is
        // null and showClassInfos throws on its first access.
        lessonsBean = (LessonsBean) getIntent().getSerializableExtra("lessonsBean");
        // The activity is passed twice, once as the contract View that receives results and once
        // as the Context used for the request queue, the access token and toasts.
        mPresenter = new StudentCommentPresenter(this, this, lessonsBean);
        showClassInfos();
        // The request is asynchronous, so the grids stay in their layout state until
        // showStudentData is called back.
        mPresenter.getStudents();
    }

    @Override
    public void showStudentData(CommentStudentResult result) {
        // Both lists of the result must be non-null. A non-empty list fills its header and grid,
        // for example 3 sent students give "3人已发报告". An empty list hides the divider, header and
        // grid of that section instead.
        if (result.getSendList().size() > 0) {
            tv_has_recorder.setText(result.getSendList().size() + "人已发报告");
            // The third argument tells the adapter which section it renders: true for students
            // with a sent report, false for the unsent ones.
            sendAdapter = new CommentStudentGridAdapter(StudentCommentActivity.this, result.getSendList(), true);
            sendGridView.setAdapter(sendAdapter);
            sendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }else {
            line_two.setVisibility(View.GONE);
            tv_has_recorder.setVisibility(View.GONE);
            sendGridView.setVisibility(View.GONE);
        }
        if (result.getUnsendList().size() > 0) {
            tv_no_recorder.setText(result.getUnsendList().size() + "人未录成绩");
            unSendAdapter = new CommentStudentGridAdapter(this, result.getUnsendList(), false);
            unSendGridView.setAdapter(unSendAdapter);
            unSendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The intent carries no extras, so the tapped position is not passed to
                    // SelectTagActivity; request code 1 identifies the reply.
                    Intent intent = new Intent(StudentCommentActivity.this, SelectTagActivity.class);
                    startActivityForResult(intent,1);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }else {
            line_one.setVisibility(View.GONE);
            tv_no_recorder.setVisibility(View.GONE);
            unSendGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showClassInfos() {
        tv_class_name.setText(lessonsBean.getClassDetail().getClassName());
        tv_class_code.setText(lessonsBean.getClassDetail().getClassCode());
        // Builds a line of the form "<year>起 每天<start>—<end>". The year comes from the class start
        // time and the two times from the lesson's start and end, each formatted by Utils.
        tv_class_time.setText(Utils.getyear(lessonsBean.getClassDetail().getClassStartTime()) + "起 每天" + Utils.timeHourMinute(lessonsBean.getLessonStartTime()) + "—" + Utils.timeHourMinute(lessonsBean.getLessonEndTime()));
        // The room text is only set when a name exists, so an empty name leaves whatever the
        // layout shows; getRoom() itself must not be null.
        if (!TextUtils.isEmpty(lessonsBean.getRoom().getRoomName())) {
            tv_class_room.setText(lessonsBean.getRoom().getRoomName());
        }
    }

    @Override
    public void showUnsendReportData() {

    }

    @Override
    public void showSendReportData() {

    }

    private void sendClassRoomFeedBackReport(){
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook first reports the event to the NBS agent under the activity's simple
        // class name, then runs the normal Activity behaviour.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
