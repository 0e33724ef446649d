/*
 * Shows a class's student roster as a grid with sticky group headers, above a banner that sums up
 * yesterday's enrolment changes. initializeView binds the views. initializeData then reads the
 * beans and the mode from the intent, fills the banner, and starts a worker thread that sorts
 * students into groups, tags each one with its header label and builds the adapter. The thread
 * hands the adapter to the main thread through mHandler, which attaches it to the grid; if no
 * student was added, an empty-state card with a share button may appear instead. Tapping a student
 * opens StudentInfoActivity with the student and class identifiers.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.content.Context;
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
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.StudentStickyGridHeadersAdapter;
import cn.drasato.woxue.teacher.bean.ClassDetailBean;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Describe:学生列表
 */
@NBSInstrumented
public class StudentsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, StickyGridHeadersGridView.OnHeaderClickListener,
        StickyGridHeadersGridView.OnHeaderLongClickListener,
        TraceFieldInterface {
    private GridView mGridView;
    /**
     * Written on the worker thread in initializeData and read on the main thread only after
     * mHandler's message arrives, so it stays null until the roster is built.
     */
    private StudentStickyGridHeadersAdapter<Student> studentAdapter;
    private ClassDetailBean classDetailBean; // 课程详情基本信息
    private ClassDetailInfoBean classDetailInfoBean; // 课程详情列表信息
    private ContinueClassBean continueclassbean; // 可续班基本信息
    private TextView tv_ContinuedStudentCount;
    private TextView tv_class_code;
    private TextView tv_classTime;
    private TextView item_countinue_address;
    private TextView shareBtn;
    private LinearLayout noDataLL;
    /**
     * Display mode taken from the intent extra, 0 when absent. The value 3 hides the banner and
     * splits the roster by the continued flag alone; any other value uses the four-group split.
     */
    private int numPress = 0;
    /**
     * Separator placed between a header label and a student name in each tag, for example
     * "续班(3)#*#" followed by the name; the adapter receives it along with the tagged list.
     */
    private String tag = "#*#";
    /**
     * Created with no Looper during activity construction, so it is bound to the main thread and
     * handleMessage runs there; the worker thread reaches the UI only through sendEmptyMessage,
     * and the message's what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (studentAdapter != null) {
                mGridView.setAdapter(studentAdapter);
            }
        }

    };
    private LinearLayout lila_msg_tishi;
    private TextView tv_msg_tishi;
    private TextView tv_className;
    /**
     * Share service opened by the empty-state share button after SharePlatformUtils.initUmeng has
     * loaded the payload.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Page name passed to both the page start and page end calls, so the two must stay the same.
     */
    private final String mPageName = "StudentsActivity";
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_grid);

    }

    /**
     * Must run before initializeData, which sets the visibility and text of the banner views bound
     * here.
     */
    @Override
    protected void initializeView() {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.tv_title_back);
        title.setText(R.string.tv_class_students);
        lila_msg_tishi = (LinearLayout) findViewById(R.id.lila_msg_tishi);
        tv_msg_tishi = (TextView) findViewById(R.id.tv_msg_tishi);
        ImageView tv_msg_close = (ImageView) findViewById(R.id.tv_msg_close);
        tv_msg_close.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // Hides the banner only for this screen instance; nothing is stored, so it returns
                // the next time the screen opens.
                lila_msg_tishi.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 绑定控件
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_ContinuedStudentCount = (TextView) findViewById(R.id.tv_ContinuedStudentCount);
        tv_class_code = (TextView) findViewById(R.id.tv_class_code);
        tv_classTime = (TextView) findViewById(R.id.tv_classTime);
        item_countinue_address = (TextView) findViewById(R.id.item_countinue_address);
        shareBtn = (TextView) findViewById(R.id.shareBtn);
        noDataLL = (LinearLayout) findViewById(R.id.noDataLL);

    }

    @Override
    protected void initializeData() {
        // The intent must carry extras, and classdetailinfobean must be present, because the
        // worker thread reads its student list without a check.
        Bundle bundle = getIntent().getExtras();
        classDetailInfoBean = (ClassDetailInfoBean) bundle
                .getSerializable("classdetailinfobean");
        // 获取课程详情基本信息，注意bean类一定要序列化
        classDetailBean = (ClassDetailBean) bundle
                .getSerializable("classdetailbean");
        continueclassbean = (ContinueClassBean) bundle
                .getSerializable("continueclassbean");
        // 获取变更状态参数
        numPress = bundle.getInt("numPress");
        // Prefix of the banner message; each nonzero change count appends a clause, and the
        // running totals are added last.
        String shuomng = "昨日";
        if (numPress == 3) {
            lila_msg_tishi.setVisibility(View.GONE);
        } else {
            // classDetailBean is used first; otherwise the counts come from continueclassbean,
            // which must then be non-null.
            if (classDetailBean != null) {
                int newSize = classDetailBean.getNewContinueNo()
                        + classDetailBean.getNewQuitedCount()
                        + classDetailBean.getNewTransferCount()
                        + classDetailBean.getNewInCount();
                // The banner shows only when at least one change count is positive, but its text
                // is set in either case.
                if (newSize > 0) {
                    lila_msg_tishi.setVisibility(View.VISIBLE);
                } else {
                    lila_msg_tishi.setVisibility(View.GONE);
                }
                if (classDetailBean.getNewInCount() != 0) {
                    shuomng = shuomng + "插班"
                            + classDetailBean.getNewInCount() + "人，";
                }
                if (classDetailBean.getNewTransferCount() != 0) {
                    shuomng = shuomng + "延转"
                            + classDetailBean.getNewTransferCount() + "人，";
                }
                if (classDetailBean.getNewQuitedCount() != 0) {
                    shuomng = shuomng + "退班"
                            + classDetailBean.getNewQuitedCount() + "人 ，";
                }
                if (classDetailBean.getNewContinueNo() != 0) {
                    shuomng = shuomng + "续报"
                            + classDetailBean.getNewContinueNo() + "人，";
                }
                // Example: 2 new insertions, other changes 0, 12 continued out of 30 students
                // gives "昨日插班2人，共续报12人，还差18人未续报。".
                tv_msg_tishi.setText(shuomng
                        + "共续报"
                        + classDetailBean.getContinuedStudentCount()
                        + "人，还差"
                        + (classDetailBean.getStudentCount() - classDetailBean
                        .getContinuedStudentCount()
                )
                        + "人未续报。");

            } else {
                // Same message built from the continue-class bean's counts, with the same
                // visibility rule.
                int newSize = continueclassbean.getNewContinueNo()
                        + continueclassbean.getNewQuitedCount()
                        + continueclassbean.getNewTransferCount()
                        + continueclassbean.getNewInCount();
                if (newSize > 0) {

                    lila_msg_tishi.setVisibility(View.VISIBLE);
                } else {
                    lila_msg_tishi.setVisibility(View.GONE);
                }
                if (continueclassbean.getNewInCount() != 0) {
                    shuomng = shuomng + "插班"
                            + continueclassbean.getNewInCount() + "人，";
                }
                if (continueclassbean.getNewTransferCount() != 0) {
                    shuomng = shuomng + "延转"
                            + continueclassbean.getNewTransferCount() + "人，";
                }
                if (continueclassbean.getNewQuitedCount() != 0) {
                    shuomng = shuomng + "退班"
                            + continueclassbean.getNewQuitedCount() + "人，";
                }
                if (continueclassbean.getNewContinueNo() != 0) {
                    shuomng = shuomng + "续报"
                            + continueclassbean.getNewContinueNo() + "人，";
                }
                tv_msg_tishi.setText(shuomng
                        + "共续报"
                        + continueclassbean.getContinuedStudentCount()
                        + "人，还差"
                        + (
                        continueclassbean.getStudentCount()
                                - continueclassbean.getContinuedStudentCount()
                )
                        + "人未续报。");
            }
        }

        // The layout view must be a StickyGridHeadersGridView, since it is cast to that type to
        // register the header listeners.
        mGridView = (GridView) findViewById(R.id.asset_grid);
        mGridView.setOnItemClickListener(this);
        ((StickyGridHeadersGridView) mGridView)
                .setOnHeaderClickListener(this);
        ((StickyGridHeadersGridView) mGridView)
                .setOnHeaderLongClickListener(this);

        // Grouping the students and building the adapter run off the main thread; only setAdapter
        // and the empty-state update are sent back.
        new Thread() {
            public void run() {
                final List<Student> headerList = new ArrayList<Student>();
                // The list starts with a null entry, so a roster with no students has size 1; the
                // empty check below relies on this, and onItemClick ignores null items.
                headerList.add(null);
                List<Student> students = classDetailInfoBean.getStudents();

                List<Student> nNOContinuedList = new ArrayList<Student>(); //未续退
                List<Student> nContinuedList = new ArrayList<Student>(); //已续退
                List<Student> yesNOContinuedList = new ArrayList<Student>();//未续在
                List<Student> yesContinuedList = new ArrayList<Student>();//已续在
                int nNOContinuedCount = 0;
                int nContinuedCount = 0;
                int yesNOContinuedCount = 0;
                int yesContinuedCount = 0;
                int continuedCount = 0; //续班在读数量
                int newContinuedCount = 0; //新报名在读
                List<Student> continuedList = new ArrayList<Student>(); //续班在读分组
                List<Student> newContinuedList = new ArrayList<Student>(); //新报名在读分组
                // Mode 3 splits students only by the continued flag: 0 goes to "new", anything
                // else to "continued". Each header shows its own group's count. For example, 10
                // students with 3 continued gives "续班(3)" and "新报名(7)".
                if (numPress == 3) {
                    for (Student d1 : students) {
                        if (d1.getContinued() == 0) {
                            newContinuedCount++;
                            newContinuedList.add(d1);
                        } else {
                            continuedCount++;
                            continuedList.add(d1);
                        }
                    }
                    for (Student d1 : continuedList) {
                        d1.setTag("续班(" + continuedCount + ")" + tag
                                + d1.getStudentName());
                        d1.setGroup(1L);
                        headerList.add(d1);
                    }
                    for (Student d1 : newContinuedList) {
                        d1.setTag("新报名(" + newContinuedCount + ")" + tag
                                + d1.getStudentName());
                        d1.setGroup(2L);
                        headerList.add(d1);
                    }
                } else {
                    // Four groups come from two tests: quit or transferred, and continued equal to
                    // 1. A continued value other than 0 or 1 counts as continued in mode 3 but as
                    // not continued here.
                    for (Student d1 : students) {
                        // 已退班或者已延转
                        if (d1.getQuitted() == 1 || d1.getTransferred() == 1) {
                            if (d1.getContinued() != 1) {
                                nNOContinuedCount++;
                                nNOContinuedList.add(d1);
                            } else {
                                nContinuedCount++;
                                nContinuedList.add(d1);
                            }
                        } else {
                            if (d1.getContinued() != 1) {
                                yesNOContinuedCount++;
                                yesNOContinuedList.add(d1);
                            } else {
                                yesContinuedCount++;
                                yesContinuedList.add(d1);
                            }
                        }
                    }
                    //已续班的排序
                    Collections.sort(nContinuedList, new DatelineComparator());
                    // Only the two continued groups, this one and nContinuedList, are ordered
                    // newest registration first; the not-continued groups keep the input order.
                    Collections.sort(yesContinuedList, new DatelineComparator());
                    // Groups are added with ids 1 to 4 in this order: active not continued, active
                    // continued, quit or transferred not continued, quit or transferred continued.
                    // Each label is a string resource formatted with its group's count.
                    for (Student student1 : yesNOContinuedList) {
                        student1.setTag((String.format(
                                getString(R.string.weixuban_zb),
                                yesNOContinuedCount + "")) + tag + student1.getStudentName());
                        student1.setGroup(1L);
                        headerList.add(student1);
                    }
                    for (Student student2 : yesContinuedList) {
                        student2.setTag((String.format(
                                getString(R.string.yixuban_zb),
                                yesContinuedCount + "")) + tag + student2.getStudentName());
                        student2.setGroup(2L);

                        headerList.add(student2);
                    }
                    for (Student student3 : nNOContinuedList) {
                        student3.setTag(String.format(
                                getString(R.string.weixuban_tz),
                                nNOContinuedCount + "") + tag + student3.getStudentName());
                        student3.setGroup(3L);
                        headerList.add(student3);
                    }
                    for (Student student4 : nContinuedList) {
                        student4.setTag(
                                String.format(
                                        getString(R.string.yixuban_tz),
                                        nContinuedCount + "")
                                + tag + student4.getStudentName());
                        student4.setGroup(4L);
                        headerList.add(student4);
                    }
                }
                //不是从续班页跳转或可续班数据为空时，不传入班级信息
                if (!(continueclassbean != null && getIntent().getBooleanExtra("IsFromFind", false))) {
                    // Used unless the screen was opened from the find page with a continue-class
                    // bean; the five class-info arguments are then empty strings.
                    studentAdapter = new StudentStickyGridHeadersAdapter<Student>(
                            StudentsActivity.this, headerList, tag, numPress,
                            R.layout.student_gridview_header,
                            R.layout.student_gridview_item, "", "", "", "", ""
                    );
                } else {
                    // Passes the class name, class code, enrolled count and start year, for
                    // example 30 students gives "已招生30人".
                    studentAdapter = new StudentStickyGridHeadersAdapter<Student>(
                            StudentsActivity.this, headerList, tag, numPress,
                            R.layout.student_gridview_header,
                            R.layout.student_gridview_item,
                            continueclassbean.getClassName(),
                            continueclassbean.getClassCode(),
                            "已招生" + continueclassbean.getStudentCount() + "人",
                            Utils.getyear(continueclassbean.getClassStartTime()) + "开班",
                            continueclassbean.getPrintAddress()
                    );
                }
                // Triggers handleMessage on the main thread, which attaches the adapter built
                // above.
                mHandler.sendEmptyMessage(0);

                // Size 1 means only the leading null entry is present, so no student was grouped.
                if (headerList.size() <= 1) {
                    // 界面更新须在主线程执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initNoData();
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view,
                                     long id) {
        // Returning false leaves a header long press unhandled.
        return false;
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(v, position, this);
        VdsAgent.onItemClick(this, parent, v, position, id);
        // Null items, such as the leading placeholder entry, open nothing.
        if (studentAdapter.getItem(position) != null) {
            Intent intent = new Intent(StudentsActivity.this,
                    StudentInfoActivity.class);
            intent.putExtra("student",
                    studentAdapter.getItem(position)
            );
            if (classDetailBean != null) {
                intent.putExtra("classcode", classDetailBean.getClassCode());
                intent.putExtra("schoolId", String.valueOf(classDetailBean.getSchoolId()));
            } else {
                // Falls back to the bean re-read from the intent extras; it must be present when
                // classDetailBean is null.
                ContinueClassBean continueclassbean = (ContinueClassBean) (StudentsActivity.this
                        .getIntent().getExtras()
                        .getSerializable("continueclassbean") );
                intent.putExtra("classcode", continueclassbean.getClassCode());
                intent.putExtra("schoolId", String.valueOf(continueclassbean.getSchoolId()));
            }
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity(this, intent);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void initNoData() {
        // The empty-state card appears only when opened from the find page; otherwise an empty
        // roster leaves a blank grid.
        if (getIntent().getBooleanExtra("IsFromFind", false)) {
            //展示noDataLL
            noDataLL.setVisibility(View.VISIBLE);
            //put数据
            if (continueclassbean != null) {
                // The card's text is filled only when the continue-class bean is present; the card
                // shows either way.
                tv_className.setText(continueclassbean.getClassName());
                tv_ContinuedStudentCount.setText("已招生" + continueclassbean.getStudentCount() + "人");
                tv_class_code.setText(continueclassbean.getClassCode());
                tv_classTime.setText(Utils.getyear(continueclassbean.getClassStartTime()) + "开班");
                item_countinue_address.setText(continueclassbean.getPrintAddress());
            }
            //shareBtn监听
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    StudentsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without the bean there is no class to share, so the tap does
                            // nothing.
                            if (continueclassbean == null) {
                                return;
                            }
                            // Today's date as yyyyMMdd, added to the share URL as the t parameter.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date currentTime = new Date(System.currentTimeMillis());
                            String t = sdf.format(currentTime);

                            // Share payload as a JSON string built by concatenation: class name as
                            // title, fixed content text, an icon URL and the class page URL with
                            // schoolId and classCode.
                            String data = "{\"title\": \"" + continueclassbean.getClassName() + "\","
                                    + "\"content\": \"报名已开放，火热抢报中！\","
                                    + "\"image\": \"" + Constant.H5BMUrl + "/1/html/class/share-icon/woxue.jpg"
                                    + "\","
                                    + "\"url\": \"" + Constant.H5BMUrl + "/1/html/class.html?schoolId="
                                    + continueclassbean.getSchoolId()
                                    + "&classCode="
                                    + continueclassbean.getClassCode()
                                    + "&appId=wxApp&systemSource=woxue&t="
                                    + t
                                    + "\"}";
                            SharePlatformUtils.initUmeng(data, StudentsActivity.this);

                            //调出分享窗口
                            mController.openShare(StudentsActivity.this, false);
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //隐藏mGridView
            mGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the post-create event to tracing before the framework handling runs.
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
        // The state monitor is told about start and stop before the superclass call in each case.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    /**
     * Orders students by registClassDate in "yyyy-MM-dd HH:mm:ss" form, newest first. Equal dates
     * return 0; empty or unparseable dates sort last.
     */
    private class DatelineComparator implements Comparator<Object> {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            Student data1 = (Student) object1;
            Student data2 = (Student) object2;
            String Time1 = data1.getRegistClassDate();
            String Time2 = data2.getRegistClassDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Long.MIN_VALUE marks an empty or unparseable date, so two such students compare as
            // equal.
            long t1 = Long.MIN_VALUE;
            long t2 = Long.MIN_VALUE;
            try {
                if (!TextUtils.isEmpty(Time1)) {
                    t1 = simpleDateFormat.parse(Time1).getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(Time2)) {
                    t2 = simpleDateFormat.parse(Time2).getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Compares rather than subtracts, so the sentinel cannot overflow. Example: t1=2000,
            // t2=1000 returns -1, placing the later date first.
            return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
        }
    }
}
