package cn.drasato.woxue.teacher.activity.find.homework;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.find.StudentGridAdapter;
import cn.drasato.woxue.teacher.bean.HomePageBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.homework.HomeWorkMainBean;
import cn.drasato.woxue.teacher.fragment.BaseFragmentTwo;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.NineGridlayout;
import cn.drasato.woxue.teacher.view.NoScrollGridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.allone.app.lib.tagview.TagContainerLayout;

/**
 * Shows one homework's students grouped by whether they have done it, and lets the teacher remind
 * those who have not.
 */
public class HomeWorkStuFragment extends BaseFragmentTwo {//学生应做学生未做

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private ImageView ivPraise;
    private TextView tvNotDo,//学生未做&人数
            tvHasDo,//学生已做&人数
            tvHasDoIndividual,//学生已做&点过赞&收藏&转发
            tvViewVideo,//查看学生视频
            tvAllNotDo,//全部未做
            tvHeadTitle,
            homeworkcontent,
            dateFormatAgo;
    private LinearLayout tvHmAlter;//我知道了&通知

    private TagContainerLayout mTagContainerLayout;
    private GridView gvNotDo,
            gvHasDo,
            gvHasDoIndividual,
            nsgPraise,
            gvViewVideo;
    private RelativeLayout rlAllDo, rlAllNotDo;

    private StudentGridAdapter mNotDoAdapter,
            mHasDoAdapter,
            mHasDoIndividualAdapter, mViewVideoAdapter;
    private StudentGridAdapter mPraiseAdapter;

    private HomeWorkMainBean entity;

    private RequestQueue mQueue;

    private List<Student> praiseStudents;
    private boolean isCanPraise;

    private String mMessageId;
    private String msgTypeCode;
    private HomePageBean mHomePageBean;
    private String mTpsTestUrl;

    private String mContent;
    private LinearLayout panLink;
    private TextView panText;
    private ImageView panImg;

    public HomeWorkStuFragment() {
        // Required empty public constructor
    }

    /**
     * The column count goes into the arguments so it survives the system recreating the fragment.
     */
    public static HomeWorkStuFragment newInstance(int columnCount) {
        HomeWorkStuFragment fragment = new HomeWorkStuFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    private NineGridlayout ninePic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_home_work_1, container, false);
        // Views must be bound before anything reads them, so initView runs first.
        initView(view);
        initDate();

