/*
 * Shows a teacher's lessons in a calendar strip above a sticky-header list, loading each day's
 * lessons from a per-day cache or over the network and marking the days in a month that have
 * lessons. Picking a day fills the shared static classBeans list, from the cache or from getData,
 * and setInitView then builds or updates the adapter. Turning a calendar page asks getMonth for
 * that month's lesson days through getDateMoth, and getClassMonth fetches the current month's
 * summary once. The view is inflated only once and reused, and initView must parse the stored
 * login before any request, because every URL reads the user id and token from it. Pull-to-refresh
 * reloads the selected day, and scroll callbacks switch the list footer between its loading, end
 * and offline states.
 */
package cn.drasato.woxue.teacher.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.adapter.ClassCalendarAdapter;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.DayData;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.interfaceListener.OnClassActivityCallback;
import cn.drasato.woxue.teacher.interfaceListener.OnClassChangeListener;
import cn.drasato.woxue.teacher.interfaceListener.OnPageChangedListener;
import cn.drasato.woxue.teacher.interfaceListener.OnSelectedChangedListener;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.NoDataShow;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.utils.volleyHttp.VolleyHttpGetOrPost;
import cn.drasato.woxue.teacher.view.CalendarView;
import cn.drasato.woxue.teacher.view.CalendarViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 类描述：课程日历
 */
public class ClassCalendarFragment extends BaseFragmentTwo implements SwipeRefreshLayout.OnRefreshListener {
    //日历类
    public static Calendar calendar = null;
    public static Map<String, List<DayData>> calendarLists = new HashMap<>();
    /**
     * Shared lesson list for the selected day; the adapter is built on this same list, and it is
     * cleared on each day selection, refilled by cache hits or responses, and cleared again on a
     * pull refresh.
     */
    public static ArrayList<ClassBean> classBeans = new ArrayList<>();
    //打点标记，保存在 setOfDot 中
    private HashSet set = new HashSet<String>();
    /**
     * Used as the arg1 tag in myHandler: a message carrying this value holds a set of lesson days
     * in obj.
     */
    private final int FAILD = 1;
    private final int NODATA = 2;

    private ImageView empty_iv;
    private TextView empty_title_data, empty_content_data;
    private LinearLayout no_data_show;
    private String USER_NAME;
    public OnClassActivityCallback onClassActivityCallback;
    private View view;
    private SwipeRefreshLayout swipe;
    /**
     * Selected day and the day after it, both as yyyy-MM-dd, sent as the fromDay and toDay range;
     * they stay empty until a day is picked or onRefresh fills them.
     */
    private String date = "", tomorrow = "";

    /**
     * Handles only messages whose arg1 equals FAILD, casting obj to a set of day strings and
     * handing it to the week calendar; any other arg1 goes straight to the default handling.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 通过msg的arg1区分消息类型
            switch (msg.arg1) {
                case FAILD:
                    Set<String> setLessonsDay = (Set) msg.obj;
                    weekCalendar.setLessonsDay(setLessonsDay);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private LoginBean loginBean;
    CalendarView weekCalendar;
    private StickyListHeadersListView listview_class;
    private ClassCalendarAdapter adapter;
    public CalendarViewPager mViewPager;
    // 加载更多数据时已偏移位置
    private int offset = 0;
    // 底部布局
    private ProgressBar progressbar;
    private TextView text;
    /**
     * True while the last list row is visible; set in onScroll and read in onScrollStateChanged.
     */
    private boolean mIsBottom;
    /**
     * Blocks repeated loading when the user keeps scrolling at the bottom; it is cleared only by a
     * non-empty paged response.
     */
    private boolean mIsLoadBottom;
    private boolean isShowTitle = false;
    /**
     * Volley queue kept from the last request; tags let a newer request cancel an older one of the
     * same kind.
     */
    private RequestQueue mQueue;


    /**
     * Inflates and sets up the layout only on the first call. Later calls detach the cached mView
     * from its old parent, because a View can have only one parent and the container would throw
     * when adding it again. The per-user ISCALENDAR flag is set to true here and again in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_calendar, container, false);
            mView = view;
            USER_NAME = SharedPreferencesUtils.getPrefString(getActivity(), "USER_NAME", "");
            SharedPreferencesUtils.setPrefBoolean(getActivity(), USER_NAME.toUpperCase() + "ISCALENDAR", true);
            initView();
        }

        return mView;
    }

    /**
     * Per-day cache of lessons, keyed by the yyyy-MM-dd day of the first bean in a response; day
     * selection checks it before going to the network.
     */
    public HashMap<String, ArrayList<ClassBean>> hashMap = new HashMap<>();

