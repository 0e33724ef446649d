/*
 * Shows the teacher's class lesson schedule as a pull-to-refresh expandable list, loaded with
 * Volley from the class URL built from the saved login. initData binds the views and either
 * fetches the first page or, on a later visit, reuses the list that onPause left in
 * WoXueApplication.CLASSBEAN. getClassData serves three modes picked by its from argument: 1 is
 * the first load (which also requests the monthly lesson count), 2 is a pull refresh that replaces
 * the list, and 3 is load-more that appends to it. The adapter is only created in initView, so
 * refresh and load-more responses expect it to exist. The set stored under setOfDot is read at
 * start, handed to the adapter and written back in onStop.
 */
package cn.drasato.woxue.teacher.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.adapter.ClassAdapter;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.interfaceListener.OnClassCalendarActivityCallback;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.HandyListView;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.view.MoMoRefreshExpandableList;
import cn.drasato.woxue.teacher.view.MoMoRefreshListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * The fragment is its own click, refresh and cancel listener; initView registers it on the list
 * and the cover layout.
 */
public class ClassFragment extends BaseFragmentTwo implements View.OnClickListener, MoMoRefreshListView.OnRefreshListener, MoMoRefreshListView.OnCancelListener {
    private View parentView;
    /**
     * After a first load the adapter is built over this same list instance, so refresh and
     * load-more edit it in place and then call notifyDataSetChanged.
     */
    private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
    private LoginBean loginBean;
    private TextView tv_calendar;
    private MoMoRefreshExpandableList listview_class;
    private ClassAdapter adapter;
    private LinearLayout mLayoutCover;
    private LinearLayout llLoadingError;
    /**
     * Static, so it survives across fragment instances for the life of the process: the first
     * instance sets it and fetches, and later instances try the cached data first.
     */
    private static boolean isFirst = false;
    private TextView tvNodata;
    private LoadingDialog mLoadingDialog;
    public OnClassCalendarActivityCallback onClassCalendarActivityCallback;
    /**
     * Raw set shared with the adapter; it is filled from preferences in initData and saved back in
     * onStop.
     */
    private HashSet set = new HashSet();
    private boolean isSecondYear = true;
    private Button btn_top;
    /**
     * True while the back-to-top button is hidden by scrolling; setInAnimation uses it to decide
     * whether to animate.
     */
    private boolean isHide;
    private Animation btn_it_in;
    private Animation btn_it_out;
    private String mPageName = "ClassFragment";
    /**
     * Created lazily by getQueue and stopped and cleared in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_class, container, false);
        initData();
        return parentView;
    }

    private void initData() {
        String Userinfo = SharedPreferencesUtils.getPrefString(getActivity(), "USERINFO", "");
        // The userId and accessToken of every request URL below come from this bean.
        loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        listview_class = (MoMoRefreshExpandableList) parentView.findViewById(R.id.listview_class);
        mLayoutCover = (LinearLayout) parentView.findViewById(R.id.nearby_group_layout_cover);
        tvNodata = (TextView) parentView.findViewById(R.id.tv_no_data);
        tv_calendar = (TextView) parentView.findViewById(R.id.tv_calendar);
        llLoadingError = (LinearLayout) parentView.findViewById(R.id.ll_loading_error);
        tv_calendar.setOnClickListener(this);
        llLoadingError.setOnClickListener(new View.OnClickListener() {// 重新加载事件

            @Override
            public void onClick(View v) {
                firstGetData();
            }
        });
        // Must exist before firstGetData below, which shows it.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        //只有第一次进入班级页面才要去获取全部整个班级课程排课的数据
        if (!isFirst) {
            isFirst = true;
            firstGetData();
        } else {//再次进入班级页面时优先使用内存中的数据
            // An empty ArrayList prints as "[]", so an empty cached list also falls through to a
            // network load.
            if (WoXueApplication.CLASSBEAN != null && !"[]".equals(WoXueApplication.CLASSBEAN.toString())) {
                initView(WoXueApplication.CLASSBEAN);
            } else {
                firstGetData();
            }

        }
        // A null default means nothing has been saved yet, in which case the set stays empty.
        if (SharedPreferencesUtils.getPrefStringSet(getActivity(), "setOfDot", null) != null) {
            set.addAll(SharedPreferencesUtils.getPrefStringSet(getActivity(), "setOfDot", null));
        }
    }

    /**
     * Without a network only a toast appears: the dialog is not shown and no request is made.
     */
    private void firstGetData() {
        //判断网络是否可用
        if (NetWorkUtil.checkNetworkState(getActivity())) {
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            //请求班级课表数据
            getClassData(1, 0, 0);

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取班级课表数据
     */
    private void getClassData(final int from, int offset, int size) {
        // fromDay is always today's date; only mode 3 uses the offset and size arguments, while
        // the other modes always ask for offset 0 and size 30.
        String classUrl = "";
        try {
            // For example, load-more with an adapter count of 12 asks for offset=12&size=30.
            if (from == 3) {
                classUrl = Constant.ClassUrl + "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken() + "&fromDay=" + getData() + "&appId=201&deviceId=" + Utils.getDeviceId(getActivity()) + "&offset=" + offset + "&size=" + size + "&appVersion=" + Utils.getVersionName(getActivity());
            } else {
                classUrl = Constant.ClassUrl + "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken() + "&fromDay=" + getData() + "&appId=201&deviceId=" + Utils.getDeviceId(getActivity()) + "&offset=0&size=30&appVersion=" + Utils.getVersionName(getActivity());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Only the base URL is logged, not the full one carrying the token.
        Trace.d("classUrl" + Constant.ClassUrl);
        RequestQueue mQueue = getQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any successful response hides the retry panel that an earlier error may have
                    // shown.
                    llLoadingError.setVisibility(View.GONE);
                    Trace.d(response.toString());
                    // The month count is requested in parallel; its reply is applied to the
                    // adapter when it arrives.
                    if (from == 1) {
                        //获取本月课程数
                        getClassMonth();
                        ArrayList<ClassBean> classBeans = JsonUtil.fromJson(response,
                                new TypeToken<ArrayList<ClassBean>>() {
                                }.getType());
                        isSecondYear = true;
                        //classBeans有数据
                        if (classBeans != null) {
                            // getCount sums lessons across all groups, so groups of 12, 10 and 8
                            // lessons give 30 and the whole last group is dropped, leaving 22
                            // lessons in two groups.
                            if (classBeans.size() > 0 && getCount(classBeans) == 30) {//只有当获取的数据是30条数据时才有更多页
                                classBeans.remove(classBeans.size() - 1);
                            } else if (classBeans.size() == 0) {//无数据时显示无数据提示
                                listview_class.setVisibility(View.GONE);
                                tvNodata.setVisibility(View.VISIBLE);
                            }
                            // The first load replaces the field list contents, so a retry after
                            // an error does not add to whatever the list already holds.
                            ClassFragment.this.classBeans.clear();
                            // The list passed to initView is this field, so later refreshes reach
                            // the adapter through it.
                            ClassFragment.this.classBeans.addAll(classBeans);
                            //初始化界面
                            initView(ClassFragment.this.classBeans);
                        } else {//若classBeans无数据则显示无数据提示
                            listview_class.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                        }
                    } else if (from == 2) {
                        //刷新
                        ArrayList<ClassBean> classBeans = JsonUtil.fromJson(response,
                                new TypeToken<ArrayList<ClassBean>>() {
                                }.getType());
                        isSecondYear = true;
                        if (classBeans != null) {
                            if (classBeans.size() > 0 && getCount(classBeans) == 30) {
                                classBeans.remove(classBeans.size() - 1);
                            }
                            ClassFragment.this.classBeans.clear();
                            ClassFragment.this.classBeans.addAll(classBeans);
                            listview_class.onRefreshComplete();
                            adapter.notifyDataSetChanged();
                            // Clearing the bottom flag after a refresh lets load-more run again
                            // even if an earlier page had reached the end.
                            listview_class.mIsLoadBottom = false;
                        }
                    } else if (from == 3) {
                        //加载更多
                        ArrayList<ClassBean> classBeans = JsonUtil.fromJson(response,
                                new TypeToken<ArrayList<ClassBean>>() {
                                }.getType());
                        // Fewer than 30 lessons (or no list) means this was the last page: the
                        // footer is removed and mIsLoadBottom is set to true.
                        if (classBeans == null || getCount(classBeans) < 30) {
                            listview_class.remvoeFooterView();
                            listview_class.mIsLoadBottom = true;
                        } else {
                            listview_class.mIsLoadBottom = false;
                        }

                        // Unlike modes 1 and 2 the page is appended without clearing. The
                        // end-of-list check above uses the count before the last group is trimmed.
                        if (classBeans != null) {
                            if (classBeans.size() > 0 && getCount(classBeans) == 30) {
                                classBeans.remove(classBeans.size() - 1);
                            }
                            ClassFragment.this.classBeans.addAll(classBeans);
                            //刷新列表
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Trace.d("classBeans size " + ClassFragment.this.classBeans.size());
                } catch (Exception e) {
                    Trace.d("getClassData" + e.toString());
                    if (from == 2) {
                        listview_class.onRefreshComplete();
                    }
                }
                // This sits after the try block, so the dialog is dismissed whether or not
                // handling threw.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onErrorResponse(VolleyError error) {
                Trace.e("getClassData" + error.toString());
                // The retry panel's click handler calls firstGetData, so any failed mode is
                // retried as a first load.
                llLoadingError.setVisibility(View.VISIBLE);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (from == 2) {
                    listview_class.onRefreshComplete();
                }
            }
        });
        mQueue.add(mStringRequest);
    }

    private void getClassMonth() {
        // The yyyy-MM-dd format splits into three parts: [0] is the year and [1] the zero-padded
        // month, such as "03".
        final String[] data = getData().split("-");
        String classMonthUrl = Constant.Lessons_month + "userId=" + loginBean.getUserId() + "&accessToken=" + loginBean.getAccessToken() + "&year=" + data[0] + "&month=" + data[1] + "&appId=" + 90101;
        Trace.d("classMonthUrl" + Constant.Lessons_month);
        RequestQueue mQueue = getQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classMonthUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Trace.d("classMonthUrlresponse=" + response);
                    // The raw reply is cached first so that initView can apply it again to a later
                    // adapter.
                    WoXueApplication.CLASSMONTH = response;
                    adapter.setMonthCount(data[1], response);
                } catch (Exception e) {
                    Log.e("wxt", "" + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("getClassData" + error.toString());

            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * One queue is shared by both request methods; after onDestroy nulls it, a later call would
     * build a new one.
     */
    private RequestQueue getQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    /**
     * 获取日期方法
     */
    private String getData() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the URL value and the
        // split in getClassMonth read as expected.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released so no window outlives the fragment; stopping the
        // queue halts its dispatchers.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    /**
     * 初始化列表
     */
    private void initView(ArrayList<ClassBean> classBeans) {
        // Each call builds a new adapter over the given list, with the isSecondYear flag and the
        // shared dot set.
        adapter = new ClassAdapter(getActivity(), classBeans, isSecondYear, set);
        listview_class.setAdapter(adapter);
        // 设置固定的分组头部
        listview_class.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(R.layout.include_class_header, listview_class, false));
        mLayoutCover.setOnClickListener(this);
        listview_class.setOnRefreshListener(this);
        listview_class.setOnCancelListener(this);
        adapter.notifyDataSetChanged();
        // btn_top is only found here, so the show and hide helpers below work only after initView
        // has run; they are called only from the scroll listener set up here.
        btn_top = (Button) parentView.findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);
        //去加载更多
        HandyListView.OnRefreshBottomListener onRefreshBottomListener = new HandyListView.OnRefreshBottomListener() {

            @Override
            public void onRefreshBottom() {

                try {
                    if (adapter != null) {
                        Trace.d("adapter.getCount()," + adapter.getCount());
                        // The adapter's current count becomes the offset of the next 30-row page.
                        getClassData(3, adapter.getCount(), 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        listview_class.onRefreshBottomListener = onRefreshBottomListener;
        //根据滚动显示或隐藏返回顶部按钮
        HandyListView.OnScrollTopListener onScrollTopListener = new HandyListView.OnScrollTopListener() {
            @Override
            public void onScrollTop() {
                setInAnimation();
                isHide = false;
            }

            @Override
            public void onScrollHide() {
                // isHide is set before setOutAnimation, so hiding always animates, while showing
                // animates only when the button was hidden before.
                isHide = true;
                setOutAnimation();
            }
        };
        listview_class.onScrollTopListener = onScrollTopListener;
        initAnimation();
        // A new adapter starts without a month count, so the last cached reply is applied again
        // for the current month.
        if (!TextUtils.isEmpty(WoXueApplication.CLASSMONTH)) {
            adapter.setMonthCount(getData().split("-")[1], WoXueApplication.CLASSMONTH);
        }

    }

    private void initAnimation() {
        btn_it_in = AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
        btn_it_out = AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
    }

    protected void setInAnimation() {
        if (isHide) {
            btn_top.startAnimation(btn_it_in);
        }
        btn_top.setVisibility(View.VISIBLE);
    }

    private void setOutAnimation() {
        if (isHide) {
            btn_top.startAnimation(btn_it_out);
        }
        btn_top.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        // Pending tasks from the base class list are cancelled first, then the refresh spinner is
        // closed.
        clearAsyncTask();
        listview_class.onRefreshComplete();
    }

    @Override
    protected void clearAsyncTask() {
        // Tasks that are null or already cancelled are skipped; the list is then emptied so
        // cancelled tasks are not kept.
        Iterator<AsyncTask<Void, Void, Boolean>> iterator = mAsyncTasks.iterator();
        while (iterator.hasNext()) {
            AsyncTask<Void, Void, Boolean> asyncTask = iterator.next();
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }

        mAsyncTasks.clear();
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once, since no response will arrive to stop
        // it.
        if (!NetWorkUtil.checkNetworkState(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
            listview_class.onRefreshComplete();
        } else {
            //刷新请求数据
            getClassData(2, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar:
                onClassCalendarActivityCallback.replace();
                break;
            case R.id.nearby_group_layout_cover:
                // While the pinned header shows, the click goes to the group at the first visible
                // position; otherwise position 1 is used.
                if (listview_class.ismHeaderViewVisible()) {
                    adapter.onPinnedHeaderClick(listview_class.getFirstItemPosition());
                } else {
                    adapter.onPinnedHeaderClick(1);
                }
                break;
            case R.id.btn_top:
                listview_class.setSelection(0);
                break;
            default:
                break;
        }
    }

    public void setOnClassCalendarActivityCallback(OnClassCalendarActivityCallback onClassCalendarActivityCallback) {
        this.onClassCalendarActivityCallback = onClassCalendarActivityCallback;
    }

    /**
     * Sums lessons over all groups, not groups; for groups of 5 and 7 lessons it returns 12, and
     * an empty list returns 0.
     */
    private int getCount(ArrayList<ClassBean> classBeans) {
        int counts = 0;
        for (int i = 0; i < classBeans.size(); i++) {
            counts += classBeans.get(i).getLessons().size();
        }
        return counts;
    }

    @Override
    public void onResume() {
        super.onResume();
        String USER_NAME = SharedPreferencesUtils.getPrefString(getActivity(), "USER_NAME", "");
        // The key is per user: a user name of "abc" gives the key "ABCISCALENDAR", which is reset
        // to false each time this page resumes.
        SharedPreferencesUtils.setPrefBoolean(getActivity(), USER_NAME.toUpperCase() + "ISCALENDAR", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Paired with onPageEnd in onPause so each visit is recorded as one page view.
        MobclickAgent.onPageStart(mPageName); //手动统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        // The list is stored here so that the next instance's initData can show it without a
        // network request.
        WoXueApplication.CLASSBEAN = classBeans;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved on stop so that items marked by the adapter are still there the next time the set
        // is read in initData.
        SharedPreferencesUtils.setPrefStringSet(getActivity(), "setOfDot", set);
    }
}
