/*
 * Shows a teacher how a class handled one homework message and lets the teacher act on it. A
 * collapsing toolbar and a two-tab pager form the frame, and grids on each inflated page sort
 * students into submitted, not submitted, individually assigned and video-watched groups. All
 * requests go through one shared Volley queue. The homework detail request fills the header and
 * attachment, then hands off to the per-student request on success, failure or error; that
 * request's successful result is stored in mHomePageBean, which setViewData and toHomeworkPage
 * read. Tapping a student opens an answer or detail screen, while other paths send a reminder,
 * open attachments, or praise up to five graded students with tags or a comment before sharing
 * through Umeng to WeChat or QQ. Intent extras such as messageId, SchoolId and ClassCode feed the
 * labels and most requests.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.DirListActivity;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.PreviewOtherActivity;
import cn.drasato.woxue.teacher.activity.PreviewWebViewActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.base.BaseAppComActivity;
import cn.drasato.woxue.teacher.activity.find.homework.HomeWorkStuFragment;
import cn.drasato.woxue.teacher.adapter.find.StudentGridAdapter;
import cn.drasato.woxue.teacher.bean.HomePageBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.PicturesBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.homework.HomeWorkMainBean;
import cn.drasato.woxue.teacher.bean.homework.Pictures;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.NineGridlayout;
import cn.drasato.woxue.teacher.view.NoScrollGridView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvovik.library.data.FileData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import io.realm.RealmList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.allone.app.lib.tagview.TagContainerLayout;
import top.allone.app.lib.tagview.TagView;

/**
 * Activity for the homework status screen; its onClick reacts only to a view with id btn_back, by
 * finishing, and its content layout is activity_home_work, supplied through the base class's
 * setContentView hook.
 */
public class HomeWorkTheNextActivity extends BaseAppComActivity implements View.OnClickListener {
    /**
     * The three homeFinishType codes travel to the answer screens as the "homeFinishType" extra.
     * In the type-20 path of toHomeworkPage they also pick which adapter supplies the tapped
     * student: "1" the submitted grid, "2" the individually assigned grid, "3" the adapter passed
     * in.
     */
    public static final String homeFinishType1 = "1";//已交作业
    public static final String homeFinishType2 = "2";//单个布置
    public static final String homeFinishType3 = "3";//观看视频未及时完成
    /**
     * Texts of the tags the teacher has toggled on. setTagData replaces it with an empty list each
     * time tags load, tag clicks add or remove entries, checkDate counts it, and praiseStudent
     * turns each text into its server key through mapTags.
     */
    List<String> selTags = new ArrayList<String>();
    /**
     * Maps each displayed tag text back to the key it had in the tag response, the reverse of the
     * JSON Data object; if two keys share a text, the one read later wins.
     */
    Map<String, String> mapTags;
    /**
     * Praise comment field; it stays null until initPraise runs, which is why onKeyDown tests it
     * before closing the praise panel.
     */
    EditText ed;
    /**
     * Taken from the "tpsTestUrl" extra; when it is non-empty, toHomeworkPage opens a test answer
     * screen instead of the plain homework detail screen.
     */
    private String mTpsTestUrl;
    private Context mContext = this;
    private String mMessageId;
    private String mContent;
    /**
     * Message type code from the intent; "20" and "22" change label wording, which groups are
     * shown, and where the attachment link leads.
     */
    private String msgTypeCode;
    /**
     * Filled only when the per-student request returns Status 1. setViewData and toHomeworkPage
     * dereference it without a null check, so they must run after such a response.
     */
    private HomePageBean mHomePageBean;
    /**
     * Set by the share callback in shareToApps: false when the platform reports code 40000, true
     * for any other code.
     */
    private boolean canReloadData = true;    //是否重新请求作业数据

    private StudentGridAdapter mNotDoAdapter;
    private StudentGridAdapter mHasDoAdapter;
    private StudentGridAdapter mViewVideoAdapter;
    private StudentGridAdapter mHasDoIndividualAdapter;

    private GridView gvHasDo;
    private GridView gvHasDoIndividual;
    private GridView gvNotDo;

    private RelativeLayout rlAllDo;
    private RelativeLayout rlAllNotDo;

    private TextView tvNotDo;
    private TextView tvHasDo;
    private TextView tvHasDoIndividual;
    private TextView tvViewVideo;

    private LinearLayout tvHmAlter;

    private ImageView ivPraise;
    /**
     * Cleared when a praise request starts and set again on success, server error, parse failure
     * or network error, so the share buttons cannot post a second praise while one is pending.
     */
    private boolean isCanPress = true;    //按钮是否可点

    /**
     * Umeng social controller shared by every share; shareToApps configures the content through
     * SharePlatformUtils and then posts through this instance.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    //分享到各个平台
    LinearLayout llWeChat;
    LinearLayout llQQ;
    /**
     * Tips popup beside the praise label; showPopupWindow creates it on first use and reuses it
     * afterwards.
     */
    PopupWindow popupWindow;
    /**
     * Container for the selectable praise comment tags, filled by setTagData once the tag response
     * arrives.
     */
    private TagContainerLayout mTagContainerLayout;

    private LayoutInflater layoutInflater;
    private boolean hasLoad;
    /**
     * Becomes true once any submitted student has a non-zero correction status. setViewData sets
     * it but never clears it, and the praise icon's click reads it to decide between opening the
     * panel and showing a hint.
     */
    private boolean isCanPraise;
    /**
     * Submitted students with at least one non-zero correction status, rebuilt by setViewData. The
     * isSelect flag on these Student objects is what the five-student limit, checkDate and the
     * praise request all read.
     */
    private List<Student> praiseStudents;
    private GridView nsgPraise;
    private StudentGridAdapter mPraiseAdapter;
    private TextView tvHeadTitle;
    private GridView gvViewVideo;
    private TextView tvAllNotDo;

