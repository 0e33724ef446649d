/*
 * Fetches teacher calendar data and stores it in static fields of WoXueApplication for other
 * screens to read. getClassMonth requests a whole month's flags and keeps the raw response string
 * in CLASSMONTH. getDateMoth turns a Calendar into the first day of its month and the first day of
 * the next month and passes both to getMonth. getMonth cancels earlier tagged month requests
 * before queueing a new one, and caches the parsed day list in reLessonDay under the two dates
 * joined.
 */
package cn.drasato.woxue.teacher.dao;

import android.content.Context;
import android.util.Log;

import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.utils.volleyHttp.VolleyHttpGetOrPost;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 获取日历数据
 */
public class CalendarDataImpl {

    /**
     * Reassigned by every getMonth call to the shared VolleyHttpGetOrPost queue; getClassMonth
     * uses a local variable of the same name instead.
     */
    private static RequestQueue mQueue;//volley队列

    /**
     * 整月是否有课
     *
     * @param year
     * @param month
     * @param context
     */
    public static void getClassMonth(final String year, final String month, final Context context) {
        // year and month are inserted as given, so their format must match what the server
        // expects.
        String classMonthUrl = Constant.Lessons_month
                + "userId=" + Utils.getLoginBean(context).getUserId()
                + "&accessToken=" + Utils.getLoginBean(context).getAccessToken()
                + "&year=" + year + "&month=" + month + "&appId=90101";
        // The access token is masked before logging; the regex replaces everything up to the next
        // '&'.
        Trace.d("classMonthUrl" + classMonthUrl.replaceAll("accessToken=[^&]*", "accessToken=***"));
        // The shared queue is used; month-flag requests carry no tag, so they are never cancelled
        // by the "mothData" tag.
        RequestQueue mQueue = VolleyHttpGetOrPost.getInstance().getRequeue(context);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classMonthUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Trace.d("classMonthUrlresponse=" + response);
                // Each response overwrites the previous value, so when requests overlap the one
                // that arrives last wins, whatever month it asked for.
                WoXueApplication.CLASSMONTH = response;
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
     * 获取一个月的日期
     *
     * @param calendar
     */
    public static void getDateMoth(Context context, Calendar calendar) {
        // This is the caller's Calendar, not a copy. After the call it points at the 1st of the
        // following month.
        Calendar calendarTime = calendar;
        calendarTime.set(Calendar.DAY_OF_MONTH, 1);//定位此月的1号
        // Assuming a calendar in month M, this yields the 1st of M as "yyyy-MM-dd". After the add
        // below it yields the 1st of M+1, and a December calendar rolls into January of the next
        // year.
        String monthOfDay = TimeUtils.longToString(calendarTime.getTimeInMillis(), "yyyy-MM-dd");//转成字符串，作为系列请求参数;
        Log.i("    jl   monthOfDay", monthOfDay.toString());
        calendarTime.add(Calendar.MONTH, 1);//定位下个月的1号
        calendarTime.set(Calendar.DAY_OF_MONTH, 1);
        String nextMonthOfDay = TimeUtils.longToString(calendarTime.getTimeInMillis(), "yyyy-MM-dd");
        Log.i("    jl   nextMonthOfDay", nextMonthOfDay.toString());
        try {
            // Any failure while building the request, for example from the login data, is printed
            // and swallowed, so the caller gets no signal.
            getMonth(context, monthOfDay, nextMonthOfDay);//获取一个月的上课记录日期
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一个月的日历数据
     *
     * @param today    起始日期
     * @param tomorrow 结束日期
     */
    public static void getMonth(final Context context, final String today, final String tomorrow) throws Exception {
        // Asks the server for the days between the two dates with a fixed offset of 0 and page
        // size of 50.
        String classUrl = Constant.Lessons_date
                + "userId=" + Utils.getLoginBean(context).getUserId()
                + "&accessToken=" + Utils.getLoginBean(context).getAccessToken()
                + "&fromDay=" + today
                + "&toDay=" + tomorrow
                + "&appId=201"
                + "&deviceId="
                + Utils.getDeviceId(context)
                + "&offset=0&size=50";
        Trace.d("classUrl getMonth" + classUrl.replaceAll("accessToken=[^&]*", "accessToken=***"));
        mQueue = VolleyHttpGetOrPost.getInstance().getRequeue(context);
        // Cancelling by tag stops any older month request from delivering its response. When the
        // user pages through months quickly, only the newest range gets cached.
        mQueue.cancelAll("mothData");//取消之前的请求
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole body is expected to be a JSON array of LessonsDay; any other shape
                    // throws and is only traced, leaving the cache untouched.
                    ArrayList<LessonsDay> lessonsDays = (ArrayList<LessonsDay>) JsonUtil.fromJson(response, new TypeToken<ArrayList<LessonsDay>>() {
                    }.getType());
                    // The key is the two date strings joined with no separator, so readers must
                    // build it the same way from the same "yyyy-MM-dd" values.
                    WoXueApplication.reLessonDay.put(today + tomorrow, lessonsDays);
                    Set<String> reMothDay = new HashSet();
                    Map<String, LessonsDay> mapLessonDays = new HashMap();
                    for (LessonsDay lesson : lessonsDays) {
                        reMothDay.add(lesson.getDay());
                        mapLessonDays.put(lesson.getDay(), lesson);
                    }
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
        // The tag must equal the string passed to cancelAll above, or the next call will not
        // cancel this request.
        mStringRequest.setTag("mothData");//设置tag，以便取消请求
        mQueue.add(mStringRequest);
    }
}