    /**
     * Wires up the views and listeners, then loads today's lessons and the visible month's lesson
     * days. loginBean is parsed first because getData, getMonth and getClassMonth all build their
     * URLs from it.
     */
    private void initView() {
        //获取用户的信息
        String Userinfo = SharedPreferencesUtils.getPrefString(getActivity(), "USERINFO", "");
        loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.green);
        no_data_show = (LinearLayout) view.findViewById(R.id.no_data_show);
        empty_iv = (ImageView) view.findViewById(R.id.empty_iv);
        empty_title_data = (TextView) view.findViewById(R.id.empty_title_data);
        empty_content_data = (TextView) view.findViewById(R.id.empty_content_data);
        listview_class = (StickyListHeadersListView) view.findViewById(R.id.listview_class);
        listview_class.setDrawingListUnderStickyHeader(true);
        listview_class.setAreHeadersSticky(true);

        // 底部布局
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.include_pull_to_add_footer, null, false);
        progressbar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        text = (TextView) footerView.findViewById(R.id.text);

        // Bottom detection happens in two steps: onScroll records whether the last row is visible,
        // and the next scroll-state change shows the loading footer, or the offline footer when
        // there is no network.
        listview_class.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mIsBottom && !mIsLoadBottom) {
                    if (NetWorkUtil.checkNetworkState(getActivity())) {
                        addFooterView();
                        //避免同时多次滚动到底部而造成的加载多次
                        mIsLoadBottom = true;
                    } else
                        netFooterView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 rows, a last visible position of 19 equals getCount() - 1, so the list
                // counts as scrolled to the bottom.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    mIsBottom = true;
                } else {
                    mIsBottom = false;
                }
            }
        });

        weekCalendar = (CalendarView) view.findViewById(R.id.dialog_month);
        mViewPager = weekCalendar.getViewPager();
        // On a selection the day and the day after it are formatted; Calendar.add rolls past month
        // and year ends, so the last day of a month gets the first of the next as tomorrow. The
        // shared list is emptied and the adapter notified before it is refilled, so the list never
        // shows the previous day's rows with the new day selected.
        weekCalendar.setSelectedChangedListener(new OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(Calendar newDate, boolean selected) {
                if (selected) {
                    date = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(newDate.getTime());
                    calendar.add(calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
                    tomorrow = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
                    isShowTitle = true;
                    offset = 0;
                    classBeans.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    Log.i("    jl   hashMap", "" + hashMap);
                    swipe.setRefreshing(false);
                    // A cache hit fills the list at once; a miss requests the day from the network
                    // in mode 1, which appends the response to the list that was just cleared.
                    if (hashMap.get(date) != null && hashMap.get(date).size() > 0) {
                        isShowPromptInfo(false, -1);
                        classBeans.addAll(hashMap.get(date));
                        setInitView(classBeans);
                    } else {
                        Trace.d("    jl   网络请求");
                        getData(1, offset, date, tomorrow);
                    }
                }
            }
        });
        // The page listener may pass null; the current time in GMT+08:00 is used then. getDateMoth
        // changes the Calendar it is given.
        weekCalendar.setPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(Calendar newDate) {
                if (newDate == null) {
                    newDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                }
                getDateMoth(newDate);
            }
        });
        // Clears the ISCALENDAR flag before asking the host to switch views;
        // onClassActivityCallback must have been set through setOnClassActivityCallback
        // beforehand, or this call throws a NullPointerException.
        weekCalendar.setClassChangedListener(new OnClassChangeListener() {
            @Override
            public void ClassChangeListener() {
                SharedPreferencesUtils.setPrefBoolean(getActivity(), USER_NAME.toUpperCase() + "ISCALENDAR", false);
                onClassActivityCallback.replace();
            }
        });


        // Reloads the dot marks that onStop saved under setOfDot, so marks last across fragment
        // instances.
        if (SharedPreferencesUtils.getPrefStringSet(getActivity(), "setOfDot", null) != null)
            set.addAll(SharedPreferencesUtils.getPrefStringSet(getActivity(), "setOfDot", null));

        // The first load uses local today and tomorrow values; the date and tomorrow fields stay
        // empty until a day is selected or a pull refresh fills them.
        if (NetWorkUtil.checkNetworkState(getActivity())) {
            // These locals hide the static calendar and the tomorrow field, so the first load
            // leaves both untouched.
            Calendar calendar = Calendar.getInstance();
            String today = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
            calendar.add(calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
            String tomorrow = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
            classBeans.clear();
            isShowPromptInfo(false, -1);
            if (hashMap.get(today) != null && hashMap.get(today).size() > 0) {
                classBeans.addAll(hashMap.get(today));
                setInitView(classBeans);
            } else {
                getData(1, offset, today, tomorrow);
            }
            // The month's lesson days are requested only when the network is up, while
            // getClassMonth below is called either way and its request simply fails offline.
            getDateMoth(weekCalendar.monthDate());
        }
        getClassMonth();
    }

    /**
     * Today's date as yyyy-MM-dd with Locale.US, which keeps the digits ASCII so the split on "-"
     * in callers yields year, month and day; this no-argument overload is unrelated to the paging
     * getData.
     */
    private String getData() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 功能描述 获取某个月上课的天数
     */
    private void getClassMonth() {
        // Splitting yyyy-MM-dd gives three parts, so data[0] is the year and data[1] the
        // two-digit, zero-padded month, sent as the month parameter and passed to the adapter.
        String[] data = getData().split("-");
        String classMonthUrl = Constant.Lessons_month +
                "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken()
                + "&year=" + data[0] + "&month=" + data[1] + "&appId=90101";
        Trace.d("classMonthUrl" + Constant.Lessons_month + "year=" + data[0] + "&month=" + data[1]);

        RequestQueue mQueue = VolleyHttpGetOrPost.getInstance().getRequeue(getActivity());
        StringRequest mStringRequest = new StringRequest(
                Request.Method.GET,
                classMonthUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Trace.d("classMonthUrlresponse=" + response);
                        // The raw response is kept in an application-wide field so that
                        // setInitView can pass it to adapters created after this request finishes.
                        WoXueApplication.CLASSMONTH = response;
                        //打点
                        if (adapter != null)
                            adapter.setMonthCount(data[1], response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e("getClassData" + error.toString());
                    }
                });
        mQueue.add(mStringRequest);
    }


    /**
     * 功能描述   获取日历当前月份（当月1号至下月1号）的上课情况
     */
    private void getDateMoth(Calendar newDate) {
        // Finds the half-open range from the first of the month to the first of the next month; on
        // a December calendar, adding one month moves to January of the next year. The passed
        // Calendar is changed in place.
        newDate.set(Calendar.DATE, 1);//把日期设置为当月第一天
        String monthOfDay = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
        Log.i("    jl   monthOfDay", monthOfDay.toString());
        newDate.add(Calendar.MONTH, 1);              //加一个月，变为下月的1号
        newDate.set(Calendar.DATE, 1);             //把日期设置为当月第一天

        String nextMonthOfDay = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
        Log.i("    jl   nextMonthOfDay", nextMonthOfDay.toString());
        try {
            // Failures while building or queueing the month request are only printed, so a page
            // change never crashes the fragment.
            getMonth(monthOfDay, nextMonthOfDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores a header callback that shows the sticky header only when the month of the list's
     * first lesson differs from monthOfDay; with an empty list the header is left as it is.
     */
    private void isShowTitle(String monthOfDay) {
        isShowTitleCallBackListener = new ClassCalendarAdapter.IsShowTitleCallBackListener() {
            @Override
            public void isShowTitle(LinearLayout item_header) {
                if (classBeans != null && classBeans.size() > 0) {
                    if (!getMM(monthOfDay).equals(getMM(classBeans.get(0).getDay()))) {
                        item_header.setVisibility(View.VISIBLE);
                    } else {
                        item_header.setVisibility(View.GONE);
                    }

                }
            }
        };
    }

    public ClassCalendarAdapter.IsShowTitleCallBackListener isShowTitleCallBackListener;

    // 取 yyyy-MM-dd 中的月份
    private String getMM(String date) {
        // Characters 5 and 6 of a yyyy-MM-dd string are the month digits; a shorter string throws
        // StringIndexOutOfBoundsException.
        return date.substring(5, 7);
    }

    public void setOnClassActivityCallback(OnClassActivityCallback onClassActivityCallback) {
        this.onClassActivityCallback = onClassActivityCallback;
    }

    /**
     * Needs a non-empty list, because the first bean's day is read as the list's day. The adapter
     * is created once with the dot set and then only updated; the month summary is always applied
     * with the current month taken from the clock, not the selected one.
     */
    private void setInitView(ArrayList<ClassBean> classBeans) {
        if (adapter == null) {
            adapter = new ClassCalendarAdapter(getActivity(), classBeans.get(0).getDay(), classBeans, set);
            listview_class.setAdapter(adapter);
        } else {
            adapter.setData(classBeans.get(0).getDay(), classBeans);
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(WoXueApplication.CLASSMONTH))
            adapter.setMonthCount(getData().split("-")[1], WoXueApplication.CLASSMONTH);
    }

    @Override
    public void onRefresh() {
        // The reload runs after a 1500 ms delay on the main thread. With no day selected yet, date
        // and tomorrow are filled with today and tomorrow first, so later refreshes reuse them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtil.checkNetworkState(getActivity())) {
                    try {
                        addFooterView();
                        offset = 0;
                        if (TextUtils.isEmpty(date)) {
                            Calendar calendar = Calendar.getInstance();
                            date = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
                            calendar.add(Calendar.DATE, 1);
                            tomorrow = TimeUtils.longToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
                        }
                        getData(2, offset, date, tomorrow);
                        Log.i(" jl onRefreshdate", date.toString());
                        Log.i(" jl onRefreshtomorrow", tomorrow.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), "网络连接失败..", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
                swipe.setRefreshing(false);
            }
        }, 1500);
    }


    /**
     * 获取月份显示打点
     *
     * @throws Exception
     */
    private void getMonth(final String today, final String tomorrow) throws Exception {
        String classUrl = Constant.Lessons_date +
                "userId=" + loginBean.getUserId()
                + "&accessToken=" + loginBean.getAccessToken() +
                "&fromDay=" + today + "&toDay=" + tomorrow + "&appId=201&deviceId=" + Utils.getDeviceId(getActivity())
                + "&offset=0&size=50";
        Trace.d("classUrl getMonth" + Constant.Lessons_date + "fromDay=" + today + "&toDay=" + tomorrow);

        mQueue = VolleyHttpGetOrPost.getInstance().getRequeue(getActivity());
        mQueue.cancelAll("mothData");
        StringRequest mStringRequest = new StringRequest(0,
                classUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ArrayList<LessonsDay> lessonsDays = JsonUtil.fromJson(response, new
                                    TypeToken<ArrayList<LessonsDay>>() {
                                    }.getType()
                            );
                            WoXueApplication.reLessonDay.put(today + tomorrow, lessonsDays);
                            Set<String> reMothDay = new HashSet<>();
                            Map<String, LessonsDay> mapLessonDays = new HashMap<>();
                            for (LessonsDay lessonsDay : lessonsDays) {
                                reMothDay.add(lessonsDay.getDay());
                                mapLessonDays.put(lessonsDay.getDay(), lessonsDay);
                            }
                            weekCalendar.setLessonsDay(mapLessonDays);
                            Trace.d("lessonsDays size " + lessonsDays.size());
                        } catch (Exception e) {
                            Trace.d("lessonsDays" + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e("lessonsDays" + error.toString());
                    }
                });
        mStringRequest.setTag("mothData");
        mQueue.add(mStringRequest);
    }

    /**
     * from: 1 选中日期加载  2 下拉刷新  3 分页加载更多
     */
    private void getData(final int from, int offset, String date, String tomorrow) {
        if (NetWorkUtil.checkNetworkState(getActivity())) {
            swipe.setProgressViewOffset(false, 0, Utils.dip2px(getActivity(), 24));
            swipe.setRefreshing(true);
            String classUrl = "";
            try {
                if (from == 3) {
                    classUrl = Constant.ClassUrl +
                            "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken() +
                            "&fromDay=" + date + "&toDay=" + tomorrow + "&appId=201&deviceId=" + Utils.getDeviceId(getActivity()) + "&offset=" + offset + "&size=30&appVersion=" + Utils.getVersionName(getActivity());
                } else {
                    classUrl = Constant.ClassUrl +
                            "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken() +
                            "&fromDay=" + date + "&toDay=" + tomorrow + "&appId=201&deviceId=" + Utils.getDeviceId(getActivity()) + "&offset=" + 0 + "&size=100&appVersion=" + Utils.getVersionName(getActivity());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            mQueue = VolleyHttpGetOrPost.getInstance().getRequeue(getActivity());
            mQueue.cancelAll("dayData");
            StringRequest mStringRequest = new StringRequest(
                    Request.Method.GET,
                    classUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                Trace.d("classUrl response" + response.toString());
                                ArrayList<ClassBean> classBeans = null;
                                // A literal "[]" response shows the empty-day panel without
                                // parsing. Ten or fewer lessons switch the footer to its
                                // no-more-data text, because all of them are already shown.
                                if (from == 1) {
                                    if (!"[]".equals(response)) {
                                        classBeans = JsonUtil.fromJson(response, new
                                                TypeToken<ArrayList<ClassBean>>() {
                                                }.getType()
                                        );
                                        if (classBeans != null) {
                                            ClassCalendarFragment.classBeans.addAll(classBeans);
                                            isShowPromptInfo(false, -1);
                                            setInitView(ClassCalendarFragment.classBeans);
                                        }
                                        if (classBeans.size() <= 10) {
                                            removeFooterView();
                                        }
                                    } else {
                                        isShowPromptInfo(true, 2);
                                    }
                                } else if (from == 2) {
                                    // The list is cleared before the result is checked, so a
                                    // refresh that returns nothing empties the screen and shows
                                    // the empty-day panel.
                                    classBeans = JsonUtil.fromJson(response, new
                                            TypeToken<ArrayList<ClassBean>>() {
                                            }.getType()
                                    );
                                    ClassCalendarFragment.classBeans.clear();
                                    if (classBeans != null && classBeans.size() > 0) {
                                        ClassCalendarFragment.classBeans.addAll(classBeans);
                                        setInitView(ClassCalendarFragment.classBeans);
                                    } else {
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        isShowPromptInfo(true, 2);
                                    }
                                } else if (from == 3) {
                                    classBeans = JsonUtil.fromJson(response, new
                                            TypeToken<ArrayList<ClassBean>>() {
                                            }.getType()
                                    );
                                    // A non-empty page clears mIsLoadBottom so the next scroll to
                                    // the bottom can load again; an empty page leaves it set,
                                    // which stops further loading, and shows the end-of-data
                                    // footer.
                                    if (classBeans != null && classBeans.size() != 0) {
                                        adapter.setData(classBeans.get(0).getDay(), classBeans);
                                        adapter.notifyDataSetChanged();
                                        mIsLoadBottom = false;
                                        isShowFooterView(true);
                                    } else {
                                        isShowFooterView(false);
                                        mIsLoadBottom = true;
                                    }
                                }
                                //保存数据到Map里面
                                if (classBeans != null) {
                                    // Caches the response under its first bean's day; an empty
                                    // list throws here, and that is caught below, so empty results
                                    // are never cached.
                                    hashMap.put(classBeans.get(0).getDay(), classBeans);
                                }
                            } catch (Exception e) {
                                Trace.d("classBeans" + e.toString());

                            } finally {
                                // The finally block stops the spinner whether parsing succeeds or
                                // throws; the error listener does the same for failed requests.
                                swipe.setRefreshing(false);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipe.setRefreshing(false);
                        }
                    });
            mStringRequest.setTag("dayData");
            mQueue.add(mStringRequest);
        } else {
            Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.net_work), Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }


    /**
     * Swaps the empty-day panel and the list container; types 1 and 2 fill the panel with the same
     * image and texts, and any other type shows the panel unchanged.
     */
    private void isShowPromptInfo(boolean isShow, int type) {
        if (isShow) {
            no_data_show.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            if (type == 1) {
                NoDataShow.getInstance().showImageTextView(getActivity(), empty_iv, R.mipmap.ico_class_calendar_nodata, empty_title_data, R.string.no_text_calendar, empty_content_data, R.string.no_text);
            } else if (type == 2) {
                NoDataShow.getInstance().showImageTextView(getActivity(), empty_iv, R.mipmap.ico_class_calendar_nodata, empty_title_data, R.string.no_text_calendar, empty_content_data, R.string.no_text);
            }
        } else {
            no_data_show.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能描述   脚布显示
     */
    private void isShowFooterView(boolean isshowFooterView) {
        if (isshowFooterView) {
            addFooterView();
        } else {
            removeFooterView();
        }
    }

    /**
     * End-of-data footer: the spinner is hidden and the no-more-data text is shown.
     */
    private void removeFooterView() {
        progressbar.setVisibility(View.GONE);
        text.setText(R.string.refresh_none);
    }

    /**
     * Offline footer: the spinner is hidden and the network message is shown instead of loading.
     */
    private void netFooterView() {
        progressbar.setVisibility(View.GONE);
        text.setText(R.string.net_work_toast);
    }

    /**
     * Loading footer: the spinner is shown with the in-progress text.
     */
    private void addFooterView() {
        progressbar.setVisibility(View.VISIBLE);
        text.setText(R.string.progressing);
    }

    /**
     * Sets the ISCALENDAR flag again, because switching classes clears it before the host replaces
     * the view, and redraws the list in case the shared data changed while the fragment was
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferencesUtils.setPrefBoolean(getActivity(), USER_NAME.toUpperCase() + "ISCALENDAR", true);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Saves the dot marks on every stop so that the next initView can restore them.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPreferencesUtils.setPrefStringSet(getActivity(), "setOfDot", set);
    }


    /**
     * Dropping the adapter makes the next setInitView build a new adapter instead of updating one
     * tied to the old activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }


}
