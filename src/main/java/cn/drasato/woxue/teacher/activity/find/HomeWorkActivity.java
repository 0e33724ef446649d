/*
 * Shows one homework message to a teacher and what the class did with it: the homework body comes
 * from one POST request, then the per-student status lists from a second. Data flows from
 * getWorkDetail to initDetail (text, pictures, attachment link) and then from getData to
 * setViewData (counts, visibility, grid adapters), which calls setListener. onResume reruns that
 * chain on every resume unless a share callback cleared canReloadData. All requests go through the
 * Volley queue in mQueue, which initializeData creates if absent before it sends anything and
 * onDestroy stops. initPraise wires the praise panel once; its share buttons post the chosen
 * students and comments, then share a page built from the returned id.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.DirListActivity;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.PreviewOtherActivity;
import cn.drasato.woxue.teacher.activity.PreviewWebViewActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkDeatilActivity;
import cn.drasato.woxue.teacher.activity.find.TPSTitleNumberActivity;
import cn.drasato.woxue.teacher.activity.find.TPSTitleNumberGXZYActivity;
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
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.NineGridlayout;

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
 * Acts as its own click listener, but onClick reacts only to the btn_back id. Student taps lead
 * either to an answer-card screen or to a list-style detail screen.
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvHeadTitle;
    private TextView tvNotDo;
    private TextView tvHasDo;
    private TextView tvHasDoIndividual;
    private TextView tvViewVideo;
    private TextView tvAllNotDo;
    private GridView gvViewVideo;
    private GridView gvNotDo;
    private GridView gvHasDo;
    private GridView gvHasDoIndividual;
    private RelativeLayout rlAllDo;
    private RelativeLayout rlAllNotDo;
    /**
     * Status lists from the second request. Each successful getData replaces it, and
     * toHomeworkPage passes it whole to the next screen as a serializable extra.
     */
    private HomePageBean mHomePageBean;
    private StudentGridAdapter mViewVideoAdapter;
    private StudentGridAdapter mNotDoAdapter;
    private StudentGridAdapter mHasDoAdapter;
    private StudentGridAdapter mHasDoIndividualAdapter;
    /**
     * Read from the "messageId" extra and sent with getData and the reminder request;
     * getWorkDetail and praiseStudent read the extra again themselves.
     */
    private String mMessageId;
    private String mContent;
    /**
     * Set only when the first response's Status is "1". initDetail and the attachment click
     * listener both read it, so it must be non-null before initDetail runs.
     */
    private HomeWorkMainBean entity;
    /**
     * Assigned in getLink just before that method posts to it.
     */
    private String ConnectUrl;
    private TextView homeworkcontent;
    private TextView dateFormatAgo;
    private RequestQueue mQueue;
    /**
     * Guards initPraise so its listeners and the tag request are set up once, even though
     * initializeData runs on every resume.
     */
    private boolean hasLoad;
    private ImageView ivPraise;
    /**
     * Starts false and is set true only in setViewData, when some submitted student has a nonzero
     * postil status; the praise icon's click checks it before opening the panel.
     */
    private boolean isCanPraise = false;
    private TagContainerLayout mTagContainerLayout;
    /**
     * Maps each tag's display text to its server key. setTagData builds it and praiseStudent uses
     * it to turn selected texts back into keys.
     */
    Map<String, String> mapTags;
    /**
     * Display texts of the tags the teacher has selected, in the order they were tapped; checkDate
     * also accepts a praise with no tags if the typed comment is not blank.
     */
    List<String> selTags = new ArrayList<>();
    /**
     * Cleared while a praise upload is in flight and restored on every outcome, so repeated taps
     * on the share buttons send one request.
     */
    private boolean isCanPress = true;
    EditText ed;
    /**
     * Compared only with "20" and "22"; it picks label texts, which groups may show, which
     * answer-card screen opens, and how the attachment link opens.
     */
    private String msgTypeCode;
    /**
     * When non-empty, tapping a student opens an answer-card screen instead of the list-style
     * detail.
     */
    private String mTpsTestUrl;
    private StudentGridAdapter mPraiseAdapter;
    /**
     * Subset of the submitted list shown in the praise grid. Selection lives on each Student
     * through isSelect/setSelect, and the grid click, checkDate and praiseStudent all count or
     * read it.
     */
    private List<Student> praiseStudents;
    private Context mContext = this;
    /**
     * Set only by the share callback; when false, initializeData skips both network requests, so
     * the lists on screen stay as they were.
     */
    private boolean canReloadData = true;

    private NineGridlayout ninePic;
    private LinearLayout panLink;
    private TextView panText;
    private ImageView panImg;

    LinearLayout llWeChat;
    LinearLayout llQQ;
    /**
     * Share service used by shareToApps; SharePlatformUtils.initUmengShare is called with the
     * content before each postShare.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Passed as the homeFinishType extra and compared in toHomeworkPage to choose which adapter
     * supplies the tapped student.
     */
    public static final String homeFinishType1 = "1"; //homeFinishType: 1-Submit, 2-SubmitPersonality, 3-NotSubmit
    public static final String homeFinishType2 = "2";
    public static final String homeFinishType3 = "3";
    private GridView nsgPraise;
    private LinearLayout tvHmAlter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_work);
    }

    @Override
    protected void initializeView() {
        // Views of the attachment header are looked up later in initDetail, and praise-panel views
        // in initPraise.
        tvHeadTitle = $(R.id.tv_title_back);
        tvNotDo = $(R.id.tv_group_not_do);
        tvHasDo = $(R.id.tv_group_has_do);
        tvHasDoIndividual = $(R.id.tv_group_has_do_individual);
        gvNotDo = $(R.id.ngv_not_do);
        gvHasDo = $(R.id.ngv_has_do);
        gvHasDoIndividual = $(R.id.ngv_has_do_individual);
        tvViewVideo = $(R.id.tv_group_has_view_video);
        gvViewVideo = $(R.id.ngv_has_view_video);
        tvAllNotDo = $(R.id.tv_group_all_not_do);
        rlAllDo = $(R.id.rl_all_do);
        rlAllNotDo = $(R.id.rl_all_not_do);
        tvHmAlter = $(R.id.tv_hm_alter);
        ivPraise = $(R.id.iv_praise);
        nsgPraise = $(R.id.ngv_praise);
        // The remind button asks for confirmation first; the request is sent only from the
        // dialog's confirm callback.
        tvHmAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeWorkAlter();
            }
        });
    }

    /**
     * Rereads every intent extra on each call, since onResume calls it on each return to the
     * screen.
     */
    @Override
    protected void initializeData() {
        mMessageId = getIntent().getStringExtra("messageId");
        mContent = getIntent().getStringExtra("content");
        msgTypeCode = getIntent().getStringExtra("msgTypeCode");
        mTpsTestUrl = getIntent().getStringExtra("tpsTestUrl");
        // 设置内容
        tvHeadTitle.setText(mContent);

        // The queue is created on the first pass and reused on later resumes.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }

        // Stays false after a share callback reports 40000, until a later share reports another
        // code.
        if (canReloadData) {
            getWorkDetail();
        }

        // 评赞赏
        if (!hasLoad) {
            initPraise();
            hasLoad = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other id falls to default and does nothing.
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
        // initializeData runs on every resume, not only once. Each time it reuses the request
        // queue and refetches the detail unless canReloadData is false, while hasLoad limits
        // initPraise to the first pass.
        initializeData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down; requests still queued
        // are not processed after this.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Turns mHomePageBean into label texts, visibility and adapters. The submitted, unsubmitted
     * and personality lists must be non-null because their sizes are read without checks; only the
     * finish-half list is null-checked. Several later blocks overwrite what earlier ones set, so
     * for tvNotDo the last rule, based on msgTypeCode, decides the final visibility.
     */
    private void setViewData() {

        // For code "20" the submitted and unsubmitted labels use the summary wording, and
        // tvAllNotDo is set only by the branches below.
        if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
            tvHasDo.setText(mHomePageBean.getSubmittedList().size() + getString(R.string.students_all_submitted));
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + "人未交作业");
        } else {
            tvHasDo.setText(mHomePageBean.getSubmittedList().size() + getString(R.string.students_view_homework));
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + getString(R.string.students_not_submitted_2));
            tvAllNotDo.setText(mHomePageBean.getUnSubmitPersonalityList().size() + "人未交作业");
        }

        // The text is always set here; whether the label shows is decided by the branches below
        // and the personality block further down.
        tvHasDoIndividual.setText(mHomePageBean.getUnSubmitPersonalityList().size() + getString(R.string.students_not_submitted_individual));

        // Four branches cover each empty/non-empty combination of the personality and unsubmitted
        // lists. With 3 unsubmitted and 2 personality students both labels show, and the summary
        // reads 5 followed by its suffix, because the two int sizes are added before the string is
        // appended.
        if (mHomePageBean.getUnSubmitPersonalityList().size() != 0 && mHomePageBean.getUnSubmittedList().size() != 0) {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + mHomePageBean.getUnSubmitPersonalityList().size() + "人未交全部作业");
        } else if (mHomePageBean.getUnSubmitPersonalityList().size() != 0 && mHomePageBean.getUnSubmittedList().size() == 0) {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.GONE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + mHomePageBean.getUnSubmitPersonalityList().size() + "人未交全部作业");
        } else if (mHomePageBean.getUnSubmitPersonalityList().size() == 0 && mHomePageBean.getUnSubmittedList().size() != 0) {
            tvHasDoIndividual.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.VISIBLE);
            tvAllNotDo.setVisibility(View.VISIBLE);
            rlAllNotDo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + "人未交全部作业");
            } else {
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + "人未交作业");
            }
        } else if (mHomePageBean.getUnSubmitPersonalityList().size() == 0 && mHomePageBean.getUnSubmittedList().size() == 0) {
            tvHasDoIndividual.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.GONE);
            tvAllNotDo.setVisibility(View.GONE);
            rlAllNotDo.setVisibility(View.GONE);
        }

        //防止初始值为空
        if (mHomePageBean.getFinishHalfList() != null) {

            tvViewVideo.setText(mHomePageBean.getFinishHalfList().size() + getString(R.string.students_view_video));
            tvHasDo.setText(mHomePageBean.getSubmittedList().size() + "人已交作业");
            tvNotDo.setText(mHomePageBean.getUnSubmittedList().size() + getString(R.string.students_not_submitted));

            if (mHomePageBean.getFinishHalfList().size() == 0) {
                tvViewVideo.setVisibility(View.GONE);
                gvViewVideo.setVisibility(View.GONE);
            } else {
                tvViewVideo.setVisibility(View.VISIBLE);
                gvViewVideo.setVisibility(View.VISIBLE);
            }

            // Second four-way split, this time on finish-half and unsubmitted counts. With 4
            // unsubmitted and 2 finish-half students the summary becomes "6人未交作业", replacing the
            // text from the first split.
            if (mHomePageBean.getFinishHalfList().size() != 0 && mHomePageBean.getUnSubmittedList().size() != 0) {
                tvViewVideo.setVisibility(View.VISIBLE);
                tvNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + mHomePageBean.getFinishHalfList().size() + "人未交作业");
            } else if (mHomePageBean.getFinishHalfList().size() != 0 && mHomePageBean.getUnSubmittedList().size() == 0) {
                tvViewVideo.setVisibility(View.VISIBLE);
                tvNotDo.setVisibility(View.GONE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getFinishHalfList().size() + getString(R.string.students_view_video));
                tvAllNotDo.setText(mHomePageBean.getFinishHalfList().size() + "人未交作业");
            } else if (mHomePageBean.getFinishHalfList().size() == 0 && mHomePageBean.getUnSubmittedList().size() != 0) {
                tvViewVideo.setVisibility(View.GONE);
                tvNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setVisibility(View.VISIBLE);
                rlAllNotDo.setVisibility(View.VISIBLE);
                tvAllNotDo.setText(mHomePageBean.getUnSubmittedList().size() + "人未交作业");
            } else if (mHomePageBean.getFinishHalfList().size() == 0 && mHomePageBean.getUnSubmittedList().size() == 0) {
                tvViewVideo.setVisibility(View.GONE);
                tvNotDo.setVisibility(View.GONE);
                tvAllNotDo.setVisibility(View.GONE);
                rlAllNotDo.setVisibility(View.GONE);
            }

            // 监测--观看超过50%的学生列表
            mViewVideoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getFinishHalfList(), false);
            gvViewVideo.setAdapter(mViewVideoAdapter);
            // item点击事件
            gvViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(mContext, "点击'催交作业'催Ta交作业吧", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // With no finish-half list the group's label and grid are both hidden.
            tvViewVideo.setVisibility(View.GONE);
            gvViewVideo.setVisibility(View.GONE);
        }

        // 未交
        if (mHomePageBean.getUnSubmittedList().size() == 0) {
            gvNotDo.setVisibility(View.GONE);
            tvNotDo.setVisibility(View.GONE);
        } else {
            gvNotDo.setVisibility(View.VISIBLE);
            tvNotDo.setVisibility(View.VISIBLE);
        }

        // 已交
        if (mHomePageBean.getSubmittedList().size() != 0) {
            tvHasDo.setVisibility(View.VISIBLE);
            gvHasDo.setVisibility(View.VISIBLE);
            rlAllDo.setVisibility(View.VISIBLE);
            // Stops at the first student with either postil status nonzero, swaps the praise icon
            // and sets isCanPraise; with none found the flag keeps its earlier value.
            for (Student s : mHomePageBean.getSubmittedList()) {
                if (s.getHomeworkPostilStatus() != 0 || s.getHomeworkPostilStatus2() != 0) {
                    ivPraise.setImageResource(R.mipmap.ic_praise);
                    isCanPraise = true;
                    break;
                }
            }
        } else {
            tvHasDo.setVisibility(View.GONE);
            gvHasDo.setVisibility(View.GONE);
            rlAllDo.setVisibility(View.GONE);
        }

        // 交作业的个性化练习学生
        if (mHomePageBean.getUnSubmitPersonalityList().size() == 0) {
            tvHasDoIndividual.setVisibility(View.GONE);
            gvHasDoIndividual.setVisibility(View.GONE);
        } else {
            tvHasDoIndividual.setVisibility(View.VISIBLE);
            gvHasDoIndividual.setVisibility(View.VISIBLE);
        }


        // Runs last for tvNotDo: it can be visible only for codes "20" or "22" and only with
        // unsubmitted students; for any other code it hides even when students have not submitted.
        if ((!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) || (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("22"))) {
            if (mHomePageBean.getUnSubmittedList().size() != 0) {
                tvNotDo.setVisibility(View.VISIBLE);
            } else {
                tvNotDo.setVisibility(View.GONE);
            }

        } else {
            tvNotDo.setVisibility(View.GONE);
        }

        // The remind button shows whenever either the unsubmitted or the personality list has
        // anyone in it.
        if (mHomePageBean.getUnSubmittedList().size() == 0 && mHomePageBean.getUnSubmitPersonalityList().size() == 0) {
            tvHmAlter.setVisibility(View.GONE);
        } else {
            tvHmAlter.setVisibility(View.VISIBLE);
        }


        // Adapters are rebuilt on every load, so a position in the item click listeners indexes
        // the lists of the latest response.
        mNotDoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getUnSubmittedList(), false);
        gvNotDo.setAdapter(mNotDoAdapter);
        mHasDoAdapter = new StudentGridAdapter(mContext, mHomePageBean.getSubmittedList(), true);
        gvHasDo.setAdapter(mHasDoAdapter);
        mHasDoIndividualAdapter = new StudentGridAdapter(mContext, mHomePageBean.getUnSubmitPersonalityList(), true);
        gvHasDoIndividual.setAdapter(mHasDoIndividualAdapter);

        //初始化表扬学生
        praiseStudents = new ArrayList<>();
        if (mHomePageBean.getSubmittedList().size() > 0) {
            for (Student s : mHomePageBean.getSubmittedList()) {
                if (s.getHomeworkPostilStatus() != 0 || s.getHomeworkPostilStatus2() != 0) {
                    praiseStudents.add(s);
                }
            }
        }
        List<Student> submitted = mHomePageBean.getSubmittedList();

        //初始化表扬学生list
        mPraiseAdapter = new StudentGridAdapter(mContext, praiseStudents, false, "praise", null, 0);
        nsgPraise.setAdapter(mPraiseAdapter);
        // Called after the adapters exist; the listeners read the adapter fields at click time, so
        // they pick up adapters rebuilt by later loads.
        setListener();
    }

    private void setListener() {
        // item点击事件
        gvNotDo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mContext, "点击'催交作业'催Ta交作业吧", Toast.LENGTH_SHORT).show();
            }


        });

        // item点击事件
        gvHasDo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toHomeworkPage(position, homeFinishType1, mHasDoAdapter);
            }
        });

        // Personality students open with type "2".
        gvHasDoIndividual.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toHomeworkPage(position, homeFinishType2, mHasDoIndividualAdapter);
            }
        });

        // 表扬点击事件
        ivPraise.setOnClickListener(new View.OnClickListener() {
            // The praise panel opens only after setViewData found a student with a nonzero postil
            // status; otherwise a toast explains why it stays closed.
            @Override
            public void onClick(View view) {
                if (isCanPraise) {
                    View praiseView = $(R.id.include_praise);
                    praiseView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "批改作业后才能表扬学生哦", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 表扬已经交的学生
        nsgPraise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Student student = (Student) mPraiseAdapter.getItem(position);

                //选中超过五个 则不能进行点击。
                int check = 0;
                for (Student s : praiseStudents) {
                    if (s.isSelect()) {
                        check++;
                    }
                }

                if (student.isSelect()) {
                    student.setSelect(false);
                } else if (check >= 5) {
                    Toast.makeText(HomeWorkActivity.this, "最多只能表扬5名学生", Toast.LENGTH_LONG).show();
                } else {
                    student.setSelect(true);
                }

                mPraiseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses the screen for a tapped student. With a test url, code "20" opens one answer-card
     * screen and any other code another; without one, the list-style detail opens. Position must
     * be valid in the adapter it is looked up in.
     */
    private void toHomeworkPage(int position, String homeFinishType, StudentGridAdapter adapter) {
        if (!TextUtils.isEmpty(mTpsTestUrl)) {//显示 页码答题卡详情
            // In this branch the student comes from the adapter that matches homeFinishType; the
            // adapter argument is used only for type "3".
            if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")) {
                Intent intent = new Intent(mContext, TPSTitleNumberGXZYActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tpsTestUrl", mTpsTestUrl);
                Student student = null;
                if (homeFinishType.equals(HomeWorkActivity.homeFinishType1)) {//已完成全部
                    student = (Student) mHasDoAdapter.getItem(position);
                } else if (homeFinishType.equals(HomeWorkActivity.homeFinishType2)) {//已完成个性化，即做错
                    student = (Student) mHasDoIndividualAdapter.getItem(position);
                } else if (homeFinishType.equals(HomeWorkActivity.homeFinishType3)) {//未完成
                    student = (Student) adapter.getItem(position);
                }

                // The showPraise key is added only when a postil status is nonzero; otherwise the
                // receiving screen sees no key at all.
                if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                    //批作业还是表扬后 显示表扬图标
                    bundle.putBoolean("showPraise", true);
                }

                bundle.putString("homeFinishType", homeFinishType);
                bundle.putString("StudentId", student.getUserId());
                bundle.putSerializable("tpsTestId", student.getTpsTestId());
                // The whole status bean and the clicked position go together, so the next screen
                // receives every list, not just the student.
                bundle.putSerializable("mHomePageBean", mHomePageBean);
                bundle.putInt("clickItemPosition", position);
                bundle.putString("mMessageId", mMessageId);
                bundle.putString("msgTypeCode", msgTypeCode);
                // Intent extras are read under "ClassCode"/"SchoolId" but forwarded under
                // "classCode"/"schoolId".
                bundle.putString("classCode", getIntent().getStringExtra("ClassCode"));
                bundle.putString("schoolId", getIntent().getStringExtra("SchoolId"));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                //监测--跳转到显示题目的答题卡详情
                Intent intent = new Intent(mContext, TPSTitleNumberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tpsTestUrl", mTpsTestUrl);
                // This answer-card path always looks the student up in the adapter it was given.
                Student student = (Student) adapter.getItem(position);
                if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                    //批作业还是表扬后 显示表扬图标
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
        } else {//显示 列表详情
            // The list-style detail gets the bean and position but neither StudentId nor
            // homeFinishType.
            Intent intent = new Intent(mContext, HomeWorkDeatilActivity.class);
            Bundle bundle = new Bundle();
            Student student = (Student) adapter.getItem(position);

            if (student.getHomeworkPostilStatus() != 0 || student.getHomeworkPostilStatus2() != 0) {
                //批作业还是表扬后 显示表扬图标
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
     * First of the two chained requests. The loading view shown here is hidden only by getData's
     * handlers, which is why every outcome below ends by calling getData.
     */
    private void getWorkDetail() {
        showLoading();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HomeworkMain,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Status is compared as the string "1"; on any other value entity
                            // keeps its previous value and initDetail is skipped.
                            if ("1".equals(json.getString("Status"))) {
                                entity = JsonUtil.fromJson(json.getString("Data"), HomeWorkMainBean.class);
                                initDetail();
                            }
                            // getData is chained here even when Status is not "1", and its handler
                            // is the one that hides the loading view shown in getWorkDetail. An
                            // exception from parsing or initDetail still reaches it from the catch.
                            getData();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                Trace.d(e1.toString());
                            }
                            // A parse or view error still moves on to the status-list request, so
                            // the loading view is cleared.
                            getData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(error.toString());
                // A network failure also moves on to getData, so the student lists can load even
                // when the homework body fails.
                getData();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("accessToken", Utils.getLoginBean(HomeWorkActivity.this).getAccessToken());
                    map.put("messageId", getIntent().getStringExtra("messageId"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
        // 5000 ms initial timeout, one retry, backoff multiplier 1.0.
        mStringRequest.setRetryPolicy(
                new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * Second request in the chain; it fills mHomePageBean and always ends by hiding the loading
     * view, whether it succeeds, gets a bad Status, throws, or fails on the network.
     */
    private void getData() {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HomeWorkSendToStudent,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            // Status is read as an int here, unlike the string comparison in
                            // getWorkDetail; a missing or non-numeric value throws into the catch.
                            if (json.getInt("Status") == 1) {
                                // An exception from parsing or from setViewData is logged and the
                                // previous lists stay on screen.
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
            public void onErrorResponse(VolleyError error) {
                Trace.e(error.toString());
                hideLoding();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                LoginBean mInfo = Utils.getLoginBean(mContext);
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("accessToken", mInfo.getAccessToken());
                    map.put("messageId", mMessageId);
                    map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                    map.put("classCode", getIntent().getStringExtra("ClassCode"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        // Allows 100000 ms before the single retry, far longer than the 5000 ms used by the other
        // requests.
        mStringRequest.setRetryPolicy(
                new DefaultRetryPolicy(100000, 1, 1.0f));
        mQueue.add(mStringRequest);
    }


    /**
     * Fills the homework header from entity. Views are looked up on every call, and the content
     * string must be non-null because it is trimmed.
     */
    private void initDetail() {

        homeworkcontent = (TextView) findViewById(R.id.homeworkcontent);
        dateFormatAgo = (TextView) findViewById(R.id.dateFormatAgo);
        ninePic = (NineGridlayout) findViewById(R.id.ninePic);
        panLink = (LinearLayout) findViewById(R.id.panLink);
        panText = (TextView) findViewById(R.id.panText);
        panImg = (ImageView) findViewById(R.id.panImg);

        homeworkcontent.setText(entity.getHomework().getContent());
        // Blank or whitespace-only content hides the text view.
        if (entity.getHomework().getContent().trim().equals("")) {
            homeworkcontent.setVisibility(View.GONE);
        }
        dateFormatAgo.setText(getDateFormat(entity.getHomework().getSendTime()));

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_pic);
        RealmList<PicturesBean> listPics = new RealmList<PicturesBean>();
        // Copies each Pictures item into a PicturesBean for the nine-grid layout. The loop bound
        // is getPicturesCount, so the pictures list must hold at least that many entries.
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
            ninePic.setImagesData(listPics, false,false);
        }

        final BitmapUtils bitmapUtils;
        // The attachment row shows when any of pan, video or tps is present.
        if (entity.getHomework().getPan() != null || entity.getHomework().getVideo() != null || entity.getHomework().getTps() != null) {
            panLink.setVisibility(View.VISIBLE);
            bitmapUtils = new BitmapUtils(this);
            String picStr = "";
            String contentStr = "";
            // When more than one is present the later check wins, so tps overrides video, which
            // overrides pan, for both icon and text.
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
            // A picture value containing "http" is loaded remotely, falling back to the link icon
            // on failure; any other value is treated as an icon name and mapped by
            // getResoucePicture.
            if (picStr.contains("http")) {
                bitmapUtils.display(panImg, picStr, null, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        imageView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                        imageView.setImageResource(R.mipmap.ic_msg_link);
                    }
                });
            } else {
                panImg.setImageResource(getResoucePicture(picStr.trim()));
            }
            // Content is rendered with Html.fromHtml, so markup in it shows as styled text.
            panText.setText(Html.fromHtml(contentStr));
            panLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Codes "20" and "22" both open the tps link in the web view and differ only
                    // in the isTransTitleBar flag.
                    if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("20")){
                        Intent intent = new Intent(HomeWorkActivity.this, WVBasicActivity.class);
                        intent.putExtra("url", entity.getHomework().getTps().getLink());
                        intent.putExtra("Title", entity.getHomework().getTps().getContent());
                        intent.putExtra("isTransTitleBar",true);//是否去除titlebar
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(msgTypeCode) && msgTypeCode.equals("22")) {
                        Intent intent = new Intent(HomeWorkActivity.this, WVBasicActivity.class);
                        intent.putExtra("url", entity.getHomework().getTps().getLink());
                        intent.putExtra("Title", entity.getHomework().getTps().getContent());
                        intent.putExtra("isTransTitleBar",false);
                        startActivity(intent);
                    } else {
                        // Pan with a null link fetches file info and previews the file; pan with a
                        // non-blank link opens the directory list. A blank link, e.g. "  ",
                        // matches neither and falls through to the video and then the tps checks.
                        if (entity.getHomework().getPan() != null && entity.getHomework().getPan().getLink() == null) {
                            FileData fileData = new FileData();
                            fileData.setFullpath(entity.getHomework().getPan().getFullpath());
                            fileData.setFilename(entity.getHomework().getPan().getContent());
                            fileData.setFilehash(entity.getHomework().getPan().getHash());
                            fileData.setFilesize(entity.getHomework().getPan().getFilesize());
                            getLink(fileData);
                        } else if (entity.getHomework().getPan() != null && entity.getHomework().getPan().getLink() != null && !entity.getHomework().getPan().getLink().trim().equals("")) {
                            Intent intent = new Intent(HomeWorkActivity.this, DirListActivity.class);
                            intent.putExtra("fullpath", entity.getHomework().getPan().getFullpath());
                            intent.putExtra("filename", entity.getHomework().getPan().getContent());
                            startActivity(intent);
                        } else if (entity.getHomework().getVideo() != null) {
                            Intent intent = new Intent(HomeWorkActivity.this, MediaPlayActivity.class);
                            intent.putExtra("videoId", entity.getHomework().getVideo().getCcId());
                            intent.putExtra("videoTitle", entity.getHomework().getVideo().getContent());
                            startActivity(intent);
                        } else if (entity.getHomework().getTps() != null) {
                            Intent intent = new Intent(HomeWorkActivity.this, WVBasicActivity.class);
                            intent.putExtra("url", entity.getHomework().getTps().getLink());
                            intent.putExtra("Title", entity.getHomework().getTps().getContent());
                            startActivity(intent);
                        }
                    }

                }
            });
        }
    }

    /**
     * Shows a confirm dialog; only confirm sends the reminder, cancel does nothing.
     */
    private void homeWorkAlter() {
        ConfirmView confirmView = new ConfirmView(mContext);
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

    private void doPushHomeWorkAlter() {
        // This request uses the activity's shared queue.
        RequestQueue mQueue = this.mQueue;
        StringRequest mStringRequest =
                new StringRequest(Request.Method.POST, Constant.submitHomeworkRemind,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // Only a parse exception or a network error shows the failure
                                    // toast; a well-formed reply whose Status is not 1 gives no
                                    // feedback.
                                    if (json.getInt("Status") == 1) {
                                        Toast.makeText(mContext, "已提醒学生交作业", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(mContext, "催交失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "催交失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected HashMap<String, String> getParams() throws AuthFailureError {
                        LoginBean mInfo = Utils.getLoginBean(mContext);
                        HashMap<String, String> map = new HashMap<String, String>();
                        try {
                            map.put("accessToken", mInfo.getAccessToken());
                            map.put("messageId", mMessageId);
                            map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                            map.put("classCode", getIntent().getStringExtra("ClassCode"));
                            // 日志中不输出 accessToken
                            HashMap<String, String> logParams = new HashMap<String, String>(map);
                            logParams.remove("accessToken");
                            Log.i("wxt", "cj_params:" + logParams.toString());
                        } catch (Exception e) {
                            Trace.e(e.toString());
                        }
                        return map;
                    }
                };
        mQueue.add(mStringRequest);
    }


    /**
     * Maps an icon name to a mipmap id; any name that matches no case gets the link icon, the same
     * as "msg_link".
     */
    private int getResoucePicture(String fileName) {
        int imgId = R.mipmap.ic_msg_link;
        switch (fileName) {
            case "msg_class":
                imgId = R.mipmap.ic_msg_class;
                break;
            case "msg_link":
                imgId = R.mipmap.ic_msg_link;
                break;
            case "msg_pay":
                imgId = R.mipmap.ic_msg_pay;
                break;
            case "msg_school":
                imgId = R.mipmap.ic_msg_school;
                break;
            case "msg_woxue":
                imgId = R.mipmap.ic_msg_woxue;
                break;
            case "msg_xuban":
                imgId = R.mipmap.ic_msg_xuban;
                break;
            case "yun_excel":
                imgId = R.mipmap.ic_yun_excel;
                break;
            case "yun_file":
                imgId = R.mipmap.ic_yun_file;
                break;
            case "yun_files":
                imgId = R.mipmap.ic_yun_files;
                break;
            case "yun_music":
                imgId = R.mipmap.ic_yun_music;
                break;
            case "yun_other":
                imgId = R.mipmap.ic_yun_other;
                break;
            case "yun_other_view":
                imgId = R.mipmap.ic_yun_other_view;
                break;
            case "yun_pdf":
                imgId = R.mipmap.ic_yun_pdf;
                break;
            case "yun_picture":
                imgId = R.mipmap.ic_yun_picture;
                break;
            case "yun_ppt":
                imgId = R.mipmap.ic_yun_ppt;
                break;
            case "yun_video":
                imgId = R.mipmap.ic_yun_viedo;
                break;
            case "yun_word":
                imgId = R.mipmap.ic_yun_word;
                break;
            default:
                imgId = R.mipmap.ic_msg_link;
                break;
        }
        return imgId;
    }

    /**
     * Logs an analytics event, then posts the file's fullpath to the file-info endpoint and opens
     * a preview from the reply. Errors are only logged, so nothing opens on failure.
     */
    private void getLink(final FileData fileData) {
        MobclickAgent.onEvent(this, UmengUtil.TONGXUEQUANFENXIANG);
        ConnectUrl = Constant.GetFileInfo;
        RequestQueue mQueue = this.mQueue;
        StringRequest mStringRequest =
                new StringRequest(Request.Method.POST, ConnectUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!TextUtils.isEmpty(json.toString())) {
                                // Both "preview" and "uri" must be in the reply; a missing key
                                // throws into the catch and no screen opens.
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
                    public void onErrorResponse(VolleyError error) {
                        Trace.e(error.toString());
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
     * Picks a preview screen from the extension after the last dot. "notes.PDF" becomes "pdf" and
     * opens the web preview, "photo.jpg" opens the other-file screen, and a name with no dot also
     * opens it but without the isFromCircleFriendActivity extra.
     */
    private void goToPreview(FileData fileData, String previewUrl, String downloadUrl) {
        String uri = fileData.getFilename();
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            String type = uri.substring(dot).toLowerCase().replace(".", "");
            // A name ending in a dot gives an empty type, so neither screen opens.
            if (type.length() > 0) {
                if (type.equals("ppt") || type.equals("pptx") || type.equals("doc") || type.equals("docx") || type.equals("pdf")) {
                    Intent intent = new Intent(HomeWorkActivity.this, PreviewWebViewActivity.class);
                    intent.putExtra("previewUrl", previewUrl);
                    intent.putExtra("title", uri);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(HomeWorkActivity.this, PreviewOtherActivity.class);
                    intent.putExtra("downloadUrl", downloadUrl);
                    intent.putExtra("isFromCircleFriendActivity", false);
                    intent.putExtra("filedata", fileData);
                    startActivity(intent);
                }
            }
        } else {

            Intent intent = new Intent(HomeWorkActivity.this, PreviewOtherActivity.class);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("filedata", fileData);
            startActivity(intent);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time, parsed in the default time zone, into a relative label.
     * Elapsed milliseconds are split into whole days, then the remaining hours, then minutes. An
     * unparseable value prints the stack trace and returns an empty label.
     */
    private String getDateFormat(String dateTime) {
        String formatStr = "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(dateTime);
            java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());//获取当前时间
            long diff = curDate.getTime() - d1.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            // One to four days give "N天前", e.g. 26 h 30 min becomes 1 day, "1天前"; five or more
            // days show the month and day, e.g. "3月7日".
            if (days >= 1) {
                if (days >= 1 && days < 5) {
                    formatStr = Long.toString(days) + "天前";
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
                    String dateString = formatter.format(d1);
                    formatStr = dateString;
                }
            } else if (hours >= 1) {
                formatStr = Long.toString(hours) + "小时前";
            } else {
                // Under a minute, or a send time in the future (negative diff), ends with minutes
                // at zero or below, which is raised to 1 so the label reads "1分钟前".
                if (minutes <= 0) {
                    minutes = 1;
                }
                formatStr = Long.toString(minutes) + "分钟前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    /**
     * Wires the praise panel: counter, scrolling, close actions, tips popup, comment tags and the
     * two share buttons. It runs once, so these listeners are never attached twice.
     */
    private void initPraise() {
        final View view = $(R.id.include_praise);
        final TextView leftNum = $(R.id.tv_left_num);
        ed = $(R.id.et_praise);
        final ScrollView sv = $(R.id.sv_praise);
        RelativeLayout layout = $(R.id.rl_praise);
        ImageView ivPraiseClose = $(R.id.iv_praise_close);
        TextView tvPraise = $(R.id.tv_praise);

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit; 12 characters show "12/100个字".
                int length = s.length();
                leftNum.setText(length + "/100个字");
            }
        });


        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking or touching the comment field scrolls the panel to its bottom.
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        ed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // opens the keyboard.
                return false;
            }
        });

        ivPraiseClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The out animation runs on the panel while it is set to GONE, then the keyboard
                // is hidden for the comment field.
                Animation animation = AnimationUtils.loadAnimation(HomeWorkActivity.this, R.anim.praise_animation_out);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
                Utils.hideSoftKeyboard(HomeWorkActivity.this, ed);
            }
        });

        // Tapping the panel outside its children hides it at once, without the animation or hiding
        // the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
            }
        });

        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tg_praise);
        // The tag list is requested once here; setTagData fills the tag view when the reply
        // arrives.
        getHomeWorkPraiseTag();

        llWeChat = $(R.id.ll_share_wx);
        llQQ = $(R.id.ll_share_qq);

        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share buttons need a valid selection and no upload in flight. The server
                // must store the praise first because the shared link is built from the id it
                // returns.
                if (checkDate() && isCanPress) {
                    //先调用接口，将数据上传到服务器，并返回一个id。
                    //根据id  组拼url，分享到指定的平台。
                    praiseStudent(SHARE_MEDIA.WEIXIN);
                }
            }
        });


        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkDate() && isCanPress) {
                    praiseStudent(SHARE_MEDIA.QQ);

                }

            }
        });

    }


    /**
     * Builds the tag view from the reply's Data object, one tag per key, showing the value and
     * remembering value-to-key in mapTags. Two keys with the same value leave two tags but one map
     * entry, the later key. mapTags and selTags are recreated here, so any earlier selection is
     * dropped.
     */
    private void setTagData(String response) {
        try {
            mapTags = new HashMap<>();
            final List<String> tags = new ArrayList<>();
            final List<int[]> colors = new ArrayList<>();
            // setTagData is the only place that creates mapTags and replaces selTags. It runs once, from
            // initPraise, so tag choices persist across resumes.
            selTags = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString("Status"))) {
                JSONObject o = json.getJSONObject("Data");
                Iterator<String> iterator = o.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = o.getString(key);
                    mapTags.put(value, key);
                    tags.add(value);
                    // Each tag gets a three-colour array in the unselected style; the same array
                    // is rebuilt for unselected tags on click.
                    int[] col = {Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors.add(col);
                }

                mTagContainerLayout.setTheme(-1);
                mTagContainerLayout.setTagBackgroundColor(0);
                mTagContainerLayout.setBorderColor(0);
                mTagContainerLayout.setTags(tags, colors);

                // A tap toggles the tag's text in selTags, then rebuilds every tag's colours and
                // resets the whole view. With tags A, B, C and a tap on B, selTags becomes [B] and
                // the colours become unselected, selected, unselected.
                mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, String text) {
                        colors.clear();
                        if (selTags.contains(text)) {
                            selTags.remove(text);
                        } else {
                            selTags.add(text);
                        }
                        for (String s : tags) {
                            if (selTags.contains(s)) {
                                int[] col = {Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                                colors.add(col);
                            } else {
                                int[] col = {Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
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
            e.printStackTrace();
            Trace.d(e.toString());
        }
    }

    /**
     * GET request for the comment tags; on error only a log line is written, no tags appear and
     * selTags stays empty.
     */
    private void getHomeWorkPraiseTag() {
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                Constant.HOME_PRAISE_TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        setTagData(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(error.toString());
            }
        });

        mQueue.add(mStringRequest);
        // 5000 ms initial timeout, one retry, backoff multiplier 1.0.
        mStringRequest.setRetryPolicy(
                new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * Checks the praise input: at least one selected student, and either a selected tag or a
     * non-blank typed comment. Each failure shows its own toast and returns false.
     */
    private boolean checkDate() {
        int check = 0;
        for (Student s : praiseStudents) {
            if (s.isSelect()) {
                check++;
            }
        }
        if (check == 0) {
            Toast.makeText(this, "请选择要表扬的学生", Toast.LENGTH_LONG).show();
            return false;
        } else if (selTags.size() == 0 && ed.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请选择或输入评语后发送", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将表扬的评论 上传到服务器
     */
    private void praiseStudent(final SHARE_MEDIA type) {
        // Cleared before the request and restored in the success, exception and error paths, so
        // the share buttons stay locked only while a reply is pending.
        isCanPress = false;
        showLoading();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                Constant.HOME_PRAISE_STUDENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hideLoding();
                            isCanPress = true;
                            JSONObject json = new JSONObject(response);
                            // On Status "1" the returned id is shared; otherwise the server's
                            // "Error" text is shown in a toast.
                            if ("1".equals(json.getString("Status"))) {
                                JSONObject data = json.getJSONObject("Data");
                                String id = data.getString("id");
                                shareToApps(id, type);
                            } else {
                                Toast.makeText(HomeWorkActivity.this, json.getString("Error"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoding();
                            isCanPress = true;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoding();
                Trace.e(error.toString());
                isCanPress = true;
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    // Common parameters go in first; a later put with the same key replaces its
                    // value in the map.
                    StatisticsUtil.addCommentParam(HomeWorkActivity.this, map);
                    map.put("accessToken", Utils.getLoginBean(HomeWorkActivity.this).getAccessToken());
                    map.put("messageId", getIntent().getStringExtra("messageId"));
                    map.put("schoolId", getIntent().getStringExtra("SchoolId"));
                    map.put("classCode", getIntent().getStringExtra("ClassCode"));
                    map.put("appType", "teacher");
                    List<String> stuIds = new ArrayList<>();
                    for (Student s : praiseStudents) {
                        if (s.isSelect()) {
                            stuIds.add(s.getUserId());
                        }
                    }
                    List<String> selKey = new ArrayList<>();
                    for (String s : selTags) {
                        selKey.add(mapTags.get(s));
                    }
                    // List.toString gives "[u1, u2]"; removing brackets and spaces sends "u1,u2".
                    // Spaces inside an id are removed too.
                    map.put("studentUserId", stuIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    // Selected tag texts are turned back into server keys through mapTags and
                    // joined the same way, e.g. keys [3, 7] are sent as "3,7".
                    map.put("selectComment", selKey.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    map.put("inputComment", ed.getText().toString().trim());
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
        mStringRequest.setRetryPolicy(
                new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * Builds the share link as SHARE_PRAISE + "?id=" + id, passes it through
     * Utils.addTimeAndAppIdForH5, sets the share title, text and image, then posts to the chosen
     * platform.
     */
    private void shareToApps(String id, final SHARE_MEDIA type) {
        String url = Constant.SHARE_PRAISE + "?";

        String param = "id=" + id;
        String shareTitle = "这几位同学的作业做的太好了，快来看看吧！";

        SharePlatformUtils.initUmengShare(this, "努力和用心的同学都值得表扬~",
                R.mipmap.pic_share_priase_work, Utils.addTimeAndAppIdForH5(url + param), shareTitle);

        mController.postShare(this, type, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Log.d("woxue", "微信分享开始.");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                Log.d("woxue", "微信分享成功(200). i=" + i);
                // 返回码为40000时，回到页面后不重新加载数据
                if (40000 == i) {
                    // Any code other than 40000 sets the flag back to true, so the next resume
                    // reloads both requests.
                    canReloadData = false;
                } else {
                    canReloadData = true;
                }
            }
        });
    }

    /**
     * While the praise panel is open, back closes it with the out animation and hides the keyboard
     * instead of leaving the screen. ed is non-null only after initPraise has run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View view = $(R.id.include_praise);
        if (keyCode == KeyEvent.KEYCODE_BACK && ed != null && view.getVisibility() == View.VISIBLE) {
            Utils.hideSoftKeyboard(HomeWorkActivity.this, ed);
            Animation animation = AnimationUtils.loadAnimation(HomeWorkActivity.this, R.anim.praise_animation_out);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the first showPopupWindow call and reused on later ones.
     */
    PopupWindow popupWindow;

    /**
     * Measures the tips view with unspecified specs to learn its size, then shows it 8 dp to the
     * right of the anchor, centred on it vertically. With a 40 px anchor and a 60 px popup, the y
     * offset is -(30 + 20) = -50, so the popup's centre sits at the anchor's centre.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_inprais_tips, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because on older Android versions a PopupWindow handles
        // outside touches and back only when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(view, view.getWidth() + Utils.dip2px(this, 8.0f), -(popupHeight / 2 + view.getHeight() / 2));

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it and is consumed; every other touch passes
                // through to the content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Tapping the tips content itself also dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
