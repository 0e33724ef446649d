/*
 * Shows a teacher's month calendar with lesson-count hints per day, the list of lessons for the
 * selected day, and a dismissible strip of announcements. Creating the view selects today and
 * sends three GET requests through the shared Volley queue: lessons for the day, lesson counts per
 * day for the month, and a month statistic kept in WoXueApplication.CLASSMONTH. Tapping a date
 * reloads the day list, taken from mCacheClassBeans when it holds a non-empty entry. A month page
 * change reloads only the count hints. Day and month requests carry tags and cancel their own
 * earlier pending requests, and day responses for a date no longer selected are dropped.
 * Announcements are fetched again on every resume, filtered, and shown in a ViewPager; closing
 * them reports their IDs back to the server.
 */
package cn.drasato.woxue.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.app.lib.calendar.CalendarLayout;
import cn.drasato.app.lib.calendar.CalendarUtils;
import cn.drasato.app.lib.calendar.OnCalendarClickListener;
import cn.drasato.app.lib.calendar.ScheduleRecyclerView;
import cn.drasato.app.lib.calendar.month.MonthCalendarView;
import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.adapter.CalendarClassAdapater3;
import cn.drasato.woxue.teacher.bean.BroadCastMsg;
import cn.drasato.woxue.teacher.bean.BroadCastResult;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.interfaceListener.OnClassActivityCallback;
import cn.drasato.woxue.teacher.interfaceListener.OnClassCalendarActivityCallback;
import cn.drasato.woxue.teacher.net.VolleyManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;

/**
 * Receives date taps and month page changes from CalendarLayout through OnCalendarClickListener,
 * and clicks on the header arrows and the back-to-today text through View.OnClickListener.
 */
public class CalendarFragment3 extends BaseFragmentTwo implements OnCalendarClickListener, View.OnClickListener {
    private TextView tvTittle;
    private TextView tvBackToday;
    private CalendarLayout mCalendarLaoyout;
    private CalendarClassAdapater3 mClassAdapater3;
    /**
     * Holds the lessons of the selected day; the adapter is built on this same list, so the
     * visible list changes by clearing and refilling it and then notifying.
     */
    public ArrayList<ClassBean> mClassBeans = new ArrayList<ClassBean>();
    /**
     * Maps a "yyyy-MM-dd" day to the lessons fetched for it; empty entries are stored but never
     * count as hits, so a day with no lessons is fetched again each time it is selected.
     */
    public HashMap<String, ArrayList<ClassBean>> mCacheClassBeans = new HashMap<>();
    private ScheduleRecyclerView rvScheduleList;
    private RelativeLayout mNoDataView;
    private TextView mNoDataText;
    private TextView mRelaod;
    private Context mContext;
    private ImageView ivLastMonth;
    private ImageView ivNextMonth;
    private View mView;
    /**
     * Selected day as "yyyy-MM-dd"; getClassOfDay compares its captured copy against this field to
     * drop responses for a day the user has already left.
     */
    private String mDate;
    private LoadingDialog mLoadingDialog;
    private RequestQueue mQueue;
    /**
     * Filled from the "setOfDot" preference string set and handed to the adapter when it is first
     * created.
     */
    private HashSet mSet = new HashSet();
    public OnClassActivityCallback onClassActivityCallback;
    public OnClassCalendarActivityCallback onClassCalendarActivityCallback;
    /**
     * 公告
     */
    private ViewPager viewPager;
    private LinearLayout llCastTop;
    private CircleIndicator indicator;
    private RelativeLayout rlBroadcast;
    private ImageView ivCloseCast;
    private ImageView ivCloseCasTip;
    private TextView tvCast;
    private TextView tvVersion;


