/*
 * Binds a list of StuCirBean messages to ListView rows. For each row it chooses which panels,
 * counters, images and tap targets to show, based on the message's homework flag, its pictures,
 * its share payload and its numeric type code. getView reuses a view holder, records the row
 * position on the Realm object and applies the shared fields through globalSetValue. It then hands
 * off to one per-type helper, and when fromType is 400 it finishes by overriding the send-state
 * bar and the avatar. Taps start other activities, open the share panel, or send Volley requests
 * for preview links, share links, resends, class info, homework reminders and deletion. Images
 * load through one ImageLoader backed by an in-memory LRU cache, and Realm writes happen inside
 * transactions on the Realm passed in at construction.
 */
package cn.drasato.woxue.teacher.adapter.find3;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.DirListActivity;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.PreviewActivity;
import cn.drasato.woxue.teacher.activity.PreviewOtherActivity;
import cn.drasato.woxue.teacher.activity.PreviewWebViewActivity;
import cn.drasato.woxue.teacher.activity.QianDaoSuccessActivity;
import cn.drasato.woxue.teacher.activity.WebViewActivity;
import cn.drasato.woxue.teacher.activity.course.ClassInfoWebviewActivity;
import cn.drasato.woxue.teacher.activity.course.StudentInfoActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsCntActivity;
import cn.drasato.woxue.teacher.activity.find.ClassChangeActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkMainActivity;
import cn.drasato.woxue.teacher.activity.find.VoiceHomeWorkActivity;
import cn.drasato.woxue.teacher.activity.me.RankingListActivity;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.activity.me.ZanViewActivity;
import cn.drasato.woxue.teacher.activity.rtvod.RtVideoActivity;
import cn.drasato.woxue.teacher.activity.yunpan.YunpanActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.LiveBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.MessageBean;
import cn.drasato.woxue.teacher.bean.ReqParams3;
import cn.drasato.woxue.teacher.bean.SendHaveClassesBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.StudentCircleListBean;
import cn.drasato.woxue.teacher.dao.SubmitHomeworkRemindImpl;
import cn.drasato.woxue.teacher.service.SubmitService;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.ExpandableTextView;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.view.NineGridlayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rows are recycled, so each branch below has to set the visibility, text and listeners of every
 * view it relies on; a view a branch leaves untouched keeps whatever the previous message bound
 * into that row. fromType, studentCircleListBean and the data list are set from outside and are
 * read both at bind time and again when a row is tapped, so changing them later also changes what
 * already-bound rows do on tap.
 */
public class StudentCircleMessageApapter extends BaseAdapter {


    /**
     * Used for inflating, toasts, starting activities and services, and for the share panel. The
     * share paths cast it to Activity, so those buttons only work when the adapter is built with
     * an Activity.
     */
    private Context context;
    /**
     * The adapter renders this list directly. setData stores the reference without copying it, and
     * null is allowed, which makes getCount return 0.
     */
    private List<StuCirBean> stuCirBeans;
    private final LayoutInflater inflater;
    private LoginBean loginBean;
    /**
     * Set through setFromType. The code tests for 2, 3 and 400. With 2, homework taps go to class
     * pages and carry school and class ids. With 400, rows switch to the pending-send display and
     * deletion cleans Realm differently. Any other value takes the default paths.
     */
    private int fromType;
    /**
     * List-level data (title, remark, school id, class code) read when rows are tapped. Several
     * tap handlers dereference it without a null check, so it must be set before those rows can be
     * tapped.
     */
    private StudentCircleListBean studentCircleListBean;

    /**
     * The endpoint getLink picks for the request it is about to send. Because it is a field, a
     * type other than 1 or 2 reuses whatever the previous call picked.
     */
    private String ConnectUrl;
    /**
     * Request types for getLink: SHAREURL asks the server for a share link, and PREVIEWURL asks
     * for file info holding preview and download URIs.
     */
    private static final int SHAREURL = 1;
    private static final int PREVIEWURL = 2;
    /**
     * One share controller shared by all adapter instances. Each share path calls
     * SharePlatformUtils.initUmengShare and then openShare on this controller.
     */
    private static final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Created anew by each getClassInfo call and dismissed in both its response listener and its
     * error listener.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Reused by intentRankingListActivity, intentTeacherInfoActivity and the retry tap in
     * sendFailOperate; each of them overwrites it before use.
     */
    private Intent intent;
    /**
     * The message whose homework panel was tapped last. goToHomeWorkPage sets it, and
     * getStuCirBean exposes it.
     */
    private StuCirBean mStuCirBean;
    /**
     * Collapsed flags for the expandable content. It is handed, together with the row position, to
     * each ExpandableTextView.setText call, so one shared array serves every row.
     */
    private final SparseBooleanArray mCollapsedStatus;

    /**
     * Realm supplied by the caller. Changes to Realm-managed StuCirBean objects happen only
     * between beginTransaction and commitTransaction, because Realm rejects writes to managed
     * objects outside a write transaction.
     */
    private Realm realm;
    /**
     * Built in the constructor on the adapter's queue. Avatars and share pictures go through it
     * and its BitmapCache.
     */
    private ImageLoader mImageLoader;
    /**
     * Queue reused by getLink and getClassInfo. setAgain and deleteMessage create their own queues
     * instead.
     */
    private RequestQueue mRequestQueue;
    private ListView listView;

    /**
     * Creates one Volley queue per adapter and builds the ImageLoader on it, so image loads and
     * the preview, share and class-info requests share the same dispatcher threads. The
     * collapse-state array starts empty.
     */
    public StudentCircleMessageApapter(Context mContext, LoginBean mLoginBean, Realm mRealm, ListView listView) {
        context = mContext;
        loginBean = mLoginBean;
        inflater = LayoutInflater.from(context);
        realm = mRealm;
        mCollapsedStatus = new SparseBooleanArray();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        mRequestQueue = mQueue;
        mImageLoader = new ImageLoader(mQueue, new StudentCircleMessageApapter.BitmapCache());
    }

    public void setFromType(int ft) {
        fromType = ft;
    }

