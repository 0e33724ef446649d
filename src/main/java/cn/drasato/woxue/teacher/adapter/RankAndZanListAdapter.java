/*
 * Backs a list of student-circle messages: each row shows a picture, a date column and two text
 * lines from a StuCirBean, and a click opens a screen picked by the message type code. getView
 * picks one of two row layouts by the API version read from the intent and then binds the bean.
 * The click listener builds an Intent for each type code and starts it through
 * VdsAgent.startActivity. Type code 9 goes through intentStudentsActivity and getClassInfo
 * instead: they fetch class details with a Volley GET and open StudentsActivity once the response
 * is parsed, with a LoadingDialog shown in between. The dialog and the request queue are created
 * lazily and reused across clicks.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.QianDaoSuccessActivity;
import cn.drasato.woxue.teacher.activity.SimpleNewsWebViewActivity;
import cn.drasato.woxue.teacher.activity.WebViewActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.activity.find.ClassChangeActivity;
import cn.drasato.woxue.teacher.activity.me.ZanRankingListActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.MessageBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.utils.BitmapUtils;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RankAndZanListAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference and replaced wholesale by setData; may be null, in which
     * case getCount reports zero.
     */
    ArrayList<StuCirBean> stuCirBeans;
    /**
     * Intent of the hosting screen, read only for its API version, which picks the row layout and
     * the date style; it stays null with the one-argument constructor.
     */
    Intent intent;
    /**
     * Used to build the loading dialog, the Volley queue and the request URL, and as the start
     * context of the type 19 and StudentsActivity intents; it stays null with the one-argument
     * constructor.
     */
    Context context;


    /**
     * Holds only the list; context and intent stay unset.
     */
    public RankAndZanListAdapter(ArrayList<StuCirBean> stuCirBeans) {
        this.stuCirBeans = stuCirBeans;
    }

    public RankAndZanListAdapter(Context context, ArrayList<StuCirBean> stuCirBeans, Intent intent) {
        this.stuCirBeans = stuCirBeans;
        this.intent = intent;
        this.context = context;

    }

    /**
     * Assigns the caller's list itself rather than a copy, then asks the list view to rebind every
     * row.
     */
    public void setData(ArrayList<StuCirBean> stuCirBeans) {
        this.stuCirBeans = stuCirBeans;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return stuCirBeans != null ? stuCirBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return stuCirBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move when setData changes the order.
        return position;
    }


    /**
     * Created on the first type 9 click and reused for later ones; shown while the class info
     * request runs.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Volley queue created from context on first use and reused for later class info requests.
     */
    private RequestQueue mQueue;

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows inflate one of two layouts and cache their views in a ViewHolder stored as the
        // view tag, while recycled rows take the holder back from the tag. The layout is chosen
        // only at inflation, so a recycled view keeps the layout it was built with.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (Utils.getApiVersion(intent) == 3) {
                //版本3使用不显示左边日期的布局
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rankandzan_adapte_3, null, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rankandzan_adapte, null, false);
            }

            viewHolder.tv_rankandzan_date = (TextView) convertView.findViewById(R.id.tv_rankandzan_date);
            viewHolder.tv_rankandzan_mouth = (TextView) convertView.findViewById(R.id.tv_rankandzan_mouth);
            viewHolder.tv_rankandzan_contain_title = (TextView) convertView.findViewById(R.id.tv_rankandzan_contain_title);
            viewHolder.tv_rankandzan_contain = (TextView) convertView.findViewById(R.id.tv_rankandzan_contain);
            viewHolder.iv_randandzan_pic = (ImageView) convertView.findViewById(R.id.iv_randandzan_pic);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StuCirBean stuCirBean = stuCirBeans.get(position);
        // Picture source order: the share's own pic if it is non-empty, else the pic of the
        // homework detail's tps, else the image is cleared so a recycled row does not keep the
        // previous picture.
        if (!TextUtils.isEmpty(stuCirBean.getShare().getPic())) {
            BitmapUtils.setBitmapForView(stuCirBean.getShare().getPic(), null, viewHolder.iv_randandzan_pic, null);
        } else if (stuCirBean.getShare().getHomeworkDetail().getTps() != null) {
            BitmapUtils.setBitmapForView(stuCirBean.getShare().getHomeworkDetail().getTps().getPic(), null, viewHolder.iv_randandzan_pic, null);
        } else {
            viewHolder.iv_randandzan_pic.setImageDrawable(null);
        }
        // Version 3 shows the formatted send time in the month view and hides the date view
        // entirely. Other versions group rows by getSendTimeGroup.
        if (intent != null && Utils.getApiVersion(intent) == 3) {
            if (!TextUtils.isEmpty(stuCirBean.getSendTime())) {
                viewHolder.tv_rankandzan_mouth.setText(TimeUtils.getDateFormat3(stuCirBean.getSendTime(), context));
            } else {
                viewHolder.tv_rankandzan_mouth.setText("");
            }
            viewHolder.tv_rankandzan_date.setVisibility(View.GONE);
        } else {
            //相同显示隐藏，方便保持相对高度不变
            if (position > 0 && stuCirBeans.get(position - 1).getSendTimeGroup().equals(stuCirBean.getSendTimeGroup())) {
                // A row in the same send time group as the row before it keeps its date views but
                // makes them invisible. For example, two rows in group "12/3" show the date only
                // on the first. The previous row's group must be non-null for the equals call.
                viewHolder.tv_rankandzan_date.setVisibility(View.INVISIBLE);
                viewHolder.tv_rankandzan_mouth.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_rankandzan_date.setVisibility(View.VISIBLE);
                viewHolder.tv_rankandzan_mouth.setVisibility(View.VISIBLE);
                //日期和月份用"/"分隔
                if (stuCirBean.getSendTimeGroup().contains("/")) {
                    // For example, the group "12/3" splits into date "12" and month text "/3月";
                    // only the first two pieces are used.
                    String date = stuCirBean.getSendTimeGroup().split("/")[0];
                    String mouth = stuCirBean.getSendTimeGroup().split("/")[1];
                    viewHolder.tv_rankandzan_date.setText(date);
                    viewHolder.tv_rankandzan_mouth.setText("/" + mouth + "月");
                } else {
                    //不含月份，只显示日期
                    viewHolder.tv_rankandzan_date.setText(stuCirBean.getSendTimeGroup());
                    // The month view is set GONE here, and the VISIBLE call above brings it back
                    // when this view is recycled for another row.
                    viewHolder.tv_rankandzan_mouth.setVisibility(View.GONE);
                }
            }
        }
        // The title line comes from the message content and the body line from the shared item's
        // content.
        viewHolder.tv_rankandzan_contain_title.setText(stuCirBean.getContent());
        viewHolder.tv_rankandzan_contain.setText(stuCirBean.getShare().getContent());
        // A new listener is attached on every bind and replaces the previous one, so it always
        // captures this row's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //下面让点赞排名列表和签到成功，阅读详情，都需要跳转Activity 其他的跳转Webview
                if ("7".equals(stuCirBean.getMsgTypeCode())) {
                    Intent intent = new Intent(parent.getContext(), ZanRankingListActivity.class);
                    intent.putExtra("url", stuCirBean.getShare().getLink());
                    intent.putExtra("title", stuCirBean.getShare().getTitle());
                    Context parentContext = parent.getContext();
                    // Any non-null parentContext passes this instanceof test, so the launch goes
                    // through VdsAgent.startActivity.
                    if (!(parentContext instanceof Context)) {
                        parentContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(parentContext, intent);
                    }
                } else if ("8".equals(stuCirBean.getMsgTypeCode())) {
                    //进入签到成功页面
                    Intent intent = new Intent(parent.getContext(), QianDaoSuccessActivity.class);
                    // Type 8 passes the message JSON, parsed into a MessageBean, instead of a
                    // link.
                    MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(), MessageBean.class);
                    intent.putExtra("messageBean", messageBean);
                    Context parentContext = parent.getContext();
                    if (!(parentContext instanceof Context)) {
                        parentContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(parentContext, intent);
                    }
                } else if ("11".equals(stuCirBean.getMsgTypeCode()))
                //进入阅读详情页面
                {
                    Intent intent = new Intent(parent.getContext(), SimpleNewsWebViewActivity.class);
                    intent.putExtra("url", stuCirBean.getShare().getLink());
                    // The MsgCode extra carries the literal type code 11.
                    intent.putExtra("MsgCode", "11");
                    Context parentContext = parent.getContext();
                    if (!(parentContext instanceof Context)) {
                        parentContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(parentContext, intent);
                    }
                } else if("17".equals(stuCirBean.getMsgTypeCode())){//课堂答题报告页面
                    Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                    // WebViewActivity is given the capitalized keys Url, Title and Type, while the
                    // type 7 and type 11 launches use the lowercase url key.
                    intent.putExtra("Url",stuCirBean.getShare().getLink());
                    intent.putExtra("Title","课堂答题报告");
                    intent.putExtra("Type", "KeTangDaTiBaoGao");
                    Context parentContext = parent.getContext();
                    if (!(parentContext instanceof Context)) {
                        parentContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(parentContext, intent);
                    }
                } else if ("19".equals(stuCirBean.getMsgTypeCode())) {
                    // Type 19 records an analytics event first, builds its intent from the adapter
                    // context rather than the parent's, and also passes the message id.
                    MobclickAgent.onEvent(context, UmengUtil.TXQTKTZXQ);
                    Intent intent = new Intent(context, ClassChangeActivity.class);
                    intent.putExtra("Url", stuCirBean.getShare().getLink());
                    intent.putExtra("Content", stuCirBean.getShare().getTitle());
                    intent.putExtra("MessageId", stuCirBean.getId());
                    Context parentContext = parent.getContext();
                    if (!(parentContext instanceof Context)) {
                        parentContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(parentContext, intent);
                    }
                } else if ("9".equals(stuCirBean.getMsgTypeCode())) {
                    //学生管理
                    intentStudentsActivity(stuCirBean);
                } else {
                    if (!TextUtils.isEmpty(stuCirBean.getShare().getLink())) {
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        intent.putExtra("Url", stuCirBean.getShare().getLink());
                        Context parentContext = parent.getContext();
                        if (!(parentContext instanceof Context)) {
                            parentContext.startActivity(intent);
                        } else {
                            VdsAgent.startActivity(parentContext, intent);
                        }
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Parses the message JSON for the school id and class code, then leaves the navigation to
     * getClassInfo; nothing opens until that request succeeds. The school id becomes a string here
     * and is parsed back to an int when the response arrives.
     */
    private void intentStudentsActivity(StuCirBean stuCirBean) {
        MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(), MessageBean.class);
        String schoolId = String.valueOf(messageBean.getSchoolId());
        String classCode = messageBean.getClassCode();
        getClassInfo(schoolId, classCode);
    }

    /**
     * Shows the loading dialog and sends a GET for class details with the login token, device id,
     * school id, class code and app version in the query. On success it opens StudentsActivity
     * with the parsed ClassDetailInfoBean and a ContinueClassBean holding the same school id and
     * class code.
     */
    private void getClassInfo(final String schoolId,final  String classCode) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        String classInfoUrl = Constant.ClassInfoUrl
                + "accessToken=" + Utils.getLoginBean(context).getAccessToken()
                + "&appId=201"
                + "&deviceId=" + Utils.getDeviceId(context)
                + "&schoolId=" + schoolId
                + "&classCode=" + classCode
                + "&appVersion=" + Utils.getVersionName(context);
        Trace.d(Constant.ClassInfoUrl);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Any failure in parsing or in the launch is caught and only logged. The dialog is
                // still dismissed below, so the user stays on the list.
                try {
                    Trace.d(response.toString());
                    ClassDetailInfoBean classDetailInfoBean = JsonUtil.fromJson(response, ClassDetailInfoBean.class);
                    Trace.d("classDetailInfoBean" + classDetailInfoBean.toString());
                    Intent intent = new Intent(context, StudentsActivity.class);
                    Bundle bundle = new Bundle();
                    // numPress is fixed at 3 for this entry point.
                    bundle.putInt("numPress", 3);
                    bundle.putSerializable("classdetailinfobean", classDetailInfoBean);
                    ContinueClassBean continueClassBean = new ContinueClassBean();
                    continueClassBean.setClassCode(classCode);
                    continueClassBean.setSchoolId(Integer.parseInt(schoolId));
                    bundle.putSerializable("continueclassbean", continueClassBean);
                    intent.putExtras(bundle);
                    Context adapterContext = context;
                    if (!(adapterContext instanceof Context)) {
                        adapterContext.startActivity(intent);
                    } else {
                        VdsAgent.startActivity(adapterContext, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Trace.d(e.toString());
                }

                // After a response the dialog is dismissed whether or not the launch worked; the
                // error path below checks it for null before dismissing.
                mLoadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Trace.e(error.toString());
            }
        });
        // The request runs asynchronously, and Volley's default delivery calls both listeners
        // later on the main thread.
        mQueue.add(mStringRequest);
    }

    /**
     * Caches the five row views found at inflation so that rebinding skips the findViewById calls.
     */
    class ViewHolder {
        TextView tv_rankandzan_date;
        TextView tv_rankandzan_mouth;
        TextView tv_rankandzan_contain_title;
        TextView tv_rankandzan_contain;
        ImageView iv_randandzan_pic;

    }
}
