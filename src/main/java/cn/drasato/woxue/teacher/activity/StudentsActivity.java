/*
 * Shows a class's students in a grid with sticky section headers, grouped by whether each student
 * has continued and whether they have quit or transferred. The extras read in initializeData drive
 * everything: they decide whether a summary banner appears and which grouping is used. A worker
 * thread builds the adapter and hands it to a main-thread Handler to install. Tapping a student
 * opens StudentInfoActivity with that student plus a class code and school id taken from whichever
 * class bean was supplied.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.StudentStickyGridHeadersAdapter;
import cn.drasato.woxue.teacher.bean.ClassDetailBean;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.Student;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class StudentsActivity extends BaseActivity implements AdapterView.OnItemClickListener, StickyGridHeadersGridView.OnHeaderClickListener, StickyGridHeadersGridView.OnHeaderLongClickListener, TraceFieldInterface {
    /**
     * Must be a StickyGridHeadersGridView in the layout, since initializeData casts it to that
     * type to register the header listeners.
     */
    private GridView mGridView;
    /**
     * Assigned on the worker thread and read on the main thread in the Handler and in onItemClick;
     * it stays null until the worker finishes.
     */
    private StudentStickyGridHeadersAdapter<Student> studentAdapter;
    private ClassDetailInfoBean classDetailInfoBean;
    private ClassDetailBean classDetailBean;
    private LinearLayout lila_msg_tishi;
    private TextView tv_msg_tishi;
    /**
     * Mode flag read from the launching intent. The value 3 switches to a single flat group and
     * hides the summary banner; any other value, including 0 when the extra is absent, uses the
     * four-group layout.
     */
    private int numPress = 0;
    private final String mPageName = "StudentsActivity";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_grid);
    }

    @Override
    protected void initializeView() {
        // The close icon only hides the summary banner for the current screen; the back button
        // finishes the activity.
        ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.tv_title_back);
        title.setText(R.string.tv_class_students);
        lila_msg_tishi = (LinearLayout) findViewById(R.id.lila_msg_tishi);
        tv_msg_tishi = (TextView) findViewById(R.id.tv_msg_tishi);
        ImageView tv_msg_close = (ImageView) findViewById(R.id.tv_msg_close);
        tv_msg_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NBSEventTraceEngine.onClickEventEnter(v, this);
                lila_msg_tishi.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Requires the extras bundle to hold a non-null classdetailinfobean, because the worker thread
     * calls getStudents on it. When numPress is not 3 and classdetailbean is absent,
     * continueclassbean must be present instead.
     */
    @Override
    protected void initializeData() {
        Bundle bundle = getIntent().getExtras();
        classDetailInfoBean = (ClassDetailInfoBean) bundle.getSerializable("classdetailinfobean");
        classDetailBean = (ClassDetailBean) bundle.getSerializable("classdetailbean");
        ContinueClassBean continueclassbean = (ContinueClassBean) bundle.getSerializable("continueclassbean");
        numPress = bundle.getInt("numPress");
        // The summary text starts from this fixed prefix and gains one clause per non-zero
        // counter, so a zero counter is left out rather than shown as 0.
        String msg = "昨日";
        if (numPress == 3) {
            lila_msg_tishi.setVisibility(View.GONE);
        } else {
            // classDetailBean takes priority. The else branch repeats the same banner logic using
            // the counters of continueclassbean.
            if (classDetailBean != null) {
                // The banner is shown only when at least one of the four new-event counters is
                // non-zero. Its text is still built and set even while the banner stays hidden.
                int cnt = classDetailBean.getNewContinueNo()
                        + classDetailBean.getNewQuitedCount()
                        + classDetailBean.getNewTransferCount()
                        + classDetailBean.getNewInCount();
                if (cnt > 0) {
                    lila_msg_tishi.setVisibility(View.VISIBLE);
                } else {
                    lila_msg_tishi.setVisibility(View.GONE);
                }
                if (classDetailBean.getNewInCount() != 0) {
                    msg += "插班" + classDetailBean.getNewInCount() + "人，";
                }
                if (classDetailBean.getNewTransferCount() != 0) {
                    msg += "延转" + classDetailBean.getNewTransferCount() + "人，";
                }
                if (classDetailBean.getNewQuitedCount() != 0) {
                    msg += "退班" + classDetailBean.getNewQuitedCount() + "人 ，";
                }
                if (classDetailBean.getNewContinueNo() != 0) {
                    msg += "续报" + classDetailBean.getNewContinueNo() + "人，";
                }
                // The outstanding number is studentCount minus continuedStudentCount, so 30
                // students with 12 continued reports 18 remaining.
                msg += "共续报" + classDetailBean.getContinuedStudentCount() + "人，还差" + (classDetailBean.getStudentCount() - classDetailBean.getContinuedStudentCount()) + "人未续报。";
                tv_msg_tishi.setText(msg);
            } else {
                int cnt = continueclassbean.getNewContinueNo()
                        + continueclassbean.getNewQuitedCount()
                        + continueclassbean.getNewTransferCount()
                        + continueclassbean.getNewInCount();
                if (cnt > 0) {
                    lila_msg_tishi.setVisibility(View.VISIBLE);

                } else {
                    lila_msg_tishi.setVisibility(View.GONE);
                }

                if (continueclassbean.getNewInCount() != 0) {
                    msg += "插班" + continueclassbean.getNewInCount() + "人，";
                }
                if (continueclassbean.getNewTransferCount() != 0) {
                    msg += "延转" + continueclassbean.getNewTransferCount() + "人，";
                }
                if (continueclassbean.getNewQuitedCount() != 0) {
                    msg += "退班" + continueclassbean.getNewQuitedCount() + "人，";
                }
                if (continueclassbean.getNewContinueNo() != 0) {
                    msg += "续报" + continueclassbean.getNewContinueNo() + "人，";
                }
                msg += "共续报" + continueclassbean.getContinuedStudentCount() + "人，还差" + (continueclassbean.getStudentCount() - continueclassbean.getContinuedStudentCount()) + "人未续报。";
                tv_msg_tishi.setText(msg);
            }
        }
        // The listeners are registered here, but items are clickable only once the Handler
        // installs the adapter.
        mGridView = (GridView) findViewById(R.id.asset_grid);
        mGridView.setOnItemClickListener(StudentsActivity.this);
        ((StickyGridHeadersGridView)mGridView).setOnHeaderClickListener(this);
        ((StickyGridHeadersGridView)mGridView).setOnHeaderLongClickListener(this);

        // The grouping runs off the main thread. Its result reaches the UI only through mHandler,
        // because the grid must be touched on the main thread.
        new Thread() {
            public void run() {
                List<Student> headerList = new ArrayList<Student>();

                List<Student> students = classDetailInfoBean.getStudents();
                ArrayList<Student> NO_Continued = new ArrayList<Student>();
                ArrayList<Student> Continued = new ArrayList<Student>();
                ArrayList<Student> NO_Continued_d = new ArrayList<Student>();
                ArrayList<Student> Continued_d = new ArrayList<Student>();
                int NO_ContinuedCount = 0;
                int ContinuedCount = 0;
                int NO_ContinuedCount_d = 0;
                int ContinuedCount_d = 0;

                // In flat mode every student shares one header built from the total, so 5 students
                // each get the tag text for (5), then the separator, then their name.
                if (numPress == 3) {
                    for (Student stu : students) {
                        stu.setTag("已报名(" + students.size() + ")" + tag + stu.getStudentName());
                        headerList.add(stu);
                    }
                } else {

                    // A student counts as leaving if quitted or transferred equals 1. Each student
                    // lands in exactly one of four lists, keyed by that flag and by whether
                    // continued equals 1.
                    for (Student stu : students) {
                        if (stu.getQuitted() == 1 || stu.getTransferred() == 1) {
                            if (stu.getContinued() != 1) {
                                NO_ContinuedCount++;
                                NO_Continued.add(stu);
                            } else {
                                ContinuedCount++;
                                Continued.add(stu);
                            }
                        } else {
                            if (stu.getContinued() != 1) {
                                NO_ContinuedCount_d++;
                                NO_Continued_d.add(stu);
                            } else {
                                ContinuedCount_d++;
                                Continued_d.add(stu);
                            }
                        }

                    }
                    // Only the two continued lists are sorted, newest registration first. The
                    // not-continued lists keep the order returned by getStudents.
                    Collections.sort(Continued, new DatelineComparator());
                    Collections.sort(Continued_d, new DatelineComparator());
                    // Appending in-class lists before quit/transfer lists fixes the on-screen
                    // section order as groups 1, 2, 3, 4. Each header embeds its group's count, so
                    // all members of a group share the same header prefix.
                    for (Student stu : NO_Continued_d) {
                        stu.setTag("未续班" + NO_ContinuedCount_d + "人(在班)" + tag + stu.getStudentName());
                        stu.setGroup(1);
                        headerList.add(stu);
                    }
                    for (Student stu : Continued_d) {
                        stu.setTag("已续班" + ContinuedCount_d + "人(在班)" + tag + stu.getStudentName());
                        stu.setGroup(2);
                        headerList.add(stu);
                    }

                    for (Student stu : NO_Continued) {
                        stu.setTag("未续班" + NO_ContinuedCount + "人(退班&转班)" + tag + stu.getStudentName());
                        stu.setGroup(3);
                        headerList.add(stu);
                    }
                    for (Student stu : Continued) {
                        stu.setTag("已续班" + ContinuedCount + "人(退班&转班)" + tag + stu.getStudentName());
                        stu.setGroup(4);
                        headerList.add(stu);
                    }
                }
                // The same separator string used to build each tag is passed to the adapter
                // alongside the list, the mode flag and both layouts.
                studentAdapter = new StudentStickyGridHeadersAdapter<Student>(StudentsActivity.this, headerList, tag, numPress, R.layout.student_gridview_header, R.layout.student_gridview_item);
                // Message 0 carries no data; the Handler reads the adapter from the shared field.
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {

    }

    /**
     * position indexes the headerList order built in initializeData, so getItem returns the
     * student shown in that cell.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(StudentsActivity.this, StudentInfoActivity.class);
        intent.putExtra("student", studentAdapter.getItem(position));
        // The class code and school id follow the same priority as the banner. When
        // classDetailBean is null, continueclassbean is read again from the launch extras, and
        // schoolId is always sent as a String.
        if (classDetailBean != null) {
            intent.putExtra("classcode", classDetailBean.getClassCode());
            intent.putExtra("schoolId", String.valueOf(classDetailBean.getSchoolId()));
        } else {
            Bundle bundle = StudentsActivity.this.getIntent().getExtras();
            ContinueClassBean continueclassbean = (ContinueClassBean) bundle.getSerializable("continueclassbean");
            intent.putExtra("classcode", continueclassbean.getClassCode());
            intent.putExtra("schoolId", String.valueOf(continueclassbean.getSchoolId()));
        }
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Separator placed between a header label and the student name inside each tag. As an instance
     * field it is set at construction, before the worker thread reads it.
     */
    private String tag = "#*#";
    /**
     * Created during field initialization on the thread that constructs the activity, which is the
     * main thread, so handleMessage runs where setAdapter is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check skips setting the adapter if a message arrives before the worker has
            // assigned one.
            if (studentAdapter != null) {
                mGridView.setAdapter(studentAdapter);
            }
        }
    };

    private class DatelineComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            // Returns 0 when both dates are equal or both are unusable, which keeps those students
            // in their relative order, because Collections.sort is stable.
            int result = 0;
            Student data1 = (Student) object1; // 强制转换
            Student data2 = (Student) object2;
            String Time1 = data1.getRegistClassDate();
            String Time2 = data2.getRegistClassDate();
            SimpleDateFormat simpleDateFormat;
            Date d1;
            Date d2;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A registration date that is empty or fails to parse sorts after all valid dates, and
            // two such students compare as equal.
            d1 = parseDate(simpleDateFormat, Time1);
            d2 = parseDate(simpleDateFormat, Time2);
            if (d1 != null && d2 != null) {
                // newest registration first
                if (d1.getTime() < d2.getTime()) {
                    // Example: if object1 registered earlier than object2, the result is 1, so
                    // object2 is placed first.
                    result = 1;
                } else if (d1.getTime() > d2.getTime()) {
                    result = -1;
                }
            } else if (d1 != null) {
                result = -1;
            } else if (d2 != null) {
                result = 1;
            }
            return result;
        }

        /**
         * Returns null for both an empty string and text that does not match yyyy-MM-dd HH:mm:ss.
         * compare treats both cases the same way.
         */
        private Date parseDate(SimpleDateFormat format, String time) {
            if (TextUtils.isEmpty(time)) {
                return null;
            }
            try {
                return format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The page name reported to MobclickAgent on resume must match the one ended in onPause so the
     * page visit is paired.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace hooks in onPostCreate, onPostResume, onStart and onStop run before the
        // superclass call. They report the runtime simple class name, not mPageName.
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