    private ImageView image;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Single Volley queue for every request in this screen; it is built in onCreate and stopped in
     * onDestroy.
     */
    private RequestQueue mQueue;
    private TypeFragmentPagerAdapter mSectionsPagerAdapter;
    private ViewPager viewpager;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private NestedScrollView mNestedScrollView;
    private TextView homeworkcontent;
    private TextView dateFormatAgo;
    /**
     * Parsed homework detail from the HomeworkMain request; initDetail and the attachment click
     * listener read its homework object.
     */
    private HomeWorkMainBean entity;
    private NineGridlayout ninePic;
    private LinearLayout panLink;
    private ImageView panImg;
    private TextView panText;
    /**
     * Holds the file info endpoint that getLink posts to.
     */
    private String ConnectUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The queue is built before super.onCreate, so it already exists for anything the base
        // class runs during its own onCreate.
        mQueue = Volley.newRequestQueue(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_work);
    }


    @Override
    protected void initializeView() {
        // initData, run from initializeData, dereferences toolbar, collapsingToolbarLayout,
        // viewpager and tabLayout, which initBaseView assigns here; initializeView therefore has
        // to run before initializeData.
        initBaseView();
    }

    @Override
    protected void initializeData() {
        initData();
    }


    @Override
    public void onClick(View v) {
        // Only the btn_back id is handled; a click from any other view registered with this
        // listener falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Stopping the shared queue halts its dispatchers when the screen goes away, before the
        // base class tears down.
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initBaseHomeWork(View view) {
        // Looks every view up inside the given page rather than the activity, because each pager
        // page inflates its own copy of activity_home_work_1. Every call overwrites the shared
        // fields, so they end up pointing at the page inflated last.
        tvHeadTitle = (TextView) view.findViewById(R.id.tv_title_back);

        tvNotDo = (TextView) view.findViewById(R.id.tv_group_not_do);
        tvHasDo = (TextView) view.findViewById(R.id.tv_group_has_do);
        tvHasDoIndividual = (TextView) view.findViewById(R.id.tv_group_has_do_individual);
        gvNotDo = (GridView) view.findViewById(R.id.ngv_not_do);
        gvHasDo = (GridView) view.findViewById(R.id.ngv_has_do);
        gvHasDoIndividual = (GridView) view.findViewById(R.id.ngv_has_do_individual);

        //观看视频
        tvViewVideo = (TextView) view.findViewById(R.id.tv_group_has_view_video);
        // Stored as a plain GridView, but the layout must hold a NoScrollGridView at this id or
        // the cast throws ClassCastException.
        gvViewVideo = (NoScrollGridView) view.findViewById(R.id.ngv_has_view_video);

        //未做
        tvAllNotDo = (TextView) view.findViewById(R.id.tv_group_all_not_do);

        //全部学生
        rlAllDo = (RelativeLayout) view.findViewById(R.id.rl_all_do);
        rlAllNotDo = (RelativeLayout) view.findViewById(R.id.rl_all_not_do);

        tvHmAlter = (LinearLayout) view.findViewById(R.id.tv_hm_alter);

        //表扬
        ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
        nsgPraise = (GridView) view.findViewById(R.id.ngv_praise);

        // The reminder link opens a confirmation dialog first; the reminder request is sent only
        // from that dialog's confirm callback.
        tvHmAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提醒学生交作业
                homeWorkAlter();
            }
        });
        // Reads the intent extras into fields. It runs once per inflated page, which rereads the
        // same values each time.
        initHomeWorkData();
    }

    /**
     * 获取详情数据
     */
    private void initHomeWorkData() {
        // messageId identifies the homework message in the reminder and per-student requests.
        mMessageId = getIntent().getStringExtra("messageId");
        mContent = getIntent().getStringExtra("content");
        msgTypeCode = getIntent().getStringExtra("msgTypeCode");
        mTpsTestUrl = getIntent().getStringExtra("tpsTestUrl");
    }

    /**
     * 给页面填充数据
     */
    private void setViewData() {
        // Precondition: mHomePageBean and its submitted, unsubmitted and individually assigned
        // lists are non-null; only the video list is null-checked below. Type "20" uses the
        // students_all_submitted string and a literal not-submitted label, while other types also
        // preset tvAllNotDo from the individual list.
        if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
            tvHasDo.setText(mHomePageBean.getSubmittedList().size() + getString(R.string.students_all_submitted));
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + "人未交作业");
        } else {
            tvHasDo.setText(mHomePageBean.getSubmittedList().size() + getString(R.string.students_view_homework));
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + getString(R.string.students_not_submitted_2));
            tvAllNotDo.setText(mHomePageBean.getUnSubmitPersonalityList().size() +"人未交作业");
        }
        // The chain after this label covers all four combinations of the unsubmitted and
        // individually assigned lists being empty or not. For example, 3 unsubmitted and 2
        // individually assigned students give tvAllNotDo "5人未交全部作业", and with both lists empty the
        // summary row is hidden.
        tvHasDoIndividual.setText(mHomePageBean.getUnSubmitPersonalityList().size() + getString(R.string.students_not_submitted_individual));

        //未完成所有作业人数：未做 + 单独布置
        if (mHomePageBean.getUnSubmitPersonalityList().size()!=0 && mHomePageBean.getUnSubmittedList().size()!=0) {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size()+ mHomePageBean.getUnSubmitPersonalityList().size() +"人未交全部作业");
        }else if (mHomePageBean.getUnSubmitPersonalityList().size()!=0 && mHomePageBean.getUnSubmittedList().size()==0) {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.GONE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size()+ mHomePageBean.getUnSubmitPersonalityList().size() +"人未交全部作业");
        }else if (mHomePageBean.getUnSubmitPersonalityList().size()==0 && mHomePageBean.getUnSubmittedList().size()!=0) {
            tvHasDoIndividual.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            // With only unsubmitted students, type "20" keeps the "全部作业" wording and other types
            // use the shorter label; both show just the unsubmitted count.
            if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() +"人未交全部作业");
            }else {
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() +"人未交作业");
            }
        }else if (mHomePageBean.getUnSubmitPersonalityList().size()==0 && mHomePageBean.getUnSubmittedList().size()==0) {
            tvHasDoIndividual.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.GONE);
            tvAllNotDo.setVisibility(View.GONE);
            rlAllNotDo.setVisibility(View.GONE);
        }

        //观看视频数据
        if (mHomePageBean.getFinishHalfList() != null) {
            // When the video list is present, this block overwrites the submitted and
            // not-submitted labels set above. It then reruns the summary logic with the video
            // count in place of the individual count, so its tvAllNotDo text wins over the earlier
            // chain.
            tvViewVideo.setText(mHomePageBean.getFinishHalfList().size() + getString(R.string.students_view_video));
            tvHasDo.setText(mHomePageBean.getSubmittedList().size()+"人已交作业");
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + getString(R.string.students_not_submitted));
        if (mHomePageBean.getFinishHalfList().size() == 0) {
            tvViewVideo.setVisibility(View.GONE);
            gvViewVideo.setVisibility(View.GONE);
        } else {
            tvViewVideo.setVisibility(View.VISIBLE);
            gvViewVideo.setVisibility(View.VISIBLE);
        }

            //观看视频人数：观看视频 + 未做
            if (mHomePageBean.getFinishHalfList().size()!=0 && mHomePageBean.getUnSubmittedList().size()!=0) {
                // Same four-way split as above, now on the video and unsubmitted lists; for
                // example, 4 unsubmitted and 2 video-only students give "6人未交作业".
                tvViewVideo.setVisibility(View.VISIBLE);
                tvNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size()+ mHomePageBean.getFinishHalfList().size()+"人未交作业");
            }else if (mHomePageBean.getFinishHalfList().size()!=0 && mHomePageBean.getUnSubmittedList().size()==0) {
                tvViewVideo.setVisibility(View.VISIBLE);
                tvNotDo.setVisibility(View.GONE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getFinishHalfList().size() + getString(R.string.students_view_video));
                tvAllNotDo.setText(mHomePageBean.getFinishHalfList().size()+"人未交作业");
            }else if (mHomePageBean.getFinishHalfList().size()==0 && mHomePageBean.getUnSubmittedList().size()!=0) {
                tvViewVideo.setVisibility(View.GONE);
                tvNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size()+"人未交作业");
            }else if (mHomePageBean.getFinishHalfList().size()==0 && mHomePageBean.getUnSubmittedList().size()==0) {
                tvViewVideo.setVisibility(View.GONE);
                tvNotDo.setVisibility(View.GONE);
                tvAllNotDo.setVisibility(View.GONE);
                rlAllNotDo.setVisibility(View.GONE);
            }

            // Items in the video grid only show a hint toast that points the teacher to the
            // reminder button.
            mViewVideoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getFinishHalfList(), false);
            gvViewVideo.setAdapter(mViewVideoAdapter);
            gvViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(mContext, "点击\'催交作业\'催Ta交作业吧", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tvViewVideo.setVisibility(View.GONE);
            gvViewVideo.setVisibility(View.GONE);
        }

        // Visibility set here and in the checks that follow replaces what the earlier chains chose
        // for the same views; tvNotDo in particular is decided last, by the message type check.
        if (mHomePageBean.getUnSubmittedList().size() == 0) {
            gvNotDo.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.GONE);
        } else {
            gvNotDo.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.VISIBLE);
        }

        //已交作业判断 列表条目数 为0 隐藏
        if (mHomePageBean.getSubmittedList().size() != 0) {
            // Any submitted student with either correction status non-zero switches the praise
            // icon to its active image and enables praising; the loop stops at the first match.
            tvHasDo.setVisibility(View.VISIBLE);
            gvHasDo.setVisibility(View.VISIBLE);
            rlAllDo.setVisibility(View.VISIBLE);
            //已交作业学生中有已批改的 则可以表扬
            for (Student bbb : mHomePageBean.getSubmittedList()) {
                if (bbb.getHomeworkPostilStatus() != 0 || bbb.getHomeworkPostilStatus2() != 0) {
                    ivPraise.setImageResource(R.mipmap.ic_praise);
                    this.isCanPraise = true;
                    break;
                }
            }
        } else {
            tvHasDo.setVisibility(View.GONE);
            gvHasDo.setVisibility(View.GONE);
            rlAllDo.setVisibility(View.GONE);
        }
        //单独布置学生列表为0 隐藏
        if (mHomePageBean.getUnSubmitPersonalityList().size() == 0) {
            // The individually assigned title and grid are shown exactly when that list has
            // entries, overriding the earlier chains.
            tvHasDoIndividual.setVisibility(View.GONE);
            gvHasDoIndividual.setVisibility(View.GONE);
        } else {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            gvHasDoIndividual.setVisibility(View.VISIBLE);
        }
        //只有作业类型为20、22且有未交学生时显示未交作业
        if ((!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) || (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("22"))) {
            // Final rule for tvNotDo: it is visible only for types "20" and "22" with at least one
            // unsubmitted student, and hidden for every other type whatever the list size.
            if (mHomePageBean.getUnSubmittedList().size() != 0) {
                tvNotDo.setVisibility(View.VISIBLE);
            } else {
                tvNotDo.setVisibility(View.GONE);
            }
        } else {
            tvNotDo.setVisibility(View.GONE);
        }
        //全都交完 隐藏催作业按钮
        if (mHomePageBean.getUnSubmittedList().size() == 0 && mHomePageBean.getUnSubmitPersonalityList().size() == 0) {
            // The reminder button hides only when both unsubmitted lists are empty; students in
            // the video list do not keep it visible.
            tvHmAlter.setVisibility(View.GONE);
        } else {
            tvHmAlter.setVisibility(View.VISIBLE);
        }
        //未交作业
        mNotDoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getUnSubmittedList(), false);
        // Adapters are rebuilt from the current bean on every call. The submitted and individual
        // grids pass true as the third argument; the not-done, video and praise grids pass false.
        gvNotDo.setAdapter(mNotDoAdapter);

        //已交作业
        mHasDoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getSubmittedList(), true);
        gvHasDo.setAdapter(mHasDoAdapter);

        //单个布置
        mHasDoIndividualAdapter = new StudentGridAdapter(mContext, mHomePageBean.getUnSubmitPersonalityList(), true);
        gvHasDoIndividual.setAdapter(mHasDoIndividualAdapter);

        //表扬
        // 过滤掉未批改的学生
        praiseStudents = new ArrayList<Student>();
        // Builds the praise candidates with the same correction status test used for the praise
        // icon, so the panel lists only students who can be praised.
        if (mHomePageBean.getSubmittedList().size() > 0) {
            for (Student bbb : mHomePageBean.getSubmittedList()) {
                if (bbb.getHomeworkPostilStatus() != 0 || bbb.getHomeworkPostilStatus2() != 0) {
                    praiseStudents.add(bbb);
                }
            }
        }
        mHomePageBean.getSubmittedList();
        // The praise grid uses the adapter's "praise" mode over the filtered list, and its item
        // taps toggle selection in setListener.
        mPraiseAdapter = new StudentGridAdapter(mContext, praiseStudents, false, "praise", null);
        nsgPraise.setAdapter(mPraiseAdapter);

        // Listeners are attached after the adapters exist, because the submitted, individual and
        // praise handlers read those adapter fields when tapped.
        setListener();
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        //未交作业
        gvNotDo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Unsubmitted students have no detail page; tapping one only suggests the reminder
            // button.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mContext, "点击\'催交作业\'催Ta交作业吧", Toast.LENGTH_SHORT).show();
            }
        });

        //点击item跳转到学生个人作业完成详情页
        gvHasDo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Submitted students open with type "1", and the adapter argument is the submitted
                // grid's own adapter.
                toHomeworkPage(position, homeFinishType1,mHasDoAdapter);
            }
        });

        //单独个人未完成作业的学生
        gvHasDoIndividual.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toHomeworkPage(position, homeFinishType2,mHasDoIndividualAdapter);
            }
        });

        //表扬作业
        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出表扬输入框
                if (isCanPraise) {
                    // Opens the praise panel included in the activity layout, looked up through
                    // the base class's $ helper on each tap.
                    View includePraise = $( R.id.include_praise);
                    includePraise.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "批改作业后才能表扬学生哦", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //选择表扬学生列表
        nsgPraise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection count is taken before toggling. With 5 already selected, tapping a
                // sixth student shows the limit toast and changes nothing, while tapping a
                // selected student always deselects it.
                Student student = (Student) mPraiseAdapter.getItem(position);
                int check = 0;    // 已选择个数
                for (Student bbb : praiseStudents) {
                    if (bbb.isSelect()) {
                        check++;
                    }
                }
                if (student.isSelect()) {
                    student.setSelect(false);
                } else {
                    if (check >= 5) {
                        Toast.makeText(HomeWorkTheNextActivity.this, "最多只能表扬5名学生", Toast.LENGTH_LONG).show();
                    } else {
                        student.setSelect(true);
                    }
                }
                // Refreshes the grid so the changed selection flag is redrawn.
                mPraiseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 跳转作业答题详情界面
     */
    private void toHomeworkPage(int position, String homeFinishType,StudentGridAdapter adapter) {
        // Three routes: a non-empty test URL with type "20" opens TPSTitleNumberGXZYActivity, a
        // non-empty URL with any other type opens TPSTitleNumberActivity, and an empty URL opens
        // HomeWorkDeatilActivity with fewer extras.
        if (!TextUtils.isEmpty(mTpsTestUrl)) {
            if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
                Intent intent = new Intent(mContext, TPSTitleNumberGXZYActivity.class);//个人做过类型20会进入此处  点击个人作业修改
                Bundle bundle = new Bundle();
                bundle.putSerializable("tpsTestUrl", mTpsTestUrl);
                Student student = null;
                // homeFinishType must be one of the three constants, because no other value sets
                // student. For types 1 and 2 the student comes from the fixed field adapters, and
                // only type 3 uses the adapter argument.
                if (homeFinishType.equals(homeFinishType1)) {
                    student = (Student) mHasDoAdapter.getItem(position);
                } else if (homeFinishType.equals(homeFinishType2)) {
                    student = (Student) mHasDoIndividualAdapter.getItem(position);
                }else if (homeFinishType.equals(homeFinishType3)) {
                    student = (Student) adapter.getItem(position);
                }
                // The showPraise flag uses the same correction status test as the praise list, so
                // the answer screen offers praise only for corrected work.
                if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                    bundle.putBoolean("showPraise", true);
                }
                bundle.putString("homeFinishType", homeFinishType);
                bundle.putString("StudentId", student.getUserId());
                bundle.putSerializable("tpsTestId", student.getTpsTestId());
                // The whole bean travels with the clicked position, which is an index into the
                // adapter that supplied the student, not into praiseStudents.
                bundle.putSerializable("mHomePageBean", mHomePageBean);
                bundle.putInt("clickItemPosition", position);
                bundle.putString("mMessageId", mMessageId);
                bundle.putString("msgTypeCode", msgTypeCode);
                // Extras read under "ClassCode" and "SchoolId" are forwarded under the lowercase
                // keys "classCode" and "schoolId".
                bundle.putString("classCode", getIntent().getStringExtra("ClassCode"));
                bundle.putString("schoolId", getIntent().getStringExtra("SchoolId"));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, TPSTitleNumberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tpsTestUrl", mTpsTestUrl);
                // Outside type "20", the student always comes from the adapter argument, whatever
                // homeFinishType is.
                Student student = (Student) adapter.getItem(position);
                if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                    bundle.putBoolean("showPraise", true);
                }
                bundle.putString("StudentId", student.getUserId());
                bundle.putSerializable("tpsTestId", student.getTpsTestId());
                bundle.putSerializable("mHomePageBean", mHomePageBean);
                bundle.putInt("clickItemPosition", position);
                bundle.putString("mMessageId", mMessageId);
                bundle.putString("msgTypeCode", msgTypeCode);
                bundle.putString("homeFinishType", homeFinishType);
                bundle.putString("classCode", getIntent().getStringExtra("ClassCode"));
                bundle.putString("schoolId", getIntent().getStringExtra("SchoolId"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Without a test URL, no student id, test id, type or message type is forwarded; the
            // detail screen receives the bean, the message id and the clicked position.
            Intent intent = new Intent(mContext, HomeWorkDeatilActivity.class);
            Bundle bundle = new Bundle();
            Student student = (Student) adapter.getItem(position);
            if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                bundle.putBoolean("showPraise", true);
            }
            bundle.putSerializable("mHomePageBean", mHomePageBean);
            bundle.putString("mMessageId", mMessageId);
            bundle.putInt("clickItemPosition", position);
            bundle.putString("classCode", getIntent().getStringExtra("ClassCode"));
            bundle.putString("schoolId", getIntent().getStringExtra("SchoolId"));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 获取作业内容
     */
    private void getWorkDetail() {
        // The loading indicator shown here is hidden only in getData's handlers.
        showLoading();
        // Posts the message id and access token to the homework detail endpoint; a usable response
        // fills the header through initDetail before the per-student request is sent.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HomeworkMain, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("Status");
                    // Status is compared as the string "1" here; any other status skips initDetail
                    // but still moves on to getData.
                    if ("1".equals(status)) {
                        entity = JsonUtil.fromJson(json.getString("Data"), HomeWorkMainBean.class);
                        initDetail();
                    }
                    // The assignment list is requested only after this request ends, so the two
                    // requests run one after the other. If this response cannot be handled,
                    // getData is still called from the catch block.
                    getData();//解析完数据
                } catch (Exception e) {
                    // The nested try only guards the stack trace print; either way getData
                    // follows, so the loading indicator is still dismissed later.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        Trace.d(e1.toString());
                    }
                    getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also continues to getData, so the student lists can still load
                // without the header content.
                Trace.e(error.toString());
                getData();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    // If the login bean or token lookup throws, the exception is logged and the
                    // map is sent with whatever entries were added before it.
                    map.put("accessToken", Utils.getLoginBean(HomeWorkTheNextActivity.this).getAccessToken());
                    map.put("messageId", getIntent().getStringExtra("messageId"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };

        mQueue.add(mStringRequest);
        // 5000 ms timeout with one retry. DefaultRetryPolicy grows the timeout by the 1.0
        // multiplier, so the retry waits up to 10000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * 获取布置详情数据
     */
    private void getData() {
        // Posts the token, message id, school id and class code; every outcome ends with
        // hideLoding, closing the indicator opened in getWorkDetail.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HomeWorkSendToStudent,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Status is read as an int here; a status other than 1 leaves
                            // mHomePageBean unchanged and skips setViewData.
                            if (json.getInt("Status") == 1) {
                                mHomePageBean = JsonUtil.fromJson(json.getString("Data"), HomePageBean.class);
                                setViewData();
                            }
                            hideLoding();
                        } catch (Exception e) {
                            Trace.d(e.toString());
                            hideLoding();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Trace.e(arg0.toString());
                hideLoding();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                LoginBean bean = Utils.getLoginBean(mContext);
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("accessToken", bean.getAccessToken());
                    map.put("messageId", mMessageId);
                    map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                    map.put("classCode", getIntent().getStringExtra("ClassCode"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        // 100000 ms timeout with one retry, which by the same growth waits up to 200000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        mQueue.add(mStringRequest);
    }

    /**
     * 解析详情数据
     */
    private void initDetail() {
        // Looks the header views up in the activity layout on each call; it needs entity with a
        // non-null homework and content.
        homeworkcontent = (TextView) findViewById(R.id.homeworkcontent);
        dateFormatAgo = (TextView) findViewById(R.id.dateFormatAgo);
        ninePic = (NineGridlayout) findViewById(R.id.ninePic);
        panLink = (LinearLayout) findViewById(R.id.panLink);
        panText = (TextView) findViewById(R.id.panText);
        panImg = (ImageView) findViewById(R.id.panImg);

        homeworkcontent.setText(entity.getHomework().getContent());
        // Content that is blank after trimming hides the text view; nothing here shows the view
        // again for later content.
        if (entity.getHomework().getContent().trim().equals("")) {
            homeworkcontent.setVisibility(View.GONE);
        }
        // getDateFormat turns the send time into a relative label, or into an empty string if the
        // time does not parse.
        dateFormatAgo.setText(getDateFormat(entity.getHomework().getSendTime()));

        LinearLayout layout = (LinearLayout) findViewById( R.id.ll_pic);
        //填充九宫格图片数据
        RealmList<PicturesBean> listPics = new RealmList<PicturesBean>();
        // Copies each picture into a PicturesBean for the nine-grid view. The loop runs to
        // getPicturesCount, so the pictures list must have at least that many entries.
        if (entity.getHomework().getPicturesCount() > 0) {
            ninePic.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getHomework().getPicturesCount(); i++) {
                Pictures p = entity.getHomework().getPictures().get(i);
                PicturesBean pic = new PicturesBean();
                pic.setOrigin(p.getOrigin());
                pic.setThumb(p.getThumb());
                pic.setFullpath(p.getFullpath());
                pic.setHash(p.getHash());
                listPics.add(pic);
            }
            ninePic.setImagesData(listPics, false, false);
        }
        //填充其它附件数据
        if (entity.getHomework().getPan() != null || entity.getHomework().getVideo() != null || entity.getHomework().getTps() != null) {
            // Pan, video and test are checked in that order, and each later match overwrites the
            // previous one; with both a pan and a test present, the test's icon and text are
            // shown.
            panLink.setVisibility(View.VISIBLE);
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            String picStr = "";
            String contentStr = "";
            if (entity.getHomework().getPan() != null) {
                picStr = entity.getHomework().getPan().getPic();
                contentStr = entity.getHomework().getPan().getContent();
            }
            if (entity.getHomework().getVideo() != null) {
                picStr = entity.getHomework().getVideo().getPic();
                contentStr = entity.getHomework().getVideo().getContent();
            }
            if (entity.getHomework().getTps() != null) {
                picStr = entity.getHomework().getTps().getPic();
                contentStr = entity.getHomework().getTps().getContent();
            }
            // A value containing "http" is loaded as a remote image through xUtils BitmapUtils,
            // falling back to ic_msg_link on failure; any other value is treated as an icon key
            // for getResoucePicture.
            if (picStr.contains("http")) {
                bitmapUtils.display(panImg, picStr, null, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2,
                                                BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                        arg0.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
                        arg0.setImageResource(R.mipmap.ic_msg_link);
                    }
                });
            } else {
                panImg.setImageResource(getResoucePicture(picStr.trim()));
            }
            // The attachment text may carry HTML markup, which Html.fromHtml renders as styled
            // text.
            panText.setText(Html.fromHtml(contentStr));
            panLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types "20" and "22" open the test link in the web view and differ only in
                    // isTransTitleBar, so for these types getTps() must be non-null. Other types
                    // try, in order, a pan without a link (fetch preview URLs), a pan with a
                    // non-blank link (directory listing), video, then test. A pan whose link is
                    // non-null but blank matches neither pan case and falls through.
                    if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {//作业ID20
                        startActivity(new Intent(HomeWorkTheNextActivity.this, WVBasicActivity.class)//(当前活动，所跳转到的活动)
                                .putExtra("url", entity.getHomework().getTps().getLink())
                                .putExtra("Title", entity.getHomework().getTps().getContent())
                                .putExtra("isTransTitleBar", true));
                    } else if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("22")) {//作业ID22
                        startActivity(new Intent(HomeWorkTheNextActivity.this, WVBasicActivity.class)//(当前活动，所跳转到的活动)
                                .putExtra("url", entity.getHomework().getTps().getLink())
                                .putExtra("Title", entity.getHomework().getTps().getContent())
                                .putExtra("isTransTitleBar", false));
                    } else if (entity.getHomework().getPan() != null && entity.getHomework().getPan().getLink() == null) {
                        // Builds the file descriptor from the pan fields; getLink then asks the
                        // server for preview and download URLs.
                        FileData f = new FileData();
                        f.setFullpath(entity.getHomework().getPan().getFullpath());
                        f.setFilename(entity.getHomework().getPan().getContent());
                        f.setFilehash(entity.getHomework().getPan().getHash());
                        f.setFilesize(entity.getHomework().getPan().getFilesize());
                        getLink(f);
                    } else if (entity.getHomework().getPan() != null && entity.getHomework().getPan().getLink() != null
                            && !entity.getHomework().getPan().getLink().trim().equals("")) {
                        startActivity(new Intent(HomeWorkTheNextActivity.this, DirListActivity.class)//(当前活动，所跳转到的活动)
                                .putExtra("fullpath", entity.getHomework().getPan().getFullpath())
                                .putExtra("filename", entity.getHomework().getPan().getContent()));
                    } else if (entity.getHomework().getVideo() != null) {
                        startActivity(new Intent(HomeWorkTheNextActivity.this, MediaPlayActivity.class)
                                .putExtra("videoId", entity.getHomework().getVideo().getCcId())
                                .putExtra("videoTitle", entity.getHomework().getVideo().getContent()));
                    } else if (entity.getHomework().getTps() != null) {//TPS测试
                        startActivity(new Intent(HomeWorkTheNextActivity.this, WVBasicActivity.class)//(当前活动，所跳转到的活动)
                                .putExtra("url", entity.getHomework().getTps().getLink())
                                .putExtra("Title", entity.getHomework().getTps().getContent()));
                    }
                }
            });
        }
    }

    //提醒交作业对话框
    private void homeWorkAlter() {
        // Confirmation dialog for the reminder; cancelling does nothing, and only confirming sends
        // it.
        final ConfirmView confirmView = new ConfirmView(mContext);
        confirmView.setMessage("将给学生端app发送消息提醒，是否确定？", "确定", "取消");
        confirmView.setCallback(new ConfirmView.Callback() {
            @Override
            public void onConfirm() {
                doPushHomeWorkAlter();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmView.show();
    }

    //提醒交作业请求
    private void doPushHomeWorkAlter() {
        // This local name refers to the shared queue held in the field of the same name.
        RequestQueue mQueue = this.mQueue;

        // Posts the reminder with the token, message id, school id and class code. Status 1 shows
        // a success toast, any other status shows nothing, and parse or network failures show the
        // retry toast. No retry policy is set, so Volley's default applies.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.submitHomeworkRemind,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("Status") == 1) {
                                Toast.makeText(mContext, "已提醒学生交作业", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "催交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(mContext, "催交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                LoginBean bean = Utils.getLoginBean(mContext);
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("accessToken", bean.getAccessToken());
                    map.put("messageId", mMessageId);
                    map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                    map.put("classCode", getIntent().getStringExtra("ClassCode"));
                    // 日志中不输出令牌
                    HashMap<String, String> logParams = new HashMap<String, String>(map);
                    logParams.remove("accessToken");
                    Log.i("wxt", "cj_params:"+logParams.toString());
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * 图片类型
     */
    private int getResoucePicture(String picStr) {
        // Maps an icon key from the attachment data to a mipmap resource; keys are matched
        // exactly, after initDetail trims them.
        int result = 0;
        switch (picStr) {
            case "yun_excel":
                result = R.mipmap.ic_yun_excel;
                break;
            case "yun_file":
                result = R.mipmap.ic_yun_file;
                break;
            case "yun_files":
                result = R.mipmap.ic_yun_files;
                break;
            case "yun_music":
                result = R.mipmap.ic_yun_music;
                break;
            case "yun_other":
                result = R.mipmap.ic_yun_other;
                break;
            case "yun_other_view":
                result = R.mipmap.ic_yun_other_view;
                break;
            case "yun_pdf":
                result = R.mipmap.ic_yun_pdf;
                break;
            case "yun_picture":
                result = R.mipmap.ic_yun_picture;
                break;
            case "yun_ppt":
                result = R.mipmap.ic_yun_ppt;
                break;
            case "yun_video":
                result = R.mipmap.ic_yun_viedo;
                break;
            case "yun_word":
                result = R.mipmap.ic_yun_word;
                break;
            case "msg_class":
                result = R.mipmap.ic_msg_class;
                break;
            case "msg_link":
                result = R.mipmap.ic_msg_link;
                break;
            case "msg_pay":
                result = R.mipmap.ic_msg_pay;
                break;
            case "msg_school":
                result = R.mipmap.ic_msg_school;
                break;
            case "msg_woxue":
                result = R.mipmap.ic_msg_woxue;
                break;
            case "msg_xuban":
                result = R.mipmap.ic_msg_xuban;
                break;
            // Any key not listed above falls back to the link icon, the same image used when a
            // remote icon fails to load.
            default:
                result = R.mipmap.ic_msg_link;
                break;
        }
        return result;
    }

    /**
     * 获取外链详情
     */
    private void getLink(final FileData fileData) {
        // Logs an analytics event before the file info request is queued.
        MobclickAgent.onEvent(this, UmengUtil.TONGXUEQUANFENXIANG);

        ConnectUrl = Constant.GetFileInfo;
        RequestQueue mQueue = this.mQueue;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ConnectUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!TextUtils.isEmpty(json.toString())) {
                                // A response lacking "preview" or "uri" throws inside the try; the
                                // exception is printed and no preview screen opens.
                                String previewUrl = json.getString("preview");
                                String downloadUrl = json.getString("uri");
                                goToPreview(fileData, previewUrl, downloadUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Trace.e(arg0.toString());
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("fullpath", fileData.getFullpath());
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * 跳转预览界面
     */
    private void goToPreview(FileData fileData, String previewUrl, String downloadUrl) {
        // Picks the viewer from the file name's extension, taken after the last dot and
        // lowercased. "Plan.PDF" gives "pdf" and opens the web preview with the preview URL, while
        // "photo.jpg" opens PreviewOtherActivity with the download URL.
        String uri = fileData.getFilename();
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            String type = uri.substring(dot).toLowerCase().replace(".", "");  //小写格式的后缀
            // A name ending in a dot, such as "notes.", yields an empty extension, and no screen
            // is opened.
            if (type.length() > 0) {
                if (type.equals("ppt") || type.equals("pptx") || type.equals("doc") || type.equals("docx") || type.equals("pdf")) {
                    startActivity(new Intent(this, PreviewWebViewActivity.class)
                            .putExtra("previewUrl", previewUrl)
                            .putExtra("title", uri));
                } else {
                    startActivity(new Intent(this, PreviewOtherActivity.class)
                            .putExtra("downloadUrl", downloadUrl)
                            .putExtra("isFromCircleFriendActivity", false)
                            .putExtra("filedata", fileData));
                }
            }
        } else {
            // A name with no dot at all goes to PreviewOtherActivity, without the
            // isFromCircleFriendActivity extra that the other branch sends.
            startActivity(new Intent(this, PreviewOtherActivity.class)
                    .putExtra("downloadUrl", downloadUrl)
                    .putExtra("filedata", fileData));
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" send time, parsed in the device's default time zone, into a
     * relative label; an unparsable string returns "".
     */
    private String getDateFormat(String dateStr) {
        String result = "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(dateStr);

            java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
            long diff = curDate.getTime() - d1.getTime();
            // The difference is split into whole days, then the remaining hours, then the
            // remaining minutes; for example, 2 days 3 hours 10 minutes gives days 2, hours 3,
            // minutes 10.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

            // One to four days shows "N天前", and five or more days shows the month and day, such as
            // "3月5日". Under a day, the label is "N小时前" when at least one hour has passed, and
            // minutes otherwise.
            if (days >= 1) {
                if (days >= 1 && days < 5) {
                    result = Long.toString(days) + "天前";
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
                    result = formatter.format(d1);
                }
            } else if (hours >= 1) {
                result = Long.toString(hours) + "小时前";
            } else {
                // Under a minute, or a send time slightly in the future, gives zero or negative
                // minutes; these are raised to 1, so the label reads "1分钟前".
                if (minutes <= 0) {
                    minutes = 1;
                }
                result = Long.toString(minutes) + "分钟前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wires the praise panel: character counter, scroll-to-bottom on the comment field, close
     * actions, the tips popup, tag loading and the two share buttons. It assigns ed, which
     * onKeyDown and checkDate need.
     */
    private void initPraise() {
        final View view = $( R.id.include_praise);
        final TextView leftNum = (TextView) $( R.id.tv_left_num);
        ed = (EditText) $( R.id.et_praise);
        final ScrollView sv = (ScrollView) $( R.id.sv_praise);
        RelativeLayout layout = (RelativeLayout) $( R.id.rl_praise);
        ImageView ivPraiseClose = (ImageView) $( R.id.iv_praise_close);
        TextView tvPraise = (TextView) $( R.id.tv_praise);

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, for example "12/100个字" after 12
                // characters.
                leftNum.setText(s.length() + "/100个字");
            }
        });

        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping or touching the field scrolls the panel to its bottom. The touch
                // listener returns false, so focus and click handling still proceed.
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        ed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });

        ivPraiseClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation starts and the panel is set GONE at once, and the soft
                // keyboard is hidden.
                Animation animation = AnimationUtils.loadAnimation(HomeWorkTheNextActivity.this, R.anim.praise_animation_out);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
                Utils.hideSoftKeyboard(HomeWorkTheNextActivity.this, ed);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the panel's own background closes it without the animation and without
                // hiding the keyboard.
                view.setVisibility(View.GONE);
            }
        });

        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise label opens a tips popup anchored beside it.
                showPopupWindow(v);
            }
        });

        //标签
        mTagContainerLayout = (TagContainerLayout) findViewById( R.id.tg_praise);
        // Tags are requested each time the panel is wired, and setTagData fills them in when the
        // response arrives.
        getHomeWorkPraiseTag();

        //分享到QQ，WX
        llWeChat = (LinearLayout) $( R.id.ll_share_wx);
        llQQ = (LinearLayout) $( R.id.ll_share_qq);

        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons run the same checks and differ only in the platform passed
                // on; isCanPress blocks taps while a praise request is in flight.
                if (checkDate() && isCanPress) {
                    praiseStudent(SHARE_MEDIA.WEIXIN);
                }
            }
        });
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDate() && isCanPress) {
                    praiseStudent(SHARE_MEDIA.QQ);
                }
            }
        });
    }

    /**
     * 请求标签数据，并设置数据
     */
    private void setTagData(String response) {
        // Expects Status "1" and a Data object of key/text pairs. Each text becomes a tag with the
        // unselected color triple, and mapTags records text to key; for example, Data {"k1":"认真"}
        // shows the tag "认真" and maps it back to "k1".
        try {
            mapTags = new HashMap<String, String>();
            final List<String> tags = new ArrayList<String>();
            final List<int[]> colors = new ArrayList<int[]>();
            int[] col;
            // Reloading the tags clears any earlier selection.
            selTags = new ArrayList<String>();    // 已选的标签
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString("Status"))) {
                JSONObject o = json.getJSONObject("Data");
                for (Iterator iterator = o.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String value = o.getString(key);
                    // The map is keyed by the visible text because tag clicks report only the
                    // text, and praiseStudent needs the key.
                    mapTags.put(value, key);
                    tags.add(value);
                    col = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors.add(col);
                }

                mTagContainerLayout.setTheme(-1);
                mTagContainerLayout.setTagBackgroundColor(0);
                mTagContainerLayout.setBorderColor(0);
                mTagContainerLayout.setTags(tags, colors);
                mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, String text) {
                        // Each click rebuilds the whole color list in tags order, so colors stay
                        // aligned with tags by index, then resets the container with the new
                        // colors. Selected tags get the green triple.
                        colors.clear();
                        int[] col;
                        if (selTags.contains(text)) {
                            selTags.remove(text);
                        } else {
                            selTags.add(text);
                        }
                        for (String t : tags) {
                            if (selTags.contains(t)) {
                                col = new int[]{Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                                colors.add(col);
                            } else {
                                col = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                                colors.add(col);
                            }
                        }
                        mTagContainerLayout.removeAllTags();
                        mTagContainerLayout.setTags(tags, colors);
                    }

                    @Override
                    public void onTagLongClick(int position, String text) {

                    }

                    @Override
                    public void onTagCrossClick(int position) {

                    }
                });
            }
        } catch (Exception e) {
            // A parse failure is logged and leaves the tag container as it was.
            e.printStackTrace();
            Trace.d(e.toString());
        }
    }

    /**
     * 获取评语标签
     */
    private void getHomeWorkPraiseTag() {

        // Plain GET with no parameters; the response string goes straight to setTagData.
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, Constant.HOME_PRAISE_TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setTagData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Trace.e(arg0.toString());
            }
        });

        mQueue.add(mStringRequest);
        // Same 5000 ms timeout with one retry used by the other short requests.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * 验证表扬信息
     */
    private boolean checkDate() {
        // Requires at least one selected student and either a chosen tag or a non-blank comment.
        // It reads praiseStudents and ed, so setViewData and initPraise must have run. For
        // example, two selected students, no tags and a comment of only spaces fail the second
        // check.
        int check = 0;    // 已选择个数
        for (Student bbb : praiseStudents) {
            if (bbb.isSelect()) {
                check++;
            }
        }
        if (check == 0) {
            Toast.makeText(this, "请选择要表扬的学生", Toast.LENGTH_LONG).show();
            return false;
        }
        if (this.selTags.size() == 0 && ed.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请选择或输F入评语后发送", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 表扬学生
     */
    private void praiseStudent(final SHARE_MEDIA type) {
        // Locks the share buttons and shows the loading indicator before sending; every response
        // path hides the indicator and unlocks the buttons.
        this.isCanPress = false;
        showLoading();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HOME_PRAISE_STUDENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hideLoding();
                    isCanPress = true;
                    JSONObject json = new JSONObject(response);
                    // On Status "1", the returned Data.id becomes the shared page's parameter;
                    // otherwise the server's Error text is shown and nothing is shared.
                    if ("1".equals(json.getString("Status"))) {
                        shareToApps(json.getJSONObject("Data").getString("id"), type);
                    } else {
                        Toast.makeText(HomeWorkTheNextActivity.this, json.getString("Error"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoding();
                    isCanPress = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoding();
                Trace.e(arg0.toString());
                isCanPress = true;
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    LoginBean bean = Utils.getLoginBean(HomeWorkTheNextActivity.this);
                    map.put("accessToken", bean.getAccessToken());
                    map.put("messageId", getIntent().getStringExtra("messageId"));
                    map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                    map.put("classCode", getIntent().getStringExtra("ClassCode"));

                    map.put("appType", "teacher");
                    // Only selected praise candidates are sent, their ids gathered in list order.
                    List<String> stuIds = new ArrayList<String>();
                    for (Student bbb : praiseStudents) {
                        if (bbb.isSelect()) {
                            stuIds.add(bbb.getUserId());
                        }
                    }
                    List<String> selKey = new ArrayList<String>();
                    for (String tmp : selTags) {
                        // Each selected tag text is turned back into its key through mapTags.
                        selKey.add(mapTags.get(tmp));
                    }
                    // Lists are flattened by stripping brackets and spaces from toString, so
                    // ["a1", "b2"] becomes "a1,b2", and an empty list becomes an empty value.
                    map.put("studentUserId", stuIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    map.put("selectComment", selKey.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    // The free comment is sent trimmed; it may be empty when tags were chosen.
                    map.put("inputComment", ed.getText().toString().trim());
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }


    /**
     * 分享到微信或QQ
     */
    private void shareToApps(String id, SHARE_MEDIA type) {
        // The share link is SHARE_PRAISE + "?id=" + the praise id, passed through
        // Utils.addTimeAndAppIdForH5 and set as the share target along with a fixed title, text
        // and image.
        String url = Constant.SHARE_PRAISE + "?";
        String param = "id=" + id;
        String shareTitle = "这几位同学的作业做的太好了，快来看看吧！";
        SharePlatformUtils.initUmengShare(this, "努力和用心的同学都值得表扬~",
                R.mipmap.pic_share_priase_work,
                Utils.addTimeAndAppIdForH5(url + param), shareTitle);
        // Posts to the chosen platform through the shared controller; onComplete only records the
        // result code in canReloadData.
        mController.postShare(this, type, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Log.d("woxue", "微信分享开始.");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                Log.d("woxue", "微信分享成功(200). i=" + i);
                if (40000 == i) {
                    canReloadData = false;
                } else {
                    canReloadData = true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the praise panel is visible closes it with the exit animation, hides the
        // keyboard and consumes the key; otherwise the default handling runs. The ed null check
        // means the panel must have been wired by initPraise.
        boolean flag = false;
        final View view = $( R.id.include_praise);
        if (keyCode == KeyEvent.KEYCODE_BACK && ed != null && view.getVisibility() == View.VISIBLE) {
            Utils.hideSoftKeyboard(HomeWorkTheNextActivity.this, ed);
            Animation animation = AnimationUtils.loadAnimation(HomeWorkTheNextActivity.this, R.anim.praise_animation_out);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Shows the praise tips popup to the right of the anchor view, vertically centred on it.
     */
    private void showPopupWindow(View v) {
        //加载布局
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popwindow_inprais_tips, null);

        //测量布局尺寸
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //获取尺寸
        int popupHeight = popupView.getMeasuredHeight();
        // The popup content is measured unconstrained, so its height is known before it is shown.
        int popupWidth = popupView.getMeasuredWidth();
        //初始化popupWindow对象
        if (popupWindow == null) {
            // The window is created on first use and reused on later calls.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //显示popupWindow窗口
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset is the anchor width plus 8 dp; the y offset moves up from the anchor's
        // bottom by half the popup plus half the anchor. For example, a 100 px wide, 40 px tall
        // anchor, a 60 px popup and 8 dp = 16 px give offsets 116 and -50, so the popup extends 10
        // px above and 10 px below the anchor.
        popupWindow.showAsDropDown(v, v.getWidth() + Utils.dip2px(this, 8), -(popupHeight / 2 + v.getHeight() / 2));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it and is consumed; other touches pass
                // through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }

        });

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's own content also dismisses it.
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

    }


    /**
     * Makes the toolbar the action bar with an up arrow, whose android.R.id.home click
     * onOptionsItemSelected turns into finish.
     */
    private void initData() {

        toolbar.setNavigationIcon(R.mipmap.ic_back_green);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

        layoutInflater = LayoutInflater.from(this);
        // The pager uses the fragment adapter, and the tabs are built from its two pages.
        mSectionsPagerAdapter = new TypeFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mSectionsPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);

    }

    private void initBaseView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.ctb);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_appbar);

        // The toolbar's own title is blanked, so only the custom name and code text views inside
        // it show.
        toolbar.setTitle("");
        final TextView tvName = (TextView) toolbar.findViewById(R.id.tv_class_name);
        final TextView tvCode = (TextView) toolbar.findViewById(R.id.tv_class_num);
        final TextView tvNameHead = (TextView) findViewById(R.id.tv_class_name_head);
        final TextView tvCodeHead = (TextView) findViewById(R.id.tv_class_num_head);

        // The "content" and "class_num" extras fill both the toolbar texts and the expanded header
        // texts.
        tvName.setText(getIntent().getStringExtra("content"));
        tvCode.setText(getIntent().getStringExtra("class_num"));

        tvNameHead.setText(getIntent().getStringExtra("content"));
        tvCodeHead.setText(getIntent().getStringExtra("class_num"));


        // Classifies the app bar by its offset: 0 is EXPANDED, an absolute offset of at least the
        // total scroll range is COLLAPSED, and anything between is IDLE. The toolbar name and code
        // hide only when fully expanded. With a range of 300, offsets 0, -120 and -300 give
        // EXPANDED, IDLE and COLLAPSED.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // Visibility changes only on a state transition; repeated offsets within the
                    // same state just reassign mCurrentState.
                    if (mCurrentState != State.EXPANDED) {
                        onStateChanged(appBarLayout, State.EXPANDED);
                        tvName.setVisibility(View.GONE);
                        tvCode.setVisibility(View.GONE);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        onStateChanged(appBarLayout, State.COLLAPSED);
                        tvName.setVisibility(View.VISIBLE);
                        tvCode.setVisibility(View.VISIBLE);
                    }
                    mCurrentState = State.COLLAPSED;
                } else {
                    if (mCurrentState != State.IDLE) {
                        onStateChanged(appBarLayout, State.IDLE);
                        tvName.setVisibility(View.VISIBLE);
                        tvCode.setVisibility(View.VISIBLE);
                    }
                    mCurrentState = State.IDLE;
                }
            }
        });

    }

    /**
     * Starts as IDLE, so the first offset of 0 counts as a transition and hides the toolbar texts.
     */
    private State mCurrentState = State.IDLE;

    private void onStateChanged(AppBarLayout appBarLayout, State state) {
    }

    /**
     * The three app bar positions tracked by the offset listener.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE,
    }

    /**
     * View-based pager that inflates each page on first use and keeps it in mTypeViewList. Both
     * arrays need at least two entries, because getCount returns 2.
     */
    class TypePageAdapter extends PagerAdapter {

        private View[] mTypeViewList;

        private String[] mTitles;

        public TypePageAdapter(View[] mTypeViewList, String[] mTitles) {
            this.mTypeViewList = mTypeViewList;
            this.mTitles = mTitles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            // The first visit inflates the page, wires it through initBaseHomeWork and caches it;
            // later visits re-add the cached view.
            if (mTypeViewList[position] == null) {
                view = View.inflate(HomeWorkTheNextActivity.this, R.layout.activity_home_work_1, null);
                initBaseHomeWork(view);
                container.addView(view);
                mTypeViewList[position] = view;
            } else {
                container.addView(mTypeViewList[position]);
                view = mTypeViewList[position];
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; the cached entry remains, so
            // instantiateItem can add it back.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * ViewPager适配类
     */
    class TypeFragmentPagerAdapter extends FragmentPagerAdapter {

        public TypeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Both positions create HomeWorkStuFragment.newInstance(2). FragmentPagerAdapter calls
         * getItem only for positions it has not already attached, and any position other than 0 or
         * 1 would yield null, which a getCount of 2 keeps out of range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HomeWorkStuFragment.newInstance(2);
                    break;
                case 1:
                    fragment = HomeWorkStuFragment.newInstance(2);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() { //此方法用来决定有多少个界面。
            return 2;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the RGB channels and multiplies alpha by fraction, truncating the result; 0xFF336699
     * with 0.5 gives alpha 127, which is 0x7F336699. A fraction between 0 and 1 keeps alpha within
     * 0 to 255.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

}
