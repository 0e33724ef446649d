/*
 * Lists a teacher's classes from the rows of a ClassRoomListBean, hiding each text field whose
 * value is empty and tinting the registration-status badge by status code. Each row has two
 * actions built on getUrlTeacherClass. The share button builds the class page URL without an
 * access token and opens the Umeng share panel with text from getContent. A tap on the row builds
 * the URL with the stored access token and opens it in WVBasicActivity. Only the three-argument
 * constructor sets the row list and the share controller; getCount needs the list and share needs
 * the controller.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;
import cn.drasato.woxue.teacher.bean.ClassRoomListBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ClassRoomListFragmentAdapter extends BaseAdapter {
    private Context context = null;
    private LoginBean loginBean = null;
    private String teacherCode;
    private UMSocialService mController = null;
    private int CLASS_ITEM_ROOM_SHARE = 1;
    private int CONVERTVIEW = 2;
    private ClassRoomListBean classRoomListbean;
    private LoadingDialog mLoadingDialog;
    final LayoutInflater inflater;

    /**
     * Sets neither the row list nor the share controller, so getCount cannot run on an adapter
     * built this way.
     */
    public ClassRoomListFragmentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ClassRoomListFragmentAdapter(Context context, ClassRoomListBean classRoomListbean, String teacherCode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.classRoomListbean = classRoomListbean;
        this.teacherCode = teacherCode;
        // Umeng social service that share later opens the panel from.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // loginBean is parsed here from the USERINFO preference JSON; getUrlTeacherClass parses
        // that preference again on each call instead of reading this field.
        String Userinfo = SharedPreferencesUtils.getPrefString(context,"USERINFO","");
        loginBean = JsonUtil.fromJson(Userinfo,LoginBean.class);
    }

    @Override
    public int getCount() {
        return classRoomListbean.getRows().size();
    }

    @Override
    public Object getItem(int position) {
        return classRoomListbean.getRows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_classroom, null);
            vh = new ViewHolder();
            vh.class_item_room_name = (TextView) convertView.findViewById(R.id.class_item_room_name);
            vh.class_item_room_code = (TextView) convertView.findViewById(R.id.class_item_room_code);
            vh.class_item_room_time = (TextView) convertView.findViewById(R.id.class_item_room_time);
            vh.class_item_room_sprintTime = (TextView) convertView.findViewById(R.id.class_item_room_sprintTime);
            vh.class_item_room_address = (TextView) convertView.findViewById(R.id.class_item_room_address);
            vh.class_item_room_money = (TextView) convertView.findViewById(R.id.class_item_room_money);
            vh.class_item_room_remain_num = (TextView) convertView.findViewById(R.id.class_item_room_remain_num);
            // The background is captured right after inflation, before any status has been
            // applied, so later binds can restore the layout's own drawable.
            vh.class_item_room_remain_bg = vh.class_item_room_remain_num.getBackground();
            vh.class_item_room_share = (ImageView) convertView.findViewById(R.id.class_item_room_share);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Read outside the try and made final so both listeners below can capture it even when
        // binding throws.
        final ClassRoomBean classRoomBean = (ClassRoomBean) classRoomListbean.getRows().get(position);
        try {
            if (!TextUtils.isEmpty(classRoomBean.getClassName())) {
                vh.class_item_room_name.setVisibility(View.VISIBLE);
                vh.class_item_room_name.setText(classRoomBean.getClassName());
            } else {
                vh.class_item_room_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(classRoomBean.getClassCode())) {
                vh.class_item_room_code.setVisibility(View.VISIBLE);
                vh.class_item_room_code.setText(classRoomBean.getClassCode());
            } else {
                vh.class_item_room_code.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(classRoomBean.getClassAddress())) {
                vh.class_item_room_address.setVisibility(View.VISIBLE);
                vh.class_item_room_address.setText(classRoomBean.getClassAddress());
            } else {
                vh.class_item_room_address.setVisibility(View.GONE);
            }
            // The date range shows only when both ends are present; each end goes through
            // Utils.getyearMonthDayStyle and the two are joined by a hyphen.
            if (!TextUtils.isEmpty(classRoomBean.getClassStartDate()) && !TextUtils.isEmpty(classRoomBean.getClassEndDate())) {
                vh.class_item_room_time.setVisibility(View.VISIBLE);
                vh.class_item_room_time.setText(Utils.getyearMonthDayStyle(classRoomBean.getClassStartDate()) + "-" + Utils.getyearMonthDayStyle(classRoomBean.getClassEndDate()));
            } else {
                vh.class_item_room_time.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(classRoomBean.getClassSprintTime())) {
                vh.class_item_room_sprintTime.setVisibility(View.VISIBLE);
                vh.class_item_room_sprintTime.setText(classRoomBean.getClassSprintTime());
            } else {
                vh.class_item_room_sprintTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(classRoomBean.getFee())) {
                vh.class_item_room_money.setVisibility(View.VISIBLE);
                vh.class_item_room_money.setText(classRoomBean.getFee());
            } else {
                vh.class_item_room_money.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(classRoomBean.getRegistStatusName())) {
                vh.class_item_room_remain_num.setVisibility(View.VISIBLE);
                vh.class_item_room_remain_num.setText(classRoomBean.getRegistStatusName());
            } else {
                vh.class_item_room_remain_num.setVisibility(View.GONE);
            }
            // Only the background changes here: statuses "1", "4" and "5" get grey, "2" yellow and
            // "3" the default image. Any other value gets the layout's original background.
            vh.class_item_room_remain_num.setBackgroundDrawable(vh.class_item_room_remain_bg);
            setText(classRoomBean.getRegistStatus(), vh.class_item_room_remain_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilt on every bind so the listener holds this row's position and bean; the shared
        // link passes false and so carries no access token.
        vh.class_item_room_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(position, getUrlTeacherClass(classRoomBean, false));
            }
        });

        // The row tap uses the one-argument overload, which includes the access token in the
        // opened URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, UmengUtil.KECHENGXIANGQING);
                gotoClassInfoActivity(getUrlTeacherClass(classRoomBean));
            }
        });
        return convertView;
    }


    private void gotoClassInfoActivity(String url) {
        Intent intent = new Intent(context, WVBasicActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String getUrlTeacherClass(ClassRoomBean classRoomBean) {
        return getUrlTeacherClass(classRoomBean, true);
    }

    /**
     * Builds Constant.SSClass plus a query string. With token T, teacher code P, class code C and
     * school id S the result is
     * SSClass?accessToken=T&source=woxueTeacher&sourceExt=P&classCode=C&schoolId=S; without the
     * token the query starts at ?source. On any exception the URL built up to that point is
     * returned.
     */
    private String getUrlTeacherClass(ClassRoomBean classRoomBean, boolean includeAccessToken) {
        StringBuilder url = new StringBuilder(Constant.SSClass);
        try {
            if (includeAccessToken) {
                String str = SharedPreferencesUtils.getPrefString(context, "USERINFO", "");
                LoginBean loginBean = JsonUtil.fromJson(str, LoginBean.class);
                url.append("?accessToken=" + loginBean.getAccessToken());
                url.append("&source=" + "woxueTeacher");
            } else {
                url.append("?source=" + "woxueTeacher");
            }
            url.append("&sourceExt=" + Utils.getTeacherInfoBean(context).getTeacherCode());
            url.append("&classCode=" + classRoomBean.getClassCode());
            url.append("&schoolId=" + classRoomBean.getXdfSchoolId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toString();
    }


    class ViewHolder {
        TextView class_item_room_name;
        TextView class_item_room_code;
        TextView class_item_room_time;
        TextView class_item_room_address;
        TextView class_item_room_money;
        TextView class_item_room_sprintTime;
        TextView class_item_room_remain_num;
        ImageView class_item_room_share;
        Drawable class_item_room_remain_bg;
    }

    /**
     * Title and content both hold getContent(position) URL-encoded as UTF-8, and so does the image
     * address, while the page URL goes in unencoded. initUmeng receives this JSON before openShare
     * shows the panel, which needs context to be an Activity. Any exception, including a failed
     * cast, is logged through Trace and printed.
     */
    private void share(int position, String url) {
        try {
            MobclickAgent.onEvent(context, UmengUtil.CLASSDETAILS);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("title", URLEncoder.encode(getContent(position), "UTF-8"));
            jSONObject.put("image", URLEncoder.encode("http://images.example/public/default/share-teacher.jpg", "UTF-8"));
            jSONObject.put("url", url);
            jSONObject.put("content", URLEncoder.encode(getContent(position), "UTF-8"));
            SharePlatformUtils.initUmeng(jSONObject, context);
            mController.openShare((Activity) context, false);
        } catch (Exception e) {
            Trace.d("class_item_room_share" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Changes only the background resource and never the text; a null or empty status returns
     * without any change.
     */
    private void setText(String data, TextView textView) {
        if (!TextUtils.isEmpty(data)) {
            if ("1".equals(data)) {
                textView.setBackgroundResource(R.mipmap.ic_remain_num_grey);
            } else if ("4".equals(data)) {
                textView.setBackgroundResource(R.mipmap.ic_remain_num_grey);
            } else if ("3".equals(data)) {
                textView.setBackgroundResource(R.mipmap.ic_remain_num);
            } else if ("2".equals(data)) {
                textView.setBackgroundResource(R.mipmap.ic_remain_num_yello);
            } else if ("5".equals(data)) {
                textView.setBackgroundResource(R.mipmap.ic_remain_num_grey);
            }
        }
    }

    private String getContent(int position) {
        // Builds the share text from the row's class name in double quotes followed by its status
        // name; e.g. name N and status S give "N"开放续班报名,S,赶快报名吧. A null name or status appears as
        // the text null through string concatenation.
        return "\"" + ((ClassRoomBean) classRoomListbean.getRows().get(position)).getClassName() + "\"开放续班报名,"
                + ((ClassRoomBean) classRoomListbean.getRows().get(position)).getRegistStatusName() + ",赶快报名吧.";
    }
}