    /**
     * Needed before homework, viewed-student and liked-student taps, which read school id, class
     * code, title and remark from it.
     */
    public void setStudentCircleListBean(StudentCircleListBean stu) {
        studentCircleListBean = stu;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the ListView redraws only
     * when that call is made.
     */
    public void setData(List<StuCirBean> mStuCirBeans) {
        stuCirBeans = mStuCirBeans;

    }

    /**
     * Returns the list instance the adapter renders, or null before setData has run.
     */
    public List<StuCirBean> getStuCirBeans() {
        return stuCirBeans;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows until data is set.
        return (stuCirBeans != null) ? stuCirBeans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Has no null or range check; it relies on being asked only for positions below getCount.
        return stuCirBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids shift whenever items are inserted or removed.
        return i;
    }


    /**
     * Fills a row in a fixed order: common fields, the long-press delete, one branch chosen by
     * homework flag, pictures, share payload or none of these, and last the pending-send overrides
     * for fromType 400. The order matters. globalSetValue hides the send-again bar and the content
     * block and resets the titles, and the later branches turn back on only what their message
     * needs.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        StudentCircleMessageApapter.ViewHolderStuCircleMsg holder;
        // On first use of a view, the layout is inflated and every child is cached in a holder
        // stored as the view's tag, so recycled views skip the findViewById lookups.
        if (null == convertView) {
            holder = new StudentCircleMessageApapter.ViewHolderStuCircleMsg();
            // Inflating with a null root drops the root's layout_ attributes, and the ListView
            // then supplies default row layout params.
            convertView = inflater.inflate(R.layout.item_stu_circle_message_data, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.lila_share_msg = (LinearLayout) convertView.findViewById(R.id.lila_share_msg);
            holder.lila_share_msg = (LinearLayout) convertView.findViewById(R.id.lila_share_msg);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.lila_content = (LinearLayout) convertView.findViewById(R.id.lila_content);
            holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
            holder.tv_content_content = (TextView) convertView.findViewById(R.id.tv_content_content);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_back_content = (TextView) convertView.findViewById(R.id.tv_back_content);
            holder.view_pic = (LinearLayout) convertView.findViewById(R.id.view_pic);
            holder.iv_more_pic = (NineGridlayout) convertView.findViewById(R.id.iv_more_pic);
            holder.expand_text_view = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            holder.rlNumberArea1 = (RelativeLayout) convertView.findViewById(R.id.rlNumberArea1);
            holder.tvLeftVerLine1 = (TextView) convertView.findViewById(R.id.tvLeftVerLine1);
            holder.tvNumberFirst = (TextView) convertView.findViewById(R.id.tvNumberFirst);
            holder.tvExplain1 = (TextView) convertView.findViewById(R.id.tvExplain1);
            holder.tvLeftVerLine2 = (TextView) convertView.findViewById(R.id.tvLeftVerLine2);
            holder.tvNumberSecond = (TextView) convertView.findViewById(R.id.tvNumberSecond);
            holder.tvExplain2 = (TextView) convertView.findViewById(R.id.tvExplain2);
            holder.tvLeftVerLine3 = (TextView) convertView.findViewById(R.id.tvLeftVerLine3);
            holder.tvNumber3 = (TextView) convertView.findViewById(R.id.tvNumber3);
            holder.tvExplain3 = (TextView) convertView.findViewById(R.id.tvExplain3);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.tv_cuijiao = (TextView) convertView.findViewById(R.id.tv_cuijiao);
            holder.lila_send_again = (LinearLayout) convertView.findViewById(R.id.lila_send_again);
            holder.iv_send_again = (ImageView) convertView.findViewById(R.id.iv_send_again);
            holder.tv_send_again = (TextView) convertView.findViewById(R.id.tv_send_again);
            // The holder travels with the view as its tag, which is how the else branch gets it
            // back.
            convertView.setTag(holder);
        } else {
            holder = (StudentCircleMessageApapter.ViewHolderStuCircleMsg) convertView.getTag();
        }
        if (null == stuCirBeans || stuCirBeans.size() == 0) {
            return null;
        }
        // The bean is final so that the click handlers created below can capture it; every rebind
        // creates new handlers that point at the new bean.
        final StuCirBean stuCirBean = stuCirBeans.get(position);

        // Every bind writes the current position into the managed object inside its own write
        // transaction; changing a managed Realm object outside one throws.
        realm.beginTransaction();
        stuCirBean.setLocalPosition(position);
        realm.commitTransaction();

        // An empty or missing code becomes 0, which the share switch logs as an error case.
        // Otherwise the code must be numeric text, because Integer.parseInt throws
        // NumberFormatException on anything else.
        final int msgTypeCode;
        if (!TextUtils.isEmpty(stuCirBean.getMsgTypeCode())) {
            msgTypeCode = Integer.parseInt(stuCirBean.getMsgTypeCode());
        } else {
            msgTypeCode = 0;
        }

        // Sets content, avatar, sender label, time and share title for every row, and hides the
        // send-again bar; the branches below build on this baseline.
        globalSetValue(msgTypeCode, holder, stuCirBean, position);

        // The long press is attached to the whole row and opens the delete dialog only for the
        // user's own deletable messages. It returns false, so the event is not consumed.
        onThisLongOperate(convertView, holder, msgTypeCode, stuCirBean);

        if (fromType == 2) {
        } else if (fromType == 3) {
        }

        // Homework is recognised only by the string "1"; any other value, including null or empty,
        // takes the non-homework path.
        if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
            setHomeWorkOperate(holder, msgTypeCode, stuCirBean);
        } else {
            // Non-homework rows start with the share image shown and the reminder button hidden,
            // undoing anything a recycled homework row left behind.
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.tv_cuijiao.setVisibility(View.GONE);

            //-----------图片消息
            if (null != stuCirBean.getPictures() && stuCirBean.getPictures().size() > 0) {
                // Pictures take priority over a share payload: any message with at least one
                // picture shows the nine-grid, whatever its type code.
                setPicturesView(holder, msgTypeCode, stuCirBean);

                //------------带分享内容的消息
            } else if (null != stuCirBean.getShare()) {
                // Share messages first remove the picture views a recycled picture row may have
                // left, then do the per-type setup.
                holder.view_pic.removeAllViews();
                holder.view_pic.setVisibility(View.GONE);
                holder.iv_more_pic.setVisibility(View.GONE);


                // Dispatches on the type code. Cases 3 and 12 have no break, so 3 runs into 4 and
                // 12 runs into 13, and neither of those does anything more. Codes with no case of
                // their own, such as 22, reach default and get a generic web page on tap.
                switch (msgTypeCode) {
                    case 0: {
                        Log.e("wxt-e", "MsgTypeCode类型异常处理.");
                    }
                    break;
                    case 1: {
                        setOnTeahcher(holder, stuCirBean);

                        // Type 1 loads the share picture into iv_pic, binds the counters, and
                        // makes a tap on the share panel open the share link in
                        // ClassInfoWebviewActivity.
                        ImageListener listener = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap.default_photo);
                        mImageLoader.get(stuCirBean.getShare().getPic(), listener);
                        /**
                         * 设置点赞，浏览等数字区域的UI的显示，点击事件
                         */
                        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
                        holder.lila_share_msg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != stuCirBean) {
                                    Intent intent = new Intent(context, ClassInfoWebviewActivity.class);
                                    intent.putExtra("url", stuCirBean.getShare().getLink());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    break;
                    case 2: {
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    case 3: {
                    }
                    case 4: {
                    }
                    break;
                    case 5: {
                        /**
                         * 云盘文件分享消息
                         */
                        yunPanShareOperate(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    // Types 6 and 21 bind the same way: counters, plus a share button shown only
                    // when the logged-in user sent the message.
                    case 6: {
                        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
                        isShowShare(stuCirBean, holder.tv_share);
                        setOnTeahcher(holder, stuCirBean);
                    }
                    break;
                    case 7: {
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    case 8: {
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    // Type 9 hides the send bar and makes the share panel open the class's student
                    // list, after a class-info request.
                    case 9: {
                        holder.lila_send_again.setVisibility(View.GONE);
                        intentStudentInfoClassInfo(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    // Type 10 hides the share button and the send bar first; videoYunPanOperate
                    // may show the bar again depending on the share status.
                    case 10: {
                        /**
                         * 视频消息
                         */
                        holder.tv_share.setVisibility(View.GONE);
                        holder.lila_send_again.setVisibility(View.GONE);
                        videoYunPanOperate(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    case 11: {
                        holder.lila_send_again.setVisibility(View.GONE);
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    // Type 12 hides iv_pic before the live helper runs; the helper hides it again
                    // after it starts loading the picture.
                    case 12: {
                        /**
                         * 直播
                         */
                        holder.lila_send_again.setVisibility(View.GONE);
                        holder.iv_pic.setVisibility(View.GONE);
                        liveGeeneeOperate(holder, msgTypeCode, stuCirBean);
                    }
                    case 13: {
                    }
                    break;
                    case 14: {
                    }
                    break;
                    case 15: {
                    }
                    break;
                    // Type 16 hides the send bar; its helper binds a share button for everyone and
                    // makes the card open the share link in a web view.
                    case 16: {
                        /**
                         * 老带新
                         */
                        holder.lila_send_again.setVisibility(View.GONE);
                        laodaixinOperate(holder, msgTypeCode, stuCirBean);

                    }
                    break;
                    // Type 17 shows only the first counter group. setNumberAreaValue may have
                    // turned the second group on for likes, and the lines that follow force the
                    // second group off and the first one on.
                    case 17: {
                        /**
                         * 课堂解析报告
                         */
                        holder.lila_send_again.setVisibility(View.GONE);
                        holder.tv_share.setVisibility(View.GONE);
                        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
                        holder.tvLeftVerLine2.setVisibility(View.GONE);
                        holder.tvNumberSecond.setVisibility(View.GONE);
                        holder.tvExplain2.setVisibility(View.GONE);
                        holder.tvLeftVerLine1.setVisibility(View.VISIBLE);
                        holder.tvNumberFirst.setVisibility(View.VISIBLE);
                        holder.tvExplain1.setVisibility(View.VISIBLE);
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    case 18: {
                    }
                    break;
                    case 19: {
                        holder.lila_send_again.setVisibility(View.GONE);
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                    case 20: {
                    }
                    break;
                    case 21: {
                        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
                        isShowShare(stuCirBean, holder.tv_share);
                        setOnTeahcher(holder, stuCirBean);
                    }
                    break;
                    // Unrecognised codes are logged and bound as generic system messages, so they
                    // still get a tap target that opens the share link.
                    default: {
                        Log.e("wxt-e", "MsgTypeCode指定类型未开发.");
                        /**
                         * 默认情况
                         */
                        intentSystemActivity(holder, msgTypeCode, stuCirBean);
                    }
                    break;
                }
            } else {

                //-----------处理未能识别的消息
                holder.view_pic.setVisibility(View.GONE);
                holder.iv_more_pic.setVisibility(View.GONE);

                Log.i("wxt", "MsgTypeCode:" + stuCirBean.getMsgTypeCode() + " ,进入了这里，有部分内容未能处理，需要排查" +
                        ".messageId:" + stuCirBean.getId() + " , Content:" + stuCirBean.getContent() + " , sendTime:" + stuCirBean
                        .getSendTime() + ", isHomework:" + stuCirBean.getIsHomework());
                // Counters are bound only when both the like object and its users list are
                // present; an empty users list still passes this check.
                if (null != stuCirBean && null != stuCirBean.getLike() && null != stuCirBean.getLike().getUsers()) {
                    /**
                     * 设置点赞，浏览等数字区域的UI的显示，点击事件
                     */
                    setNumberAreaValue(holder, msgTypeCode, stuCirBean);
                    holder.lila_share_msg.setVisibility(View.GONE);
                    setOnTeahcher(holder, stuCirBean);
                }
            }
        }

        /**
         * 待发送队列中的消息：处理发送状态与头像
         */
        if (fromType == 400) {
            // Pending-send rows are handled last, so their send-state bar, hidden counters and
            // type-based avatar replace whatever the type branches set.
            sendFailOperate(msgTypeCode, holder, stuCirBean);
            // The avatar comes from a local resource chosen by type, because globalSetValue skips
            // the network avatar when fromType is 400.
            setFailIvPhoto(msgTypeCode, stuCirBean, holder);
        }
        Log.e("wxt", "messageId:" + stuCirBean.getId() + " , Content:" + stuCirBean.getContent() + " >>>>>end>>>>>>" + holder
                .lila_content.getVisibility());
        return convertView;
    }

    /**
     * 适用大部分类型的值设定
     *
     * @param msgTypeCode
     * @param holder
     * @param stuCirBean
     * @param position
     */
    private void globalSetValue(final int msgTypeCode, StudentCircleMessageApapter
            .ViewHolderStuCircleMsg holder, final StuCirBean stuCirBean, final int position) {
        // Any exception in this shared setup is printed, logged and shown as a short toast, and
        // the remaining fields of the row keep their previous values; getView still runs the
        // type-specific binding afterwards.
        try {
            if (!TextUtils.isEmpty(stuCirBean.getContent())) {
                holder.expand_text_view.setVisibility(View.VISIBLE);
                setContent(holder.expand_text_view, stuCirBean, position);
            } else {
                holder.expand_text_view.setVisibility(View.GONE);
                holder.expand_text_view.setText("");
            }

            // A recycled row may still have an avatar request in flight for its old message.
            // Cancelling it stops that late response from painting the old avatar over the new
            // one.
            if (null != holder.photoContainer) {
                holder.photoContainer.cancelRequest();
                holder.photoContainer = null;
            }
            if (null != stuCirBean.getSendUser() && !TextUtils.isEmpty(stuCirBean.getSendUser().getAvatar())) {
                // For fromType 400 no network avatar is requested at all; setFailIvPhoto sets a
                // resource icon at the end of getView.
                if (fromType != 400) {
                    ImageListener listener = ImageLoader.getImageListener(holder.iv_photo, R.mipmap.default_photo, R.mipmap.default_photo);
                    holder.photoContainer = mImageLoader.get(stuCirBean.getSendUserAvatar(), listener);
                }
            } else {
                holder.iv_photo.setImageResource(R.mipmap.default_photo);
            }

            // The sender label is set only when the sender has a non-empty name. A homework
            // message shows the homework label instead of the name, and getNameForClassify also
            // swaps in labels for types 5, 6, 10, 12 and 17.
            if (null != stuCirBean.getSendUser() && !TextUtils.isEmpty(stuCirBean.getSendUser().getName())) {
                boolean isHomework = false;
                if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
                    isHomework = true;
                }
                holder.tv_name.setText(getNameForClassify(stuCirBean.getSendUser().getName(), msgTypeCode,
                        isHomework));
            } else {
                holder.tv_name.setText("");
            }

            if (!TextUtils.isEmpty(stuCirBean.getSendTime())) {
                holder.tv_time.setText(TimeUtils.getDateFormat3(stuCirBean.getSendTime(), context));
            } else {
                holder.tv_time.setText("");
            }

            // With a share payload, the title shows the share's content. For codes "18", "20" and
            // "22" the message's own content is also shown below it. lila_content is hidden either
            // way; liveGeeneeOperate is the only place that shows it again.
            if (null != stuCirBean.getShare()) {
                holder.tv_title.setVisibility(View.VISIBLE);
                if (stuCirBean.getMsgTypeCode().equals("18") || stuCirBean.getMsgTypeCode().equals("20")
                        || stuCirBean.getMsgTypeCode().equals("22")) {
                    holder.tv_back_content.setVisibility(View.VISIBLE);
                    holder.tv_title.setText(stuCirBean.getShare().getContent());
                    holder.tv_back_content.setText(stuCirBean.getContent());
                } else {
                    holder.tv_title.setText(stuCirBean.getShare().getContent());
                    holder.tv_back_content.setVisibility(View.GONE);
                }
                holder.lila_content.setVisibility(View.GONE);
            } else {
                // Without a share payload, the title, the second text, the content block and the
                // share button are all hidden.
                holder.tv_title.setVisibility(View.GONE);
                holder.tv_back_content.setVisibility(View.GONE);
                holder.lila_content.setVisibility(View.GONE);
                holder.tv_share.setVisibility(View.GONE);
            }
            // Baseline state: the send-again bar is hidden. The video, cloud-failure and
            // pending-send paths show it again when they need it.
            holder.lila_send_again.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wxt-e", "global error.\r\n " + e.toString());
            Toast.makeText(context, "global error.", Toast.LENGTH_SHORT).show();
        }
    }

    /********************
     * 长按事件
     *
     * @param convertView
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     ********************/
    private void onThisLongOperate(View convertView, StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, final int msgTypeCode, final StuCirBean stuCirBean) {
        // The listener captures this bind's message and type code and is replaced on every bind,
        // so a recycled row acts on the message it currently shows.
        convertView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isDelMsg(stuCirBean.getSendUserId(), true, stuCirBean, msgTypeCode);

                return false;
            }
        });
    }

    /**
     * Homework rows hide the picture grid, send bar and share image, then show all three counters
     * before choosing between the normal homework panel and the cloud-sync failure display. A
     * message with pictures skips the sync checks. For type 5, an IsSynchronous value of "2", or
     * "1" with an empty full path, means failure; any other combination, including a null flag,
     * counts as success.
     */
    private void setHomeWorkOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, StuCirBean stuCirBean) {
        holder.lila_content.setVisibility(View.GONE);
        /**
         * 作业类型消息显示消息内容
         */
        holder.expand_text_view.setVisibility(View.VISIBLE);
        holder.view_pic.removeAllViews();
        holder.view_pic.setVisibility(View.GONE);
        holder.iv_more_pic.setVisibility(View.GONE);
        holder.lila_send_again.setVisibility(View.GONE);
        holder.iv_pic.setVisibility(View.GONE);
        /**
         * 设置点赞，浏览等数字区域的UI的显示，点击事件
         */
        setNumberAreaValue(holder, msgTypeCode, stuCirBean);

        if (null != stuCirBean.getPictures() && stuCirBean.getPictures().size() > 0) {
            setHomeworkSuccessOperate(holder, msgTypeCode, stuCirBean);
        } else if (msgTypeCode == 5 && null != stuCirBean.getIsSynchronous() && stuCirBean.getIsSynchronous().equals("2")) {
            /**
             * 字段“IsSynchronous”为2，代表同步失败
             */
            msgFailOperate(holder, stuCirBean);
        } else if (msgTypeCode == 5 && null != stuCirBean.getIsSynchronous() && stuCirBean.getIsSynchronous().equals("1")
                && TextUtils.isEmpty(stuCirBean.getShare().getFullpath())) {
            /**
             * 字段“IsSynchronous”为1但路径为空，等同于同步失败
             */
            msgFailOperate(holder, stuCirBean);
        } else {
            setHomeworkSuccessOperate(holder, msgTypeCode, stuCirBean);
        }


    }


    /**
     * 作业消息成功后走的操作
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void setHomeworkSuccessOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode,
                                           final StuCirBean stuCirBean) {
        // With a tps block in the homework detail, the share picture is loaded into iv_pic;
        // otherwise iv_pic gets the homework icon. Either way iv_pic ends up hidden, and so does
        // the send bar, while submitHomeworkOperate shows the reminder button. Exceptions, such as
        // a missing share payload, are printed and leave the row partly bound.
        try {
            if (null != stuCirBean.getShare().getHomeworkDetail() && null != stuCirBean.getShare().getHomeworkDetail()
                    .getTps()) {
                ImageListener listener = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap
                        .default_photo);
                mImageLoader.get(stuCirBean.getShare().getHomeworkDetail().getTps().getPic(), listener);

                setOnHelper(holder, stuCirBean);
            } else {
                holder.iv_pic.setImageResource(R.mipmap.ic_hw);
                setOnTeahcher(holder, stuCirBean);
            }

            //显示下面的查看作业区域
            holder.lila_share_msg.setVisibility(View.VISIBLE);
            // When offline, a tap on lila_share_msg shows a network toast instead.
            if (NetWorkUtil.checkNetworkState(context)) {
                // The network check runs at bind time. A row bound while offline keeps the
                // toast-only listener until it is bound again, even after the network comes back.
                goToHomeWorkPage(stuCirBean, holder.lila_share_msg);
            } else {
                holder.lila_share_msg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            submitHomeworkOperate(holder, msgTypeCode, stuCirBean);
            holder.iv_pic.setVisibility(View.GONE);
            holder.lila_send_again.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置平铺图片，用于图片消息
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void setPicturesView(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, StuCirBean
            stuCirBean) {
        // Fills the nine-grid with the message's pictures and its local-message flag, binds the
        // counters, and hides the share card.
        holder.iv_more_pic.setImagesData(stuCirBean.getPictures(), stuCirBean.isLocalMsg(), false);
        holder.iv_more_pic.setVisibility(View.VISIBLE);
        /**
         * 设置点赞，浏览等数字区域的UI的显示，点击事件
         */
        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
        holder.lila_share_msg.setVisibility(View.GONE);
        setOnTeahcher(holder, stuCirBean);
    }

    /**
     * 催交作业的相关操作
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void submitHomeworkOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, final StuCirBean
            stuCirBean) {
        // Shows the reminder button in place of share. A tap builds a ReqParams3 holding the
        // access token and the message id. For fromType 2 the request is marked as class work and
        // gets class code and school id when studentCircleListBean is set; for other values it is
        // not class work. SubmitHomeworkRemindImpl sends it.
        holder.tv_cuijiao.setVisibility(View.VISIBLE);
        holder.tv_share.setVisibility(View.GONE);
        holder.tv_cuijiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wxt", "催交作业" + System.currentTimeMillis());
                ReqParams3 reqParamsSubmit = new ReqParams3();
                reqParamsSubmit.setAccessToken(loginBean.getAccessToken());
                boolean isClassWork = false;
                if (fromType == 2) {
                    isClassWork = true;
                    if (null != studentCircleListBean) {
                        reqParamsSubmit.setClasscode(studentCircleListBean.getClassCode());
                        reqParamsSubmit.setSchoolId(studentCircleListBean.getSchoolId());
                    }
                } else if (fromType == 3) {
                    isClassWork = false;
                }
                reqParamsSubmit.setMessageId(stuCirBean.getId());

                SubmitHomeworkRemindImpl.submitHomeworkRemindCuiJiao(new SubmitHomeworkRemindImpl.ISubmitHomeworkRemind() {
                    @Override
                    public void onSucessForSubmitHomeworkRemind(String response) {
                    }

                    @Override
                    public void onFailForSubmitHomeworkRemind(String message) {
                    }

                    @Override
                    public void onExceptionForSubmitHomeworkRemind(Exception e, String message) {
                    }
                }, context, reqParamsSubmit, isClassWork);
            }
        });

    }

    /**
     * 云盘文件分享消息，需要提供文件预览功能，或者下载文件。
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void yunPanShareOperate(final StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode,
                                    final StuCirBean stuCirBean) {


        // Counters and the sender-only share button are bound before the try, so they stay in
        // place even if building the file data throws. FileData copies the share's name, full
        // path, size and hash, and the click handlers below capture it.
        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
        isShowShare(stuCirBean, holder.tv_share);
        setOnTeahcher(holder, stuCirBean);

        try {
            final FileData fileData = new FileData();
            fileData.setFilename(stuCirBean.getShare().getContent());
            fileData.setFullpath(stuCirBean.getShare().getFullpath());
            fileData.setFilesize(stuCirBean.getShare().getFilesize());
            fileData.setFilehash(stuCirBean.getShare().getHash());

            holder.lila_share_msg.setVisibility(View.VISIBLE);
            holder.iv_pic.setVisibility(View.VISIBLE);

            // Same sync-failure rule as for homework: flag "2", or flag "1" with an empty full
            // path, shows the failure display, and a null flag counts as synced.
            if (null != stuCirBean.getIsSynchronous() && stuCirBean.getIsSynchronous().equals("2")) {

                /**
                 * 字段“IsSynchronous”为2，云盘文件同步失败
                 */
                msgFailOperate(holder, stuCirBean);

            } else if (null != stuCirBean.getIsSynchronous() && stuCirBean.getIsSynchronous().equals("1")
                    && TextUtils.isEmpty(stuCirBean.getShare().getFullpath())) {
                /**
                 * 字段“IsSynchronous”为1但路径为空，等同于同步失败
                 */
                msgFailOperate(holder, stuCirBean);

            } else {
                // For a synced entry, the share picture value "yun_files" marks a folder. The
                // folder gets the folder icon, dir set to 1, and a tap that opens DirListActivity
                // with its full path and name.
                holder.lila_send_again.setVisibility(View.GONE);
                if ("yun_files".equals(stuCirBean.getShare().getPic())) {
                    //----文件夹
                    holder.iv_pic.setImageResource(R.mipmap.ic_dir);
                    fileData.setDir(1);

                    holder.lila_share_msg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != stuCirBean) {
                                Intent intent = new Intent(context, DirListActivity.class);
                                intent.putExtra("fullpath", fileData.getFullpath());
                                intent.putExtra("filename", fileData.getFilename());
                                context.startActivity(intent);
                            }
                        }
                    });