        return view;
    }


    private void initView(View view) {

        tvHeadTitle = (TextView) view.findViewById(R.id.tv_title_back);
        tvNotDo = (TextView) view.findViewById(R.id.tv_group_not_do);//学生未做&人数
        tvHasDo = (TextView) view.findViewById(R.id.tv_group_has_do);//学生已做&人数
        tvHasDoIndividual = (TextView) view.findViewById(R.id.tv_group_has_do_individual);//学生已做&点过赞&收藏&转发
        // These casts require the ids to be NoScrollGridView in the layout; any other type throws
        // ClassCastException here.
        gvNotDo = (NoScrollGridView) view.findViewById(R.id.ngv_not_do);
        gvHasDo = (NoScrollGridView) view.findViewById(R.id.ngv_has_do);
        gvHasDoIndividual = (NoScrollGridView) view.findViewById(R.id.ngv_has_do_individual);

        tvViewVideo = (TextView) view.findViewById(R.id.tv_group_has_view_video);
        gvViewVideo = (NoScrollGridView) view.findViewById(R.id.ngv_has_view_video);

        tvAllNotDo = (TextView) view.findViewById(R.id.tv_group_all_not_do);//全部未做
        rlAllDo = (RelativeLayout) view.findViewById(R.id.rl_all_do);
        rlAllNotDo = (RelativeLayout) view.findViewById(R.id.rl_all_not_do);
        tvHmAlter = (LinearLayout) view.findViewById(R.id.tv_hm_alter);//我知道了&通知
        ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
        nsgPraise = (GridView) view.findViewById(R.id.ngv_praise);//点过赞

        // Only the reminder bar gets a click handler; the group views are just looked up.
        tvHmAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeWorkAlter();
            }
        });
    }


    /**
     * Reads the homework from the activity's extras and loads its students.
     */
    private void initDate() {
        mMessageId = getActivity().getIntent().getStringExtra("messageId");
        msgTypeCode = getActivity().getIntent().getStringExtra("msgTypeCode");
        mQueue = Volley.newRequestQueue(mContext);
        getData();
    }

    private void getData() {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.HomeWorkSendToStudent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("Status") == 1 && isAdded()) {
                        mHomePageBean = JsonUtil.fromJson(json.getString("Data"), HomePageBean.class);
                        setViewData();
                    }
                } catch (Exception e) {
                    Trace.d(e.toString());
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
                HashMap<String, String> hashMap = new HashMap<String, String>();
                try {
                    hashMap.put("accessToken", Utils.getLoginBean(mContext).getAccessToken());
                    hashMap.put("messageId", mMessageId);
                    hashMap.put("schoolId", getActivity().getIntent().getStringExtra("SchoolId"));
                    hashMap.put("classCode", getActivity().getIntent().getStringExtra("ClassCode"));
                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return hashMap;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * One group per list: header with its count and the grid of its students, hidden when empty.
     * The remind button shows while anyone has not handed in.
     */
    private void setViewData() {
        List<Student> submitted = orEmpty(mHomePageBean.getSubmittedList());
        List<Student> unSubmitted = orEmpty(mHomePageBean.getUnSubmittedList());
        List<Student> personality = orEmpty(mHomePageBean.getUnSubmitPersonalityList());
        List<Student> half = orEmpty(mHomePageBean.getFinishHalfList());

        tvHasDo.setText(submitted.size() + "人已交作业");
        mHasDoAdapter = new StudentGridAdapter(mContext, submitted, true, null, msgTypeCode);
        showGroup(rlAllDo, gvHasDo, mHasDoAdapter);
        tvHasDoIndividual.setText(personality.size() + getString(R.string.students_not_submitted_individual));
        mHasDoIndividualAdapter = new StudentGridAdapter(mContext, personality, true, null, msgTypeCode);
        showGroup(tvHasDoIndividual, gvHasDoIndividual, mHasDoIndividualAdapter);
        tvNotDo.setText(unSubmitted.size() + getString(R.string.students_not_submitted));
        mNotDoAdapter = new StudentGridAdapter(mContext, unSubmitted, false);
        showGroup(tvNotDo, gvNotDo, mNotDoAdapter);
        tvViewVideo.setText(half.size() + getString(R.string.students_view_video));
        mViewVideoAdapter = new StudentGridAdapter(mContext, half, false);
        showGroup(tvViewVideo, gvViewVideo, mViewVideoAdapter);

        int notDone = unSubmitted.size() + personality.size() + half.size();
        tvAllNotDo.setText(notDone + "人未交作业");
        rlAllNotDo.setVisibility(notDone == 0 ? View.GONE : View.VISIBLE);
        tvHmAlter.setVisibility(notDone == 0 ? View.GONE : View.VISIBLE);
    }

    private static List<Student> orEmpty(List<Student> list) {
        return list == null ? new ArrayList<Student>() : list;
    }

    private void showGroup(View header, GridView grid, StudentGridAdapter adapter) {
        grid.setAdapter(adapter);
        int visibility = adapter.getCount() == 0 ? View.GONE : View.VISIBLE;
        header.setVisibility(visibility);
        grid.setVisibility(visibility);
    }

    //未做的学生发送通知
    private void homeWorkAlter() {
        // The reminder goes out only after the teacher confirms; cancelling sends nothing.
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

    /*学生提醒*/
    private void doPushHomeWorkAlter() {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.submitHomeworkRemind, new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int Status = jsonObject.getInt("Status");
                    // Only Status 1 gives feedback and any other status stays silent. Bad JSON or
                    // a missing Status shows the failure toast.
                    if (Status == 1) {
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
            // Params are read when the request is sent, so the intent and login values are
            // whatever they are at that moment.
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                //请求参数
                LoginBean loginBean = Utils.getLoginBean(mContext);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // If the activity is gone or the login bean is null, the exception is logged. The
                // map still goes out with only the keys put before the failure.
                try {

                    hashMap.put("accessToken", loginBean.getAccessToken());
                    hashMap.put("messageId", mMessageId);
                    hashMap.put("schoolId", getActivity().getIntent().getStringExtra("SchoolId"));
                    hashMap.put("classCode", getActivity().getIntent().getStringExtra("ClassCode"));
                    Log.i("wxt", "cj_params:" + hashMap.toString());

                } catch (Exception e) {
                    Trace.e(e.toString());
                }
                return hashMap;
            }
        };
        mQueue.add(mStringRequest);
    }


}