    /**
     * The inflated view is kept in mView when the view is re-created, so initView and initDate run
     * only the first time; later calls reuse the same tree with its loaded data and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mQueue = VolleyManager.getInstance(mContext.getApplicationContext()).getRequestQueue();
        if (mView != null) {
            // A View can have only one parent, and the framework's addView throws for a view still
            // attached elsewhere, so the kept view is detached from its old container before it is
            // returned.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_calendar_fragment3, container, false);
            initView();
            initDate();
        }
        return mView;
    }

    /**
     * Reloads announcements on every resume, not only on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        initCastViewAndData();
    }

    private void initView() {
        tvTittle = (TextView) mView.findViewById(R.id.header_info);
        tvBackToday = (TextView) mView.findViewById(R.id.back_today);
        tvBackToday.setOnClickListener(this);
        mCalendarLaoyout = (CalendarLayout) mView.findViewById(R.id.calendar_layout);
        mNoDataView = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
        mNoDataText = (TextView) mView.findViewById(R.id.tv_message);
        mRelaod = (TextView) mView.findViewById(R.id.tv_reload);
        mCalendarLaoyout.setOnCalendarClickListener(this);
        ivLastMonth = (ImageView) mView.findViewById(R.id.header_last);
        ivNextMonth = (ImageView) mView.findViewById(R.id.header_next);
        ivLastMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);
        // Hides the empty/error panel until a day load reports something.
        setTextMessage(false, "", null);
    }

    /**
     * Order matters: initAndGetClassData must read the calendar while it still holds today,
     * because getDateMoth then moves the same Calendar object to day 1 of the next month.
     */
    private void initDate() {
        mLoadingDialog = new LoadingDialog(mContext);
        Calendar calendar = Calendar.getInstance();
        setTittle(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Clears any count hints already shown before the month request fills them again.
        CalendarUtils.getInstance(mContext).removeMonthClassCountHints();
        if (SharedPreferencesUtils.getPrefStringSet(mContext, "setOfDot", null) != null)
            mSet.addAll(SharedPreferencesUtils.getPrefStringSet(mContext, "setOfDot", null));
        rvScheduleList = mCalendarLaoyout.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(manager);
        DefaultItemAnimator mDefaultItemAnimator = new DefaultItemAnimator();
        // With change animations off, rows updated by notifyDataSetChanged are redrawn in place
        // without the default cross-fade.
        mDefaultItemAnimator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(mDefaultItemAnimator);
        initAndGetClassData(calendar);
        getDateMoth(calendar);
        getClassMonth();
    }

    public void setOnClassActivityCallback(OnClassActivityCallback onClassActivityCallback) {
        this.onClassActivityCallback = onClassActivityCallback;
    }

    public void setOnClassCalendarActivityCallback(OnClassCalendarActivityCallback onClassCalendarActivityCallback) {
        this.onClassCalendarActivityCallback = onClassCalendarActivityCallback;
    }

    /**
     * Rebuilds a Calendar from the tapped date (month zero-based, as in Calendar) and loads that
     * day's lessons; the month hints are left as they are.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        setTittle(year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        initAndGetClassData(calendar);

    }

    /**
     * On a month swipe only the header and the count hints are refreshed; the day list keeps
     * showing the previously selected day.
     */
    @Override
    public void onPageChange(int year, int month, int day) {
        setTittle(year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        getDateMoth(calendar);
    }

    /**
     * Month is zero-based as in Calendar, so month 0 is shown as "1月"; the day argument is not
     * displayed.
     */
    private void setTittle(int year, int month, int day) {
        tvTittle.setText(year + "年" + (month + 1) + "月");
    }

    /**
     * Serves the day from cache when the cached list is non-empty and hides the empty panel;
     * otherwise it starts a network load. The adapter gets the new date and a notify in both
     * cases, so on a cache miss the list shows empty until the response arrives.
     */
    private void initAndGetClassData(Calendar calendar) {
        mDate = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        mClassBeans.clear();
        if (mCacheClassBeans.containsKey(mDate) && mCacheClassBeans.get(mDate).size() > 0) {
            mClassBeans.clear();
            mClassBeans.addAll(mCacheClassBeans.get(mDate));
            setTextMessage(false, "", null);
        } else {
            getClassOfDay(calendar);
        }
        if (mClassAdapater3 != null) {
            mClassAdapater3.setmDate(mDate);
            mClassAdapater3.notifyDataSetChanged();
        }
    }

    /**
     * 获取课程月统计
     */
    private void getClassMonth() {
        // Year and month come from the device's current date via getData, not from the month on
        // screen; splitting on "-" gives the year in data[0] and a two-digit month such as "03" in
        // data[1].
        LoginBean loginBean = Utils.getLoginBean(mContext);
        String mDate = getData();
        String[] data = mDate.split("-");
        String classMonthUrl = Constant.Lessons_month + "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken()
                + "&year=" + data[0] + "&month=" + data[1] + "&appId=90101";
        Trace.d("classMonthUrl" + Constant.Lessons_month + "year=" + data[0] + "&month=" + data[1]);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classMonthUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Trace.d("classMonthUrlresponse=" + response);
                        // Stored raw in an application-wide field; setClassData later passes it to
                        // the adapter, and does so only when it is non-empty.
                        WoXueApplication.CLASSMONTH = response;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged; CLASSMONTH keeps whatever value it had.
                Trace.e("getClassData" + error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }


    /**
     * 开始获取日历事件数据
     *
     * @param newDate
     */
    public void getDateMoth(Calendar newDate) {
        // Mutates the caller's Calendar, which ends on day 1 of the following month. For a
        // December calendar, add rolls over into January of the next year, so the range runs from
        // day 1 of December to day 1 of January.
        newDate.set(Calendar.DAY_OF_MONTH, 1);
        String monthOfDay = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
        Log.i("    jl   monthOfDay", monthOfDay.toString());
        newDate.add(Calendar.MONTH, 1);
        newDate.set(Calendar.DAY_OF_MONTH, 1);
        String nextMonthOfDay = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
        Log.i("    jl   nextMonthOfDay", nextMonthOfDay.toString());
        try {
            // Exceptions from building or queueing the request are printed and swallowed, so the
            // hints stay as they were.
            getMonth(monthOfDay, nextMonthOfDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取日历事件数据
     *
     * @throws Exception
     */
    public void getMonth(final String today, final String tomorrow) throws Exception {
        String userId = Utils.getLoginBean(mContext).getUserId();
        String accessToken = Utils.getLoginBean(mContext).getAccessToken();
        final String classUrl = Constant.Lessons_date +
                "userId=" + userId + "&accessToken=" + accessToken
                + "&fromDay=" + today + "&toDay=" + tomorrow +
                "&appId=201" + "&deviceId=" + Utils.getDeviceId(mContext) + "&offset=0&size=50";
        Trace.d("classUrl getMonth" + Constant.Lessons_date + "fromDay=" + today + "&toDay=" + tomorrow);
        // Cancels any month request still pending, so during fast swiping only the newest month's
        // response reaches the calendar; Volley does not deliver cancelled requests.
        mQueue.cancelAll("mothData");
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ArrayList<LessonsDay> lessonsDays = (ArrayList<LessonsDay>) JsonUtil.fromJson(response, new TypeToken<ArrayList<LessonsDay>>() {
                            }.getType());
                            // Cached application-wide under the two bounds joined directly, the
                            // "from" string followed by the "to" string.
                            WoXueApplication.reLessonDay.put(today + tomorrow, lessonsDays);
                            Set<String> reMothDay = new HashSet();
                            Map<String, String> mapLessonDays = new HashMap<>();
                            // Each returned entry is a day with lessons, and its count is keyed by
                            // its day string for the calendar hints; days absent from the response
                            // get no hint.
                            for (LessonsDay lessonsDay : lessonsDays) {//有课
                                reMothDay.add(lessonsDay.getDay());
                                mapLessonDays.put(lessonsDay.getDay(), lessonsDay.getLessonCount());
                            }
                            mCalendarLaoyout.addClassCountHints(mapLessonDays);
                            Trace.d("lessonsDays size " + lessonsDays.size());
                        } catch (Exception e) {
                            Trace.d("lessonsDays" + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("lessonsDays" + error.toString());
            }
        });
        mStringRequest.setTag("mothData");
        mQueue.add(mStringRequest);
    }


    /**
     * 根据日期获得某一天的课程
     *
     * @param calendar
     */
    private void getClassOfDay(final Calendar calendar) {
        // Without a network only a toast is shown; the loading dialog is not opened and the empty
        // panel is left as it was.
        if (!NetWorkUtil.checkNetworkState(mContext)) {
            Toast toast = Toast.makeText(mContext, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT);
            // Toast.makeText returns a Toast, so this test holds and the toast is displayed
            // through VdsAgent.showToast.
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        LoginBean loginBean = Utils.getLoginBean(mContext);
        // Captures the selected date at request time, because the field may change before the
        // response arrives.
        final String mDate = this.mDate;
        // Moves a copy of the caller's calendar forward one day to build the exclusive toDay bound.
        // For day d the request covers d to d + 1.
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        final String mTomorrow = TimeUtils.longToString(next.getTimeInMillis(), "yyyy-MM-dd");
        final String classUrl = Constant.ClassUrl +
                "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken()
                + "&fromDay=" + mDate + "&toDay=" + mTomorrow +
                "&appId=201" + "&deviceId=" + Utils.getDeviceId(mContext) + "&offset=0&size=100&appVersion=" + Utils.getVersionName(mContext);
        // Only one day request stays pending; selecting another day cancels the previous load.
        mQueue.cancelAll("dayData");
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Trace.d("classUrl response" + response.toString());
                            ArrayList<ClassBean> classBeans = (ArrayList<ClassBean>) JsonUtil.fromJson(response, new TypeToken<ArrayList<ClassBean>>() {
                            }.getType());
                            // The response belongs to a day the user has since left, so it is
                            // discarded; the finally block still dismisses the dialog.
                            if (!mDate.equals(CalendarFragment3.this.mDate)) {
                                return;
                            }
                            mClassBeans.clear();
                            mClassBeans.addAll(classBeans);
                            // Cached even when empty; initAndGetClassData ignores empty entries,
                            // so such days are fetched again.
                            mCacheClassBeans.put(mDate, classBeans);
                            setClassData(mClassBeans);
                            setTextMessage(false, "", null);
                            // A null or empty result shows the no-lessons message without a retry
                            // button. If the parse yields null, the addAll above throws first and
                            // the catch shows the retry message instead.
                            if (classBeans == null || classBeans.size() == 0) {
                                setTextMessage(true, "该天没有安排课程", null);
                            }
                        } catch (Exception e) {
                            // Passing the calendar makes the reload button visible and binds it to
                            // retry this same day.
                            setTextMessage(true, "加载失败，请重试", calendar);
                            Trace.d("classBeans" + e.toString());
                        } finally {
                            mLoadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an HTTP or network failure the dialog is closed and a retry is offered for
                // this day.
                mLoadingDialog.dismiss();
                setTextMessage(true, "加载失败，请重试", calendar);
            }
        });
        mStringRequest.setTag("dayData");
        mQueue.add(mStringRequest);
    }


    /**
     * 填充某一天的课程
     *
     * @param items
     */
    private void setClassData(ArrayList<ClassBean> items) {
        // The adapter is created once, with the list passed in (mClassBeans from the day load) and
        // the selected date; later calls only notify it and rely on that shared list having been
        // refilled. Any exception from the adapter is printed and swallowed.
        try {
            if (mClassAdapater3 == null) {
                mClassAdapater3 = new CalendarClassAdapater3(mContext, items, mDate, mSet);
                rvScheduleList.setAdapter(mClassAdapater3);
            }
            mClassAdapater3.notifyDataSetChanged();
            if (!TextUtils.isEmpty(WoXueApplication.CLASSMONTH)) {
                // getData().split("-")[1] is the current month as two digits, such as "03",
                // whatever month is on screen.
                mClassAdapater3.setMonthCount(getData().split("-")[1], WoXueApplication.CLASSMONTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The arrows move the MonthCalendarView one page back or forward with smooth scrolling;
        // back-to-today asks it to show today's page.
        MonthCalendarView monthCalendarView = mCalendarLaoyout.getMonthCalendar();
        switch (v.getId()) {
            case R.id.header_last:
                monthCalendarView.setCurrentItem(monthCalendarView.getCurrentItem() - 1, true);
                break;
            case R.id.header_next:
                monthCalendarView.setCurrentItem(monthCalendarView.getCurrentItem() + 1, true);
                break;
            case R.id.back_today:
                monthCalendarView.setTodayToView();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the device's current date as "yyyy-MM-dd". Locale.US keeps the digits ASCII, so
     * callers that split on "-" get plain numbers.
     */
    private String getData() {
        //获取系统的日期
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String year = df.format(new Date(System.currentTimeMillis()));
        return year;
    }

    /**
     * With isShow false the panel is hidden and the other arguments are ignored. When it is shown,
     * a non-null calendar shows the reload button with a new listener that reloads that day; a
     * null calendar hides the button.
     */
    private void setTextMessage(boolean isShow, String message, final Calendar calendar) {
        if (isShow) {
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataText.setText(message);
            if (calendar != null) {
                mRelaod.setVisibility(View.VISIBLE);
                mRelaod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getClassOfDay(calendar);
                    }
                });
            } else {
                mRelaod.setVisibility(View.GONE);
            }
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化公告
     */
    private void initCastViewAndData() {
        // Runs from onResume, so the views are looked up and the announcement list is fetched on
        // every resume.
        ivCloseCast = (ImageView) mView.findViewById(R.id.iv_close_cast);
        viewPager = (ViewPager) mView.findViewById(R.id.vp_num_tips);
        indicator = (CircleIndicator) mView.findViewById(R.id.ci_indicator);
        ivCloseCasTip = (ImageView) mView.findViewById(R.id.iv_close_cast_tips);
        llCastTop = (LinearLayout) mView.findViewById(R.id.ll_cast_top);
        tvVersion = (TextView) mView.findViewById(R.id.tv_version);
        tvCast = (TextView) mView.findViewById(R.id.tv_b_cast);
        rlBroadcast = (RelativeLayout) mView.findViewById(R.id.rl_broadcast);
        // The empty handler consumes taps on the open announcement panel, so they do not reach
        // views beneath it.
        rlBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击事件
            }
        });
        // The access token and appType=3 go in the query, and the URL then passes through
        // StatisticsUtil.addCommentParam before the request is built.
        String getCastList = Constant.GET_CAST_LIST + "?accessToken=" + Utils.getAccessToken(mContext) + "&appType=3";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, StatisticsUtil.addCommentParam(mContext, getCastList), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Utils.checkResult can throw JSONException; both that and a false result show
                    // the same "获取失败" toast, and the bar keeps its previous state.
                    if (Utils.checkResult(s)) {
                        Gson gson = new Gson();
                        BroadCastResult bResult = gson.fromJson(s, BroadCastResult.class);
                        initCastTopView(bResult);
                    } else {
                        Toast toast = Toast.makeText(mContext, "获取失败", Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(mContext, "获取失败", Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("get cast list error" + error.toString());
                Toast toast = Toast.makeText(mContext, "获取失败", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * Walks the list backwards so that removing an entry does not shift entries not yet visited. A
     * version notice is dropped when compareVersion of the installed version name against its
     * versionNum returns zero or more; other notices are kept.
     */
    private void initCastTopView(final BroadCastResult broadCastResult) {
        try {
            for (int i = broadCastResult.getData().size() - 1; i >= 0; i--) {
                BroadCastMsg bcm = broadCastResult.getData().get(i);
                if (bcm.getIsVersion().equals("1")) {
                    if (Utils.compareVersion(Utils.getVersionName(mContext), bcm.getVersionNum()) >= 0) {
                        broadCastResult.getData().remove(i);
                    }
                }
            }
            // With one message left the bar shows its text; with several it shows a count, e.g.
            // "您有3条未读消息！" for three.
            if (broadCastResult.getData().size() > 0) {
                llCastTop.setVisibility(View.VISIBLE);
                tvVersion.setVisibility(View.GONE);
                if (broadCastResult.getData().size() == 1) {
                    tvCast.setText(broadCastResult.getData().get(0).getContent());
                } else {
                    tvCast.setText("您有" + broadCastResult.getData().size() + "条未读消息！");
                }
                initViewPager(broadCastResult);
            } else {
                // With nothing left to show, both the panel and the top bar are hidden.
                rlBroadcast.setVisibility(View.GONE);
                llCastTop.setVisibility(View.GONE);
            }
            ivCloseCasTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mView.findViewById(R.id.rl_broadcast).setVisibility(View.GONE);
                }
            });
            // Closing hides the bar and reports every ID in the filtered list as closed, including
            // version notices that were kept.
            ivCloseCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llCastTop.setVisibility(View.GONE);
                    closeCast(broadCastResult);
                }
            });
            // Tapping the bar opens the full announcement panel; the tips close icon hides it
            // again.
            llCastTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mView.findViewById(R.id.rl_broadcast).setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one slot per message. Each page is inflated the first time it is requested and kept in
     * views, so destroyItem only detaches it and a later visit re-adds the same view.
     */
    private void initViewPager(final BroadCastResult broadCastResult) {
        final View[] views = new View[broadCastResult.getData().size()];

        PagerAdapter mPageAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view;
                if (views[position] == null) {
                    view = View.inflate(mContext, R.layout.include_calendar_broadcast_tips, null);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_cast_content);
                    // Scrolling movement lets long content scroll inside its TextView, with the
                    // scroll bar hidden.
                    tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                    tv_content.setVerticalScrollBarEnabled(false);
                    TextView btn = (TextView) view.findViewById(R.id.tv_num_tips_btn);

                    final BroadCastMsg bcm = broadCastResult.getData().get(position);
                    tv_content.setText(bcm.getContent());
                    // Version notices get a "下载" button that opens the result's download URL with
                    // an ACTION_VIEW intent; other notices get "确定", which moves to the next page.
                    if (bcm.getIsVersion().equals("1")) {
                        btn.setText("下载");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri url = Uri.parse(broadCastResult.getDownloadUrl());
                                intent.setData(url);
                                startActivity(intent);
                            }
                        });
                    } else {
                        btn.setText("确定");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (position < views.length) {
                                    // On the last page position + 1 equals the count; ViewPager
                                    // clamps setCurrentItem to the last index, so the pager stays
                                    // where it is.
                                    viewPager.setCurrentItem(position + 1);
                                }
                            }
                        });
                    }

                    container.addView(view);
                    views[position] = view;
                } else {
                    container.addView(views[position]);
                    view = views[position];
                }
                return view;
            }

            @Override
            public int getCount() {
                return views.length;
            }

            // instantiateItem returns the page view itself as the key, so comparing by identity
            // matches a page to its key.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views[position]);
            }
        };
        viewPager.setAdapter(mPageAdapter);
        // The indicator reads its dot count from the adapter set just above, so it has to be
        // attached after setAdapter.
        indicator.setViewPager(viewPager);
    }

    /**
     * Joins the IDs with commas, so IDs 12 and 15 give "12,15"; an empty list gives an empty
     * string, and the request is still sent.
     */
    private void closeCast(BroadCastResult broadCastResult) {
        String broadcastIds = "";
        for (BroadCastMsg bcm : broadCastResult.getData()) {
            if (broadcastIds.equals("")) {
                broadcastIds += bcm.getBroadcastId();
            } else {
                broadcastIds += "," + bcm.getBroadcastId();
            }
        }
        String closeCastList = Constant.CLOSE_CAST_LIST + "?accessToken=" + Utils.getAccessToken(mContext) + "&broadcastIds=" + broadcastIds + "&appType=3";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, closeCastList, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Only failures are reported, as an "操作失败" toast; a successful close needs no
                    // UI change because the bar is already hidden.
                    if (!Utils.checkResult(s)) {
                        Toast toast = Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("get cast list error" + error.toString());
                Toast toast = Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
        mQueue.add(stringRequest);
    }
}