                    holder.tv_share.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != stuCirBean) {
                                // Sharing a folder uses the link already in the share payload,
                                // without asking the server for a share URL.
                                initShare(fileData, stuCirBean.getShare().getLink());
                            }
                        }
                    });
                } else {
                    // Local messages carry their FileData as JSON in the preview field, and its
                    // dir flag chooses between the folder icon and the extension icon. Server
                    // messages always use the extension icon of the FileData built above.
                    if (stuCirBean.isLocalMsg()) {
                        FileData data = JsonUtil.fromJson(stuCirBean.getShare().getPreview(), FileData.class);
                        if (data.getDir() == 1) {
                            holder.iv_pic.setImageResource(R.mipmap.ic_dir);
                        } else {
                            holder.iv_pic.setImageResource(fileData.getExt(context));
                        }
                    } else {
                        holder.iv_pic.setImageResource(fileData.getExt(context));
                    }

                    holder.lila_share_msg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != stuCirBean) {
                                // Local messages open straight from the stored JSON: preview gives
                                // the FileData, propertyData gives the mount properties, and entId
                                // is parsed as an int, so it must be numeric. Server messages
                                // first ask getLink for preview and download links.
                                if (stuCirBean.isLocalMsg()) {
                                    FileData data = JsonUtil.fromJson(stuCirBean.getShare().getPreview(), FileData.class);
                                    PropertyData mPropertyData = JsonUtil.fromJson(stuCirBean.getShare().getPropertyData(), PropertyData.class);
                                    int mEntid = Integer.parseInt(stuCirBean.getShare().getEntId());
                                    goToLocalPreview(data, mPropertyData, mEntid);
                                } else {
                                    getLink(fileData, PREVIEWURL);
                                }
                            }
                        }
                    });
                    holder.tv_share.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != stuCirBean) {
                                // Sharing a file fetches a share URL from the server first;
                                // initShare then runs inside the response listener.
                                getLink(fileData, SHAREURL);
                            }
                        }
                    });
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the preview screen from the file name's extension, taken after the last dot and
     * lowercased. ppt, pptx, doc, docx and pdf open PreviewWebViewActivity with the preview URL.
     * Any other extension opens PreviewOtherActivity with the download URI, flagged as coming from
     * the circle. A name with no dot also opens PreviewOtherActivity, but without that flag.
     * Example: "Unit1.PDF" gives ".PDF", then "pdf", so the web preview opens.
     */
    private void goToPreview(FileData fileData, String getpreview, String geturi) {

        String uri = fileData.getFilename();
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            String extName = "";
            extName = uri.substring(dot).toLowerCase().replace(".", "");
            if (extName.length() > 0) {
                if (extName.equals("ppt") || extName.equals("pptx") || extName.equals("doc") || extName.equals("docx") || extName.equals("pdf")) {
                    Intent intent = new Intent(context, PreviewWebViewActivity.class);
                    intent.putExtra("previewUrl", getpreview);
                    intent.putExtra("title", uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PreviewOtherActivity.class);
                    intent.putExtra("downloadUrl", geturi);
                    intent.putExtra("isFromCircleFriendActivity", true);
                    intent.putExtra("filedata", fileData);
                    context.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(context, PreviewOtherActivity.class);
            intent.putExtra("downloadUrl", geturi);
            intent.putExtra("filedata", fileData);
            context.startActivity(intent);
        }

    }

    /**
     * A file gets its extension icon and a formatted description with its name and readable size.
     * A folder (dir == 1) gets the folder icon and just its name. openShare needs an Activity, so
     * the cast requires the adapter's context to be one.
     */
    private void initShare(final FileData fileData, String geturl) {
        int resTitle = R.string.share_a_file_to_wx;
        int resDrawable;
        String description;
        if (fileData.getDir() != 1) {
            resDrawable = UtilFile.getExtensionIcon(context, fileData.getFilename());
            description = String.format(context.getString(R.string.format_share_a_file_description)
                    , fileData.getFilename(), Util
                            .formatFileSize(context, fileData.getFilesize()));
        } else {
            resDrawable = R.mipmap.ic_dir;
            description = fileData.getFilename();
        }
        String title = context.getString(resTitle);
        SharePlatformUtils.initUmengShare(context, description, resDrawable, geturl, title);

        mController.openShare((Activity) context, false);
    }

    /**
     * Logs an analytics event, sets ConnectUrl from the type (2 for file info, 1 for a share URL),
     * and posts fullpath as a form field on the adapter's queue. The response is parsed as JSON:
     * for type 2 its preview and uri fields go to goToPreview, and for type 1 its url field goes
     * to initShare. Parse errors or missing fields are printed and nothing opens; network errors
     * are only traced.
     */
    private void getLink(final FileData fileData, final int type) {

        MobclickAgent.onEvent(context, UmengUtil.TONGXUEQUANFENXIANG);

        if (type == 2) {
            ConnectUrl = Constant.GetFileInfo;
        } else if (type == 1) {
            ConnectUrl = Constant.GetShareUrl;
        }
        // Each call uses the adapter's RequestQueue.
        RequestQueue mQueue = mRequestQueue;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ConnectUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject json = new JSONObject(response);
                    // json is a non-null JSONObject here, so the instanceof test picks
                    // json.toString(), which is never empty, not even for {}.
                    if (!TextUtils.isEmpty(json instanceof JSONObject ? json.toString() : NBSJSONObjectInstrumentation.toString(json))) {
                        if (type == 2) {

                            String preview = json.getString("preview");
                            String uri = json.getString("uri");
                            goToPreview(fileData, preview, uri);

                        } else if (type == 1) {

                            String url = json.getString("url");
                            initShare(fileData, url);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                try {

                    // Volley calls getParams when it sends the request, so the full path is read
                    // from fileData at that moment.
                    map.put("fullpath", fileData.getFullpath());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return map;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * A folder opens YunpanActivity with the mount id, mount properties and entId. A file that
     * UtilFile.isPreviewFile accepts opens PreviewActivity. Anything else opens
     * PreviewOtherActivity, after the FileData is also stored in the static
     * WoXueApplication.mFileData.
     */
    private void goToLocalPreview(FileData data, PropertyData mPropertyData, int mEntid) {
        if (data.getDir() == 1) {
            Intent intent = new Intent(context, YunpanActivity.class);
            intent.putExtra("filename", data.getFilename());
            intent.putExtra("fullpath", data.getFullpath());
            intent.putExtra("mount_id", data.getMountId());
            intent.putExtra("mount_property_data", mPropertyData);
            intent.putExtra("ent_id", mEntid);
            intent.putExtra("isGetPicFromYunPan", true);
            intent.putExtra("isDirFromCircleFriend", true);

            context.startActivity(intent);
        } else if (UtilFile.isPreviewFile(data.getFilename())) {
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("filedata", data);
            intent.putExtra("isFromCircleFriendActivity", true);

            context.startActivity(intent);
        } else {
            WoXueApplication.mFileData = data;
            Intent intent = new Intent(context, PreviewOtherActivity.class);
            intent.putExtra("filedata", data);
            intent.putExtra("isFromCircleFriendActivity", true);
            context.startActivity(intent);
        }
    }

    /**
     * 老带新的相关操作
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void laodaixinOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, final StuCirBean stuCirBean) {
        // Loads the share picture and shows the share button to every viewer, not just the sender
        // as isShowShare would. The button shares the message content, the picture URL, the share
        // URL and the share title. Tapping the card opens the share link in WebViewActivity with a
        // fixed title and the "Laodaixin" type. Taps on the avatar do nothing.
        ImageListener listener = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap
                .default_photo);
        mImageLoader.get(stuCirBean.getShare().getPic(), listener);
        //share 按钮显示
        holder.tv_share.setVisibility(View.VISIBLE);
        holder.tv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                String url = stuCirBean.getShare().getShareUrl();
                SharePlatformUtils.initUmengShare(context
                        , stuCirBean.getContent()
                        , stuCirBean.getShare().getPic()
                        , url
                        , stuCirBean.getShare().getContent());
                mController.openShare((Activity) context, false);
            }
        });

        //点击事件
        holder.lila_share_msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Url", stuCirBean.getShare().getLink());
                intent.putExtra("Title", "老带新");
                intent.putExtra("Type", "Laodaixin");
                context.startActivity(intent);
            }

        });
        //头像点击事件
        holder.iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });


    }

    /**
     * 直播消息
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void liveGeeneeOperate(final StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, final StuCirBean stuCirBean) {
        // Builds the live card: share content as the title, the ShowTime text as the subtitle, and
        // one counter group. The share button shows only for the sender, because isShowShare runs
        // after the button was hidden. Counters are bound only when a like object exists. Any
        // exception during binding is printed, and the rest of the binding is skipped.
        try {
            ImageListener listener = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap
                    .default_photo);
            mImageLoader.get(stuCirBean.getShare().getPic(), listener);

            holder.iv_pic.setVisibility(View.GONE);
            holder.lila_share_msg.setVisibility(View.VISIBLE);
            holder.lila_content.setVisibility(View.VISIBLE);
            holder.tv_share.setVisibility(View.GONE);

            holder.tv_title.setVisibility(View.GONE);
            holder.tvLeftVerLine2.setVisibility(View.GONE);
            holder.tvNumberSecond.setVisibility(View.GONE);
            holder.tvExplain2.setVisibility(View.GONE);
            holder.tvLeftVerLine1.setVisibility(View.VISIBLE);
            holder.tvNumberFirst.setVisibility(View.VISIBLE);
            holder.tvExplain1.setVisibility(View.VISIBLE);
            /**
             * 直播消息是否显示分享功能
             * 若发消息用户id =老师用户id 则显示分享功能 否则不显示
             */
            isShowShare(stuCirBean, holder.tv_share);
            if (null != stuCirBean.getLike()) {
                setNumberAreaValue(holder, msgTypeCode, stuCirBean);
            }

            holder.tv_content_title.setText(stuCirBean.getShare().getContent());

            holder.tv_content_content.setText(stuCirBean.getShare().getShowTime());

            setOnTeahcher(holder, stuCirBean);

            holder.lila_share_msg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the sender may enter, and anyone else gets a toast. getSendUserId must
                    // be non-null here, because equals is called on it.
                    if (!stuCirBean.getSendUserId().equals(loginBean.getUserId())) {
                        Toast.makeText(context, "暂时没有权限观看此直播", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        //接口返回字段ShowTime表示直播开始时间
                        String strShowTime = stuCirBean.getShare().getShowTime();
                        // ShowTime is read by character position. Characters 0-15 hold the start
                        // as yyyy-MM-dd HH:mm and characters 19-23 hold the end time, so the
                        // string needs at least 24 characters; a shorter one throws, and the catch
                        // below prints it.
                        String s22 = strShowTime.substring(0, 16);
                        long l = TimeUtils.stringToLong(s22, "yyyy-MM-dd HH:mm");
                        long now = System.currentTimeMillis();
                        //离直播开课超过1小时
                        if (l - now > 60 * 60 * 1000) {
                            // Time windows by distance to the start. At 5,400,000 ms (90 min) l -
                            // now exceeds 3,600,000, so the first toast shows. At 2,700,000 (45
                            // min) it exceeds 1,800,000, so the not-started toast shows. At
                            // 600,000 (10 min), or once the start has passed, the end time
                            // decides.
                            Toast.makeText(context, "开课前半小时方可进入教师，请稍后再来", Toast.LENGTH_SHORT).show();
                        } else {
                            //离直播开课超过30分钟，提示直播尚未开始
                            if (l - now > 30 * 60 * 1000) {
                                Toast.makeText(context, "直播尚未开始", Toast.LENGTH_SHORT).show();
                            } else {// 离直播开课30分钟内，比较结束时间
                                // The end time is the date part with its trailing space
                                // (characters 0-10) plus HH:mm (characters 19-23). Both sides are
                                // cut to whole minutes, so live entry is allowed until the minute
                                // before the end. From the end minute on, the play URL opens
                                // instead, or a toast shows when there is none.
                                String remainTime = strShowTime.substring(0, 11) + strShowTime.substring(19, 24);
                                Date date = TimeUtils.stringToDate(remainTime, "yyyy-MM-dd HH:mm");
                                Date date1 = TimeUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                                if (date.after(date1)) {
                                    // The live screen gets its room fields from the share payload,
                                    // and ShowTime also serves as the share title.
                                    Intent intent = new Intent(context, RtVideoActivity.class);
                                    LiveBean liveBean = new LiveBean();
                                    liveBean.setDomain(stuCirBean.getShare().getDomain());
                                    liveBean.setId(stuCirBean.getShare().getId());
                                    liveBean.setNumber(stuCirBean.getShare().getNumber());
                                    liveBean.setServiceType(stuCirBean.getShare().getServiceType());
                                    liveBean.setTeacherToken(stuCirBean.getShare().getTeacherToken());
                                    liveBean.setShareTitle(stuCirBean.getShare().getShowTime());
                                    liveBean.setShareUrl(stuCirBean.getShare().getShareUrl());
                                    liveBean.setShareContent(stuCirBean.getShare().getContent());
                                    intent.putExtra("liveBean", liveBean);
                                    context.startActivity(intent);
                                } else {
                                    if (!TextUtils.isEmpty(stuCirBean.getShare().getPlayUrl())) {
                                        Intent intent = new Intent(context, ClassInfoWebviewActivity.class);
                                        intent.putExtra("url", stuCirBean.getShare().getPlayUrl());
                                        intent.putExtra("MsgCode", stuCirBean.getMsgTypeCode());
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "直播已结束", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.tv_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live share uses ShowTime as its description, a fixed live icon, and the
                    // share URL and content.
                    SharePlatformUtils.initUmengShare(context, stuCirBean.getShare().getShowTime(), R.mipmap.ico_stu_circl_live, stuCirBean.getShare().getShareUrl(), stuCirBean.getShare().getContent());
                    mController.openShare((Activity) context, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 视频消息的相关操作
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void videoYunPanOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, final StuCirBean stuCirBean) {
        // Video rows show the video icon. A tap checks state in order: not sent successfully, then
        // still local, then playable, in which case MediaPlayActivity gets the share's ccId and
        // title. Below, the share status drives the send bar: -9 shows a retry bar, 1 hides it,
        // and any other value shows a sending bar that cannot be tapped.
        setOnTeahcher(holder, stuCirBean);
        setNumberAreaValue(holder, msgTypeCode, stuCirBean);
        holder.iv_pic.setVisibility(View.VISIBLE);
        holder.iv_pic.setImageResource(R.drawable.ic_video);
        holder.lila_share_msg.setVisibility(View.VISIBLE);
        holder.lila_share_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!stuCirBean.isSendSuccess()) {
                    Toast.makeText(context, context.getString(R.string.onclick_sending_error_video), Toast.LENGTH_SHORT).show();
                } else if (stuCirBean.isLocalMsg()) {
                    //本地消息
                    Toast.makeText(context, context.getString(R.string.onclick_sending_video), Toast.LENGTH_SHORT).show();
                } else {
                    //没有本地消息
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    intent.putExtra("videoId", stuCirBean.getShare().getCcId());
                    intent.putExtra("videoTitle", stuCirBean.getShare().getContent());
                    context.startActivity(intent);
                }
            }

        });
        holder.tv_share.setVisibility(View.GONE);

        if (null != stuCirBean.getShare()) {
            //——>1-发送成功 -9发送失败 其他-正在发送
            if (stuCirBean.getShare().getStatus() == -9) {
                // The retry tap marks the message local in a Realm transaction, switches the bar
                // to the sending style and asks the server to resend by message id. With no
                // network it only shows a toast and leaves the failure bar as it is.
                holder.lila_send_again.setVisibility(View.VISIBLE);
                holder.tv_send_again.setText(context.getResources().getString(R.string.send_failed_con));
                setTextColor(holder.tv_send_again, R.color.red_send_fail);
                holder.iv_send_again.setImageResource(R.mipmap.ico_send_care_item);

                final ViewHolderStuCircleMsg finalHolder = holder;
                holder.lila_send_again.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.checkNetworkState(context)) {
                            realm.beginTransaction();
                            stuCirBean.setLocalMsg(true);
                            realm.commitTransaction();
                            finalHolder.tv_send_again.setText(context.getResources().getString(R.string.sending_video));
                            setTextColor(finalHolder.tv_send_again, R.color.color_9);
                            finalHolder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);

                            setAgain(stuCirBean.getId());
                        } else {
                            Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else if (stuCirBean.getShare().getStatus() == 1) {
                //发送成功
                holder.lila_send_again.setVisibility(View.GONE);
            } else {
                //正在发送
                holder.lila_send_again.setVisibility(View.VISIBLE);
                holder.tv_send_again.setText(context.getResources().getString(R.string.sending_video));
                setTextColor(holder.tv_send_again, R.color.color_9);
                holder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
                // The listener is cleared so that a recycled row does not keep a retry handler
                // from its previous message.
                holder.lila_send_again.setOnClickListener(null);
            }
        } else {
            holder.lila_send_again.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a GET to the resend endpoint with the access token and message id in the query string,
     * on a newly created Volley queue. The response and any error are only logged.
     */
    private void setAgain(String id) {
        String accessToken = loginBean.getAccessToken();
        String send = Constant.ReSend + "?accessToken=" + accessToken + "&messageId=" + id;
        Trace.d(send);
        RequestQueue mQueue = Volley.newRequestQueue(context);

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, send, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("wxt", Constant.ReSend + " --> " + response.toString());
                } catch (Exception e) {
                    Log.e("wxt-e", Constant.ReSend + " -->Exception " + e.toString());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wxt-e", Constant.ReSend + " -->VolleyError " + error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * color is a resource id, not an ARGB value; it is resolved to a color state list and applied
     * only when the lookup returns one.
     */
    private void setTextColor(TextView tv, int color) {
        Resources resource = (Resources) context.getResources();
        ColorStateList csl = (ColorStateList) resource.getColorStateList(color);
        if (csl != null) {
            tv.setTextColor(csl);
        }
    }

    /**
     * 系统消息处理
     * 系统消息主要为跳转到webview；
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void intentSystemActivity(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, final int msgTypeCode, final StuCirBean stuCirBean) {

        // Loads the share picture into iv_pic but keeps it hidden, and gives the avatar and name
        // empty click handlers, which replace any handlers a recycled row had. It then shows the
        // panel and routes its tap by type code: 2, 7 and 11 go to ClassInfoWebviewActivity, 8 to
        // QianDaoSuccessActivity with a MessageBean parsed from the message JSON, 19 to
        // ClassChangeActivity, and 17, 20, 22 and all others to WebViewActivity with different
        // links and titles.
        ImageListener listener2 = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap.default_photo);
        holder.iv_pic.setVisibility(View.GONE);
        mImageLoader.get(stuCirBean.getShare().getPic(), listener2);

        //头像点击事件
        holder.iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        holder.tv_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        holder.lila_share_msg.setVisibility(View.VISIBLE);//显示查看详情按钮
        holder.lila_share_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (msgTypeCode == 2 || msgTypeCode == 7 || msgTypeCode == 11) {
                    Intent intent = new Intent(context, ClassInfoWebviewActivity.class);
                    intent.putExtra("url", stuCirBean.getShare().getLink());
                    intent.putExtra("MsgCode", stuCirBean.getMsgTypeCode());
                    context.startActivity(intent);
                } else if (msgTypeCode == 8) {
                    Intent intent = new Intent(context, QianDaoSuccessActivity.class);
                    MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(), MessageBean.class);
                    intent.putExtra("messageBean", messageBean);
                    context.startActivity(intent);
                } else if (msgTypeCode == 17) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Url", stuCirBean.getShare().getLink());
                    intent.putExtra("Title", "课堂答题报告");
                    intent.putExtra("Type", "KeTangDaTiBaoGao");
                    context.startActivity(intent);
                } else if (msgTypeCode == 19) {

                    MobclickAgent.onEvent(context, UmengUtil.TXQTKTZXQ);
                    Intent intent = new Intent(context, ClassChangeActivity.class);
                    intent.putExtra("Url", stuCirBean.getShare().getLink());
                    intent.putExtra("Content", stuCirBean.getShare().getTitle());
                    intent.putExtra("MessageId", stuCirBean.getId());
                    context.startActivity(intent);
                } else if (msgTypeCode == 20) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Types 20 and 22 take the link from the homework detail's tps block and the
                    // title from the homework detail, so both must be present in the share
                    // payload.
                    intent.putExtra("Url", stuCirBean.getShare().getHomeworkDetail().getTps().getLink());
                    intent.putExtra("Title", stuCirBean.getShare().getHomeworkDetail().getTitle());
                    intent.putExtra("Type", "default");
                    context.startActivity(intent);
                } else if (msgTypeCode == 22) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Url", stuCirBean.getShare().getHomeworkDetail().getTps().getLink());
                    intent.putExtra("Title", stuCirBean.getShare().getHomeworkDetail().getTitle());
                    intent.putExtra("Type", "default");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Url", stuCirBean.getShare().getLink());
                    intent.putExtra("Title", "");
                    intent.putExtra("Type", "default");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 点击跳转至班级学生页面
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void intentStudentInfoClassInfo(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode,
                                            final StuCirBean stuCirBean) {
        // Gives the same hidden share image and inert avatar and name as system messages. The
        // panel tap fetches class info before opening the student list.
        holder.iv_pic.setVisibility(View.GONE);
        ImageListener listener = ImageLoader.getImageListener(holder.iv_pic, R.mipmap.default_photo, R.mipmap.default_photo);
        mImageLoader.get(stuCirBean.getShare().getPic(), listener);
        //头像点击事件
        holder.iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        holder.tv_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        //点击事件
        holder.lila_share_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intentStudentsActivity(stuCirBean);
            }
        });
    }

    /**
     * Builds a Student from the message JSON and passes the sender id, class code, school id and a
     * fixed msgType "9". The JSON must parse, because the class and school extras read messageBean
     * directly.
     */
    private void intentStudentInfoActivity(StuCirBean stuCirBean) {
        MobclickAgent.onEvent(context, UmengUtil.TONGXUEXIANGQING_XIAOXI);
        Student student = new Student();
        MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(), MessageBean.class);
        if (messageBean != null) {
            student.setStudentName(messageBean.getStudentName());
            student.setStudentCode(messageBean.getStudentCode());
            student.setUserId(messageBean.getStudentUserId());
        }
        Intent intent = new Intent(context, StudentInfoActivity.class);
        intent.putExtra("student", student);
        intent.putExtra("sendUserID", stuCirBean.getSendUserId());
        intent.putExtra("classcode", messageBean.getClassCode());
        intent.putExtra("msgType", "9");
        intent.putExtra("schoolId", String.valueOf(messageBean.getSchoolId()));
        context.startActivity(intent);
    }

    /**
     * The message JSON must parse to a MessageBean, because its school id and class code are read
     * without a check.
     */
    private void intentStudentsActivity(StuCirBean stuCirBean) {
        MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(), MessageBean.class);
        getClassInfo(String.valueOf(messageBean.getSchoolId()), messageBean.getClassCode());
    }


    /**
     * Shows a loading dialog, then sends a GET for class info with the token, app id 201, device
     * id, school id, class code and app version in the query. On success the response becomes a
     * ClassDetailInfoBean, and StudentsActivity receives it with numPress 3 and a
     * ContinueClassBean. schoolId must be numeric for Integer.parseInt. The dialog closes after
     * success, after a parse failure, and after a network error.
     */
    private void getClassInfo(final String schoolId, final String classCode) {
        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        final String classInfoUrl = Constant.ClassInfoUrl +
                "accessToken=" + loginBean.getAccessToken() + "&appId=201&deviceId="
                + Utils.getDeviceId(context) + "&schoolId=" + schoolId + "&classCode=" + classCode + "&appVersion=" + Utils.getVersionName(context);
        Trace.d(classInfoUrl);
        RequestQueue mQueue = mRequestQueue;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing and starting the activity share one try block, so any failure is printed
                // and the dialog is still dismissed after it.
                try {
                    Trace.d(response.toString());
                    ClassDetailInfoBean classDetailInfoBean = JsonUtil.fromJson(response, ClassDetailInfoBean.class);
                    Trace.d("classDetailInfoBean" + classDetailInfoBean.toString());
                    Intent intent = new Intent(context, StudentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("numPress", 3);
                    bundle.putSerializable("classdetailinfobean", classDetailInfoBean);
                    ContinueClassBean continueClassBean = new ContinueClassBean();
                    continueClassBean.setClassCode(classCode);
                    continueClassBean.setSchoolId(Integer.parseInt(schoolId));
                    bundle.putSerializable("continueclassbean", continueClassBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Trace.d(e.toString());
                }
                mLoadingDialog.dismiss();
            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Trace.e(error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

    /**
     * 设置点赞、浏览，作业等数字区域的UI的显示，点击事件
     *
     * @param holder
     * @param msgTypeCode
     * @param stuCirBean
     */
    private void setNumberAreaValue(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, int msgTypeCode, final StuCirBean stuCirBean) {
        // Homework messages fill three counters from the first class in the share's class list. An
        // empty list shows 0 in each, and a missing list shows "0.". The middle group is red and
        // is hidden when its count is empty or 0. Other messages show views (when viewedCnt >= 0
        // and the type is not 6) and likes, and the whole area hides when there are neither. Any
        // exception, such as a non-numeric count, replaces every counter with dashes.
        try {
            holder.rlNumberArea1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(stuCirBean.getIsHomework())
                    && stuCirBean.getIsHomework().equals("1")) {

                holder.tvLeftVerLine1.setVisibility(View.VISIBLE);
                holder.tvNumberFirst.setVisibility(View.VISIBLE);
                holder.tvExplain1.setVisibility(View.VISIBLE);
                holder.tvLeftVerLine2.setVisibility(View.VISIBLE);
                holder.tvNumberSecond.setVisibility(View.VISIBLE);
                holder.tvExplain2.setVisibility(View.VISIBLE);
                holder.tvLeftVerLine3.setVisibility(View.VISIBLE);
                holder.tvNumber3.setVisibility(View.VISIBLE);
                holder.tvExplain3.setVisibility(View.VISIBLE);

                if (null != stuCirBean.getShare().getClassList()
                        && stuCirBean.getShare().getClassList().size() >= 0) {
                    /**
                     * 列表为空时各数字显示为0
                     */
                    if (stuCirBean.getShare().getClassList().size() == 0) {
                        holder.tvNumberFirst.setText("0");
                        holder.tvNumberSecond.setText("0");
                        holder.tvNumber3.setText("0");
                    } else {
                        // The counts are shown as the strings the server sent. Example: counts
                        // "12", "0" and "3" show 12 and 3, and the middle group is hidden further
                        // down because "0" parses to zero.
                        holder.tvNumberFirst.setText(stuCirBean.getShare().getClassList().get(0).getSubmitHomeworkCnt());
                        if (!TextUtils.isEmpty(stuCirBean.getShare().getClassList().get(0).getNoHomeworkPostilCnt())) {
                            holder.tvNumberSecond.setText(stuCirBean.getShare().getClassList().get(0)
                                    .getNoHomeworkPostilCnt());
                        }
                        holder.tvNumber3.setText(stuCirBean.getShare().getClassList().get(0).getUnSubmitHomeworkCnt());
                    }
                    holder.tvExplain1.setText("已交作业");
                    holder.tvExplain3.setText("未交作业");
                    holder.tvExplain2.setText("待批改作业");
                    holder.tvLeftVerLine2.setBackgroundColor(Color.parseColor("#ff4646"));
                    setBg("#ff4646", holder.tvLeftVerLine2, holder.tvNumberSecond, holder.tvExplain2);
                    if (!TextUtils.isEmpty(stuCirBean.getShare().getClassList().get(0).getNoHomeworkPostilCnt())) {
                        if (Integer.valueOf(stuCirBean.getShare().getClassList().get(0).getNoHomeworkPostilCnt()) == 0) {
                            holder.tvLeftVerLine2.setVisibility(View.GONE);
                            holder.tvNumberSecond.setVisibility(View.GONE);
                            holder.tvExplain2.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvLeftVerLine2.setVisibility(View.GONE);
                        holder.tvNumberSecond.setVisibility(View.GONE);
                        holder.tvExplain2.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvNumberFirst.setText("0.");
                    holder.tvExplain1.setText("已交作业");
                    holder.tvNumberSecond.setText("0.");
                    holder.tvExplain2.setText("待批改作业");
                    holder.tvNumber3.setText("0.");
                    holder.tvExplain3.setText("未交作业");
                }

                goToHomeWorkPage(stuCirBean, holder.tvNumberFirst, holder.tvNumberSecond
                        , holder.tvExplain1, holder.tvExplain2
                        , holder.tvExplain3, holder.tvNumber3);
            } else {

                // Type 6 never shows the viewed count. Example: viewedCnt 5 and 3 liking users
                // show 5 viewed and 3 liked, and tapping either number opens its list.
                if (stuCirBean.getViewedCnt() >= 0 && msgTypeCode != 6) {
                    holder.tvNumberFirst.setText(stuCirBean.getViewedCnt() + "");
                    holder.tvExplain1.setText("已浏览");

                    holder.tvLeftVerLine1.setVisibility(View.VISIBLE);
                    holder.tvNumberFirst.setVisibility(View.VISIBLE);
                    holder.tvExplain1.setVisibility(View.VISIBLE);
                    goToStudentPage(stuCirBean, holder.tvNumberFirst, holder.tvExplain1);
                } else {
                    holder.tvLeftVerLine1.setVisibility(View.GONE);
                    holder.tvNumberFirst.setVisibility(View.GONE);
                    holder.tvExplain1.setVisibility(View.GONE);
                }
                if (null != stuCirBean.getLike() && null != stuCirBean.getLike().getUsers() && stuCirBean.getLike()
                        .getUsers().size() > 0) {
                    holder.tvNumberSecond.setText(stuCirBean.getLike().getUsers().size() + "");
                    holder.tvExplain2.setText("已赞");
                    holder.tvLeftVerLine2.setVisibility(View.VISIBLE);
                    holder.tvNumberSecond.setVisibility(View.VISIBLE);
                    holder.tvExplain2.setVisibility(View.VISIBLE);
                    holder.tvLeftVerLine2.setBackgroundColor(Color.parseColor("#ffaa17"));
                    setBg("#ffaa17", holder.tvLeftVerLine2, holder.tvNumberSecond, holder.tvExplain2);
                    holder.tvLeftVerLine3.setVisibility(View.GONE);
                    holder.tvNumber3.setVisibility(View.GONE);
                    holder.tvExplain3.setVisibility(View.GONE);

                    goToZanPage(stuCirBean, holder.tvNumberSecond, holder.tvExplain2);
                } else {
                    holder.tvLeftVerLine2.setVisibility(View.GONE);
                    holder.tvNumberSecond.setVisibility(View.GONE);
                    holder.tvExplain2.setVisibility(View.GONE);
                    holder.tvLeftVerLine3.setVisibility(View.GONE);
                    holder.tvNumber3.setVisibility(View.GONE);
                    holder.tvExplain3.setVisibility(View.GONE);

                    // getVisibility() > 0 means INVISIBLE or GONE, since VISIBLE is 0. So with no
                    // likes and the first group hidden, nothing remains and the whole area
                    // collapses.
                    if (holder.tvLeftVerLine1.getVisibility() > 0) {
                        holder.rlNumberArea1.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvNumberFirst.setText("-");
            holder.tvExplain1.setText("--");
            holder.tvNumberSecond.setText("-");
            holder.tvExplain2.setText("--");
            holder.tvNumber3.setText("-");
            holder.tvExplain3.setText("--");
        }
    }

    /**
     * Deletion is offered only for the user's own messages, matched by comparing the sender id
     * with the login user id; a null or empty sender id becomes "" and matches only an empty login
     * id. Own homework can always be deleted; other own messages only when their type is 1, 5, 6,
     * 10, 12, 16 or 17.
     */
    private void isDelMsg(String sendUserId, boolean ifDel, final StuCirBean stuCirBean, final int msgTypeCode) {
        String sendID = sendUserId;
        if (TextUtils.isEmpty(sendID)) {
            sendID = "";
        }
        if (sendID.equals(loginBean.getUserId())) {
            if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
                /**
                 * 作业类型可删除
                 */
                showDelDialog(stuCirBean);
            } else if (msgTypeCode == 1 || msgTypeCode == 5 || msgTypeCode == 6 || msgTypeCode == 10 || msgTypeCode == 12
                    || msgTypeCode == 16 || msgTypeCode == 17) {
                /**
                 * 自己发的这些类型的消息可以删除
                 */
                showDelDialog(stuCirBean);
            }
        }
    }

    /**
     * 消息是否显示分享功能
     *
     * @param stuCirBean
     * @param tv_share
     */
    private void isShowShare(StuCirBean stuCirBean, TextView tv_share) {
        // The share button is visible only when the sender id equals the logged-in user's id; a
        // null or empty sender id is compared as "".
        String userId = stuCirBean.getSendUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (userId.equals(loginBean.getUserId())) {
            tv_share.setVisibility(View.VISIBLE);
        } else {
            tv_share.setVisibility(View.GONE);
        }
    }

    private void setOnHelper(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, StuCirBean stuCirBean) {
    }

    /**
     * Opens the ranking list with the message type, the sender name and the sender code;
     * getSendUser must be non-null.
     */
    private void intentRankingListActivity(StuCirBean stuCirBean) {
        MobclickAgent.onEvent(context, UmengUtil.GONGZHONGZHANGHAO);
        intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("type", stuCirBean.getMsgTypeCode());
        intent.putExtra("userName", stuCirBean.getSendUserName());
        intent.putExtra("sysId", stuCirBean.getSendUser().getCode());
        context.startActivity(intent);
    }

    private void setOnTeahcher(StudentCircleMessageApapter.ViewHolderStuCircleMsg
                                       holder, StuCirBean stuCirBean) {
    }

    /**
     * Opens the sender's teacher profile, looked up by the sender's user id.
     */
    private void intentTeacherInfoActivity(StuCirBean stuCirBean) {
        intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra("userId", stuCirBean.getSendUserId());
        context.startActivity(intent);
    }

    /**
     * Opens HomeWorkActivity for this message with the list-level title, school id and class code,
     * adding the tps link when the homework detail has one. studentCircleListBean, the share and
     * its homework detail must all be set.
     */
    private void goToHomeWorkPage(StuCirBean stuCirBean) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        intent.putExtra("messageId", stuCirBean.getId());
        intent.putExtra("content", studentCircleListBean.getTitle());
        intent.putExtra("SchoolId", studentCircleListBean.getSchoolId());
        intent.putExtra("ClassCode", studentCircleListBean.getClassCode());
        if (null != stuCirBean.getShare().getHomeworkDetail().getTps()) {
            intent.putExtra("tpsTestUrl", stuCirBean.getShare().getHomeworkDetail().getTps().getLink());
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到查看详情页面跳转
     */
    private void goToStudentPage(final StuCirBean stuCirBean, View... goToStudentsView) {
        // Attaches the same tap to each given view: it opens the viewed-students screen for this
        // message and passes fromType along. School id and class code are added only when fromType
        // is 2.
        for (View view : goToStudentsView) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SendHaveClassesBean classesBean = new SendHaveClassesBean();
                    classesBean.setClassName("阅览详情");
                    if (fromType == 2) {
                        // Integer.valueOf parses the list bean's school id, so for fromType 2 it
                        // must be a numeric string.
                        classesBean.setSchoolId(Integer.valueOf(studentCircleListBean.getSchoolId()));
                        classesBean.setClassCode(studentCircleListBean.getClassCode());
                    }
                    Intent intent = new Intent(context, StudentsCntActivity.class);
                    intent.putExtra("classBean", classesBean);
                    intent.putExtra("MsgId", stuCirBean.getId());
                    intent.putExtra("fromType", fromType);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 跳转到点赞的页面跳转
     */
    private void goToZanPage(final StuCirBean stuCirBean, View... goToZanView) {
        // Attaches the liked-students screen to each given view. Unlike goToStudentPage, it always
        // reads school id and class code from studentCircleListBean, so that bean must be set and
        // its school id must be numeric.
        for (View view : goToZanView) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SendHaveClassesBean classesBean = new SendHaveClassesBean();
                    classesBean.setClassName("赞过的学生");
                    classesBean.setSchoolId(Integer.valueOf(studentCircleListBean.getSchoolId()));
                    classesBean.setClassCode(studentCircleListBean.getClassCode());
                    Intent intent = new Intent(context, ZanViewActivity.class);
                    intent.putExtra("classBean", classesBean);
                    intent.putExtra("MsgId", stuCirBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置文字颜色
     */
    private void setBg(String bgColor, TextView... tvView) {
        // Sets the text color of each view from the same hex string; callers set the vertical
        // line's background color separately.
        for (TextView view : tvView) {
            view.setTextColor(Color.parseColor(bgColor));
        }
    }

    /**
     * 设置点击事件
     */
    private void goToHomeWorkPage(final StuCirBean stuCirBean, View... homeworkView) {
        // Each view opens a homework screen for this message when tapped, and nothing happens
        // while studentCircleListBean is null. With fromType 2, type "21" opens
        // VoiceHomeWorkActivity with the papers unless papers is exactly "{}", which shows a toast
        // instead. Other types open HomeWorkActivity with the remark as content, or the title when
        // the remark is empty. Any other fromType opens HomeWorkMainActivity. The tapped message
        // is stored in mStuCirBean before the activity starts.
        for (View view : homeworkView) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SendHaveClassesBean classesBean = new SendHaveClassesBean();
                    if (null != studentCircleListBean) {
                        classesBean.setClassName(studentCircleListBean.getTitle());
                        Intent intent = new Intent();
                        if (fromType == 2) {
                            if (stuCirBean.getMsgTypeCode().equals("21")) {
                                // Papers is compared as text and must be non-null here; only the
                                // exact string "{}" counts as having no textbook data.
                                if (stuCirBean.getShare().getPapers().equals("{}")) {
                                    Toast.makeText(context, "本课程暂无教材信息",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    intent.putExtra("messageId", stuCirBean.getId());
                                    intent.putExtra("SchoolId", studentCircleListBean.getSchoolId());
                                    intent.putExtra("ClassCode", studentCircleListBean.getClassCode());
                                    intent.putExtra("papers", stuCirBean.getShare().getPapers());
                                    intent.setClass(context, VoiceHomeWorkActivity.class);
                                }

                            } else {
                                intent.setClass(context, HomeWorkActivity.class);
                                classesBean.setClassCode(studentCircleListBean.getClassCode());
                                intent.putExtra("msgTypeCode", stuCirBean.getMsgTypeCode());
                                intent.putExtra("messageId", stuCirBean.getId());
                                if (TextUtils.isEmpty(studentCircleListBean.getRemark())) {
                                    intent.putExtra("content", studentCircleListBean.getTitle());
                                } else {
                                    intent.putExtra("content", studentCircleListBean.getRemark());
                                }
                                intent.putExtra("class_num", studentCircleListBean.getClassCode());
                                if (null != stuCirBean.getShare().getHomeworkDetail().getTps()) {
                                    intent.putExtra("tpsTestUrl", stuCirBean.getShare().getHomeworkDetail().getTps().getLink());
                                }
                                intent.putExtra("SchoolId", studentCircleListBean.getSchoolId());
                                intent.putExtra("ClassCode", studentCircleListBean.getClassCode());
                            }

                        } else {
                            intent.setClass(context, HomeWorkMainActivity.class);
                            intent.putExtra("papers", stuCirBean.getShare().getPapers());
                            intent.putExtra("classBean", classesBean);
                            intent.putExtra("MessageId", stuCirBean.getId());
                            intent.putExtra("msgTypeCode", stuCirBean.getMsgTypeCode());
                        }
                        mStuCirBean = stuCirBean;
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * In-memory cache behind the ImageLoader, keyed by the strings ImageLoader passes in. Its size
     * is counted in bytes, so the limit is 10 * 1024 * 1024 = 10,485,760. Example: a 200 x 200
     * ARGB_8888 bitmap has 800 row bytes, so it costs 800 * 200 = 160,000 bytes, and about 65 such
     * images fit before the least recently used ones are evicted.
     */
    public class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Row bytes times height gives the size of the bitmap's pixel buffer, which
                    // keeps the limit in bytes rather than in entries.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            mCache.put(key, bitmap);
        }
    }


    /******
     * 消息类型转化为显示的名字
     *
     * @param name
     * @param msgTypeCode
     * @param ifHomeWork
     * @return
     */
    public String getNameForClassify(String name, int msgTypeCode, boolean ifHomeWork) {
        // The homework flag takes priority over the type, so any homework message gets the
        // homework label. Otherwise types 5, 6 and 10 share one label, 12 and 17 each have their
        // own, and every other type keeps the sender name, with null turned into "". Example:
        // ("A", 12, false) returns the live label, and ("A", 3, false) returns "A".
        String nameIn = name;

        if (TextUtils.isEmpty(nameIn)) {
            nameIn = "";
        }

        if (ifHomeWork) {
            nameIn = "作业";
        } else {
            switch (msgTypeCode) {
                case 5:
                case 6:
                case 10: {
                    nameIn = "资料";
                }
                break;
                case 12: {
                    //直播
                    nameIn = "直播";
                }
                break;
                case 17: {
                    nameIn = "课堂解析报告";
                }
                break;
                default: {
                }
                break;
            }
        }
        return nameIn;
    }

    /**
     * 根据消息类型取头像资源
     *
     * @param msgTypeCode
     * @param ifHomeWork
     * @return
     */
    private int getAvatarResId(int msgTypeCode, boolean ifHomeWork) {
        // Uses the same priority as getNameForClassify: homework gets ic_hw, types 5, 6 and 10 get
        // ic_zl, 12 gets ic_zb, 17 gets ic_ktjxbg, and all others get the default photo.
        int resid = R.mipmap.default_photo;
        if (ifHomeWork) {
            resid = R.mipmap.ic_hw;
        } else {
            switch (msgTypeCode) {
                case 5:
                case 10: {
                    resid = R.mipmap.ic_zl;
                }
                break;
                case 6: {
                    resid = R.mipmap.ic_zl;
                }
                break;
                case 12: {
                    //直播
                    resid = R.mipmap.ic_zb;
                }
                break;
                case 17: {
                    //课堂解析报告
                    resid = R.mipmap.ic_ktjxbg;
                }
                break;
                default: {
                }
                break;
            }
        }
        return resid;
    }

    /**
     * 设置消息内容的展开折叠等按钮，管理和点击
     *
     * @param expand_text_view
     * @param stuCirBean
     * @param position
     */
    private void setContent(ExpandableTextView expand_text_view, final StuCirBean stuCirBean, final int position) {

        // Expand and collapse changes are ignored here. A long press shows a toast and copies the
        // displayed text to the clipboard. For types "18", "20" and "22" the text is then replaced
        // with the backstage content at the same position. A null type code throws, and
        // globalSetValue's catch handles it.
        expand_text_view.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }
        });
        expand_text_view.setOnLongStateListener(new ExpandableTextView.OnLongStateListener() {
            @Override
            public void onLongStateChanged(TextView textView) {
                Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(textView.getText().toString());
            }
        });
        expand_text_view.setText(stuCirBean.getContent(), mCollapsedStatus, position);

        if (stuCirBean.getMsgTypeCode().equals("18") || stuCirBean.getMsgTypeCode().equals("20")
                || stuCirBean.getMsgTypeCode().equals("22")) {
            expand_text_view.setText(stuCirBean.getBackstageContent(), mCollapsedStatus, position);
        }

    }

    /**
     * On confirm, the server delete is queued first, and local removal follows without waiting for
     * the reply. Realm cleanup depends on fromType: 2 logs an event and deletes this object, 400
     * deletes it and broadcasts SERVICESUBMIT with a status-1 JSON, and other values delete every
     * stored StuCirBean whose id matches. Each runs in a write transaction, and the list is
     * redrawn afterwards even when a step throws.
     */
    private void showDelDialog(final StuCirBean stuCirBean) {
        ConfirmView confirm = new ConfirmView(context, true);
        confirm.setMessage(context.getString(R.string.del_sure), "删除", "取消");
        confirm.setCallback(new ConfirmView.Callback() {
            public void onConfirm() {
                try {
                    deleteMessage(loginBean.getAccessToken(), stuCirBean.getId());
                    if (fromType == 2) {
                        MobclickAgent.onEvent(context, UmengUtil.SHANCHUTONGXUEQUAN);
                        realm.beginTransaction();
                        stuCirBean.removeFromRealm();
                        realm.commitTransaction();
                    } else if (fromType == 400) {
                        realm.beginTransaction();
                        stuCirBean.removeFromRealm();
                        realm.commitTransaction();
                        Intent intent = new Intent();
                        intent.setAction("SERVICESUBMIT");
                        intent.putExtra("json", "{\"Status\":" + 1 + ",\"Error\":\"" + "" + "\"}");
                        context.sendBroadcast(intent);
                    } else {
                        realm.beginTransaction();
                        RealmResults<StuCirBean> realmMsgIdResults = realm.where(StuCirBean.class)
                                .equalTo("id", stuCirBean.getId()).findAll();
                        realmMsgIdResults.clear();
                        realm.commitTransaction();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
        confirm.show();
    }

    /**
     * POSTs accessToken and MessageId, plus the common fields StatisticsUtil.addCommentParam adds,
     * on a newly created Volley queue. The response is only logged. On failure, a connected device
     * gets the generic failure toast and an offline device gets the network toast.
     */
    private void deleteMessage(final String accessToken, final String messageId) throws Exception {
        RequestQueue mQueue = Volley.newRequestQueue(context);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.RemoveMessage, new
                Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("delMsg", response);
                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(error.toString());
                if (NetWorkUtil.checkNetworkState(context)) {
                    Toast.makeText(context, context.getString(R.string.tv_My_Feed_Back_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                try {
                    map.put("accessToken", accessToken);
                    map.put("MessageId", messageId);
                    map = StatisticsUtil.addCommentParam(context, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * 发送消息失败
     */
    private void sendFailOperate(int msgTypeCode, final StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, final
    StuCirBean stuCirBean) {
        // Pending rows hide share, reminder and counters, then set the send bar from two flags. If
        // the message was not sent successfully, a failure bar appears whose tap starts
        // SubmitService with the local message id as MainId. If it was sent and is still local,
        // type "10" shows a sending bar that cannot be tapped and other types hide the bar. If it
        // was sent and is not local, type "10" with a share follows the share status as
        // videoYunPanOperate does (-9 retry, 1 hidden, otherwise sending), and everything else
        // hides the bar.
        holder.tv_share.setVisibility(View.GONE);
        holder.tv_cuijiao.setVisibility(View.GONE);
        holder.rlNumberArea1.setVisibility(View.GONE);
        /**
         * 视频消息状态：
         * 1 发送成功
         * -9 发送失败
         * 其他 正在发送
         */
        if (stuCirBean.isSendSuccess()) {
            /**
             * 视频消息有点区别
             */
            if (stuCirBean.isLocalMsg()) {
                if ("10".equals(stuCirBean.getMsgTypeCode())) { //发视频
                    holder.lila_send_again.setVisibility(View.VISIBLE);
                    holder.tv_send_again.setText(context.getResources().getString(R.string.sending_video));
                    setTextColor(holder.tv_send_again, R.color.color_9);
                    holder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
                    holder.lila_send_again.setOnClickListener(null);
                } else {
                    holder.lila_send_again.setVisibility(View.GONE);
                }
            } else {
                if (null != stuCirBean.getShare() && "10".equals(stuCirBean.getMsgTypeCode())) {
                    //------发视频消息
                    if (stuCirBean.getShare().getStatus() == -9) { // 发送视频失败
                        holder.lila_send_again.setVisibility(View.VISIBLE);
                        holder.tv_send_again.setText(context.getResources().getString(R.string.send_failed_con));
                        setTextColor(holder.tv_send_again, R.color.red_send_fail);
                        holder.iv_send_again.setImageResource(R.mipmap.ico_send_care_item);

                        final ViewHolderStuCircleMsg finalHolder = holder;
                        holder.lila_send_again.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (NetWorkUtil.checkNetworkState(context)) {

                                    realm.beginTransaction();
                                    stuCirBean.setLocalMsg(true);
                                    realm.commitTransaction();

                                    finalHolder.tv_send_again.setText(context.getResources().getString(R.string.sending_video));
                                    setTextColor(finalHolder.tv_send_again, R.color.color_9);
                                    finalHolder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);

                                    setAgain(stuCirBean.getId());

                                } else {
                                    Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else if (stuCirBean.getShare().getStatus() == 1) { // 发送视频成功
                        holder.lila_send_again.setVisibility(View.GONE);
                    } else { // 视频正在发送
                        holder.lila_send_again.setVisibility(View.VISIBLE);
                        holder.tv_send_again.setText(context.getResources().getString(R.string.sending_video));
                        setTextColor(holder.tv_send_again, R.color.color_9);
                        holder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
                        holder.lila_send_again.setOnClickListener(null);
                    }
                } else {
                    holder.lila_send_again.setVisibility(View.GONE);
                }
            }
        } else {
            holder.lila_send_again.setVisibility(View.VISIBLE);
            holder.tv_send_again.setText(context.getResources().getString(R.string.send_failed_con));
            setTextColor(holder.tv_send_again, R.color.red_send_fail);
            holder.iv_send_again.setImageResource(R.mipmap.ico_send_care_item);

            holder.lila_send_again.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NetWorkUtil.checkNetworkState(context)) {

                        // The bar hides as soon as it is tapped, so the same bar cannot start the
                        // service a second time; with no network only a toast appears.
                        v.setVisibility(View.GONE);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("MainId", stuCirBean.getLocalMsgId());
                        intent = new Intent(context, SubmitService.class);
                        intent.putExtras(mBundle);
                        context.startService(intent);

                    } else {
                        Toast.makeText(context, context.getString(R.string.net_work), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 待发送消息的头像按消息类型设定
     *
     * @param msgTypeCode
     * @param stuCirBean
     * @param holder
     */
    private void setFailIvPhoto(int msgTypeCode, StuCirBean stuCirBean, StudentCircleMessageApapter.ViewHolderStuCircleMsg holder) {

        // The avatar is chosen by type. Example: a pending type 5 message gets ic_zl, and any
        // pending homework gets ic_hw whatever its type.
        holder.iv_photo.setImageResource(0);
        /**
         * 判断是否作业
         */
        boolean ifHomeWork = false;
        if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
            ifHomeWork = true;
        }
        int resid = getAvatarResId(msgTypeCode, ifHomeWork);
        holder.iv_photo.setImageResource(resid);
    }


    /**
     * 云盘同步文件失败
     *
     * @param holder
     * @param stuCirBean
     */
    private void msgFailOperate(StudentCircleMessageApapter.ViewHolderStuCircleMsg holder, StuCirBean stuCirBean) {
        // Shows the sync-failure title and the send bar with the re-send hint. The cloud-failure
        // icon appears except on homework rows, where iv_pic is hidden. Share, reminder and
        // counters are hidden.
        holder.lila_content.setVisibility(View.GONE);
        holder.tv_title.setVisibility(View.VISIBLE);
        holder.tv_title.setText("同步云盘文件出现问题");

        if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
            holder.iv_pic.setVisibility(View.GONE);
        } else {
            holder.iv_pic.setImageResource(R.mipmap.ic_yun_fail);
            holder.iv_pic.setVisibility(View.VISIBLE);
        }

        holder.lila_send_again.setVisibility(View.VISIBLE);
        holder.tv_send_again.setText("云盘文件同步失败，请删除重发");
        holder.tv_share.setVisibility(View.GONE);
        holder.tv_cuijiao.setVisibility(View.GONE);
        holder.rlNumberArea1.setVisibility(View.GONE);
    }


    /**
     * Child views of one row, looked up once per inflated view and reused for every message bound
     * to it. photoContainer tracks the row's pending avatar request so that globalSetValue can
     * cancel it.
     */
    class ViewHolderStuCircleMsg {
        private ImageView iv_photo, iv_pic;
        private TextView tv_name, tv_content_title, tv_content_content, tv_time, tv_title;
        private LinearLayout lila_share_msg, lila_content, lila_send_again;
        private LinearLayout view_pic;
        private NineGridlayout iv_more_pic;
        private ExpandableTextView expand_text_view;
        private RelativeLayout rlNumberArea1;
        private TextView tvLeftVerLine1;
        private TextView tvNumberFirst;
        private TextView tvExplain1;
        private TextView tvLeftVerLine2;
        private TextView tvNumberSecond;
        private TextView tvExplain2;
        private TextView tvLeftVerLine3;
        private TextView tvNumber3;
        private TextView tvExplain3;
        private TextView tv_share;
        private TextView tv_back_content;
        private TextView tv_cuijiao;

        private ImageView iv_send_again;
        private TextView tv_send_again;
        private ImageLoader.ImageContainer photoContainer;
    }

    /**
     * Returns the message last opened from a homework panel, or whatever setStuCirBean stored; it
     * is null until one of these happens.
     */
    public StuCirBean getStuCirBean() {
        return mStuCirBean;
    }

    /**
     * Replaces the remembered message; passing null clears it.
     */
    public void setStuCirBean(StuCirBean stuCirBean) {
        mStuCirBean = stuCirBean;
    }
}
