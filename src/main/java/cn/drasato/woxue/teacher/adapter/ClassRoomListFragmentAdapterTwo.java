/*
 * Binds a list of classroom rows into reused item views, showing name, code, address, date range,
 * sprint time, fee and a registration status whose code also picks the status badge background.
 * Each bind first blanks every field and restores the badge's original drawable before filling it,
 * because a reused view still holds the previous row's content. A tap on the share icon builds a
 * JSON payload of title, image, link and summary for the share helper and then opens the share
 * panel. The link encodes the signed-in user's stored profile with the row's class code and school
 * id, plus a digest of the same fields. A tap on the row opens the classroom detail screen with
 * that row's bean.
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
import cn.drasato.woxue.teacher.activity.course.ClassRoomInfoActivity;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;
import cn.drasato.woxue.teacher.bean.ClassRoomListBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SSOBase64;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ClassRoomListFragmentAdapterTwo extends BaseAdapter{
    final LayoutInflater inflater;
    /**
     * Used for inflating, reading preferences, analytics events and starting screens, and cast to
     * Activity when the share panel opens.
     */
    private Context mContext = null;
    /**
     * Parsed from the "USERINFO" preference by the two-argument constructor; the share link
     * parameters read user id, email and nickname from it.
     */
    private LoginBean loginBean = null;
    /**
     * Set only by the two-argument constructor; the share click calls openShare on it.
     */
    private UMSocialService mController = null;
    private ClassRoomListBean classRoomListbean;
    
	/**
	 * Leaves the row list, login profile and share service null, so getCount reports 0 rows.
	 */
	public ClassRoomListFragmentAdapterTwo(Context context) {
		mContext = context;
        inflater = LayoutInflater.from(mContext);
	}

	public ClassRoomListFragmentAdapterTwo(Context context,
			ClassRoomListBean classRoomListBean) {
		mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.classRoomListbean = classRoomListBean;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String Userinfo = SharedPreferencesUtils.getPrefString(mContext, "USERINFO", "");
        loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
	}

	@Override
	public int getCount() {
		// A null row list gives zero rows, so a list built with the one-argument constructor stays
		// empty.
		return classRoomListbean == null ? 0 : classRoomListbean.getRows().size();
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
		ViewHolder vh;
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classroom, null);
            vh = new ViewHolder();
            vh.class_item_room_name = (TextView) convertView
                    .findViewById(R.id.class_item_room_name);

            vh.class_item_room_code = (TextView) convertView
                    .findViewById(R.id.class_item_room_code);
            
            vh.class_item_room_time = (TextView) convertView
                    .findViewById(R.id.class_item_room_time);
            
            vh.class_item_room_sprintTime = (TextView) convertView
                    .findViewById(R.id.class_item_room_sprintTime);
            
            vh.class_item_room_address = (TextView) convertView
            		.findViewById(R.id.class_item_room_address);
            
            vh.class_item_room_money = (TextView) convertView
                    .findViewById(R.id.class_item_room_money);
            
            vh.class_item_room_remain_num = (TextView) convertView
                    .findViewById(R.id.class_item_room_remain_num);
            // Saved once, when the view is created, so every later bind can put the badge back to
            // its layout background before applying a status colour.
            vh.class_item_room_remain_bg = vh.class_item_room_remain_num.getBackground();
            
            vh.class_item_room_share = (ImageView) convertView
                    .findViewById(R.id.class_item_room_share);
            convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
        }
        ClassRoomBean classRoomBean = (ClassRoomBean) classRoomListbean.getRows().get(position);
        // Any exception while filling fields is printed, and the row keeps whatever was set before
        // the failure, at worst the blanked fields.
        try {
        	// Blank everything first: the view may have shown another row, and a field whose value
        	// is empty for this row would otherwise keep the old text.
        	vh.class_item_room_name.setText("");
        	vh.class_item_room_code.setText("");
        	vh.class_item_room_address.setText("");
        	vh.class_item_room_time.setText("");
        	vh.class_item_room_sprintTime.setText("");
        	vh.class_item_room_money.setText("");
        	vh.class_item_room_remain_num.setText("");
        	// Restoring the saved drawable matters because setText only changes the background for
        	// status codes 1 to 4; any other code keeps this original.
        	vh.class_item_room_remain_num.setBackgroundDrawable(vh.class_item_room_remain_bg);
        	if(!TextUtils.isEmpty(classRoomBean.getClassName())){
        		vh.class_item_room_name.setText(classRoomBean.getClassName());
        	}
        	if(!TextUtils.isEmpty(classRoomBean.getClassCode())){
        		vh.class_item_room_code.setText(classRoomBean.getClassCode());
        	}
        	if(!TextUtils.isEmpty(classRoomBean.getClassAddress())){
        		vh.class_item_room_address.setText(classRoomBean.getClassAddress());
        	}
        	// The range is shown only when both dates exist; each is formatted by
        	// Utils.getyearMonthDayStyle and the two are joined with "-".
        	if(!TextUtils.isEmpty(classRoomBean.getClassStartDate())
        			&&!TextUtils.isEmpty(classRoomBean.getClassEndDate())){
        		vh.class_item_room_time.setText(Utils.getyearMonthDayStyle(classRoomBean.getClassStartDate())
        				+"-"+Utils.getyearMonthDayStyle(classRoomBean.getClassEndDate()));
        	}
        	if(!TextUtils.isEmpty(classRoomBean.getClassSprintTime())){
        		vh.class_item_room_sprintTime.setText(classRoomBean.getClassSprintTime());
        	}
        	if(!TextUtils.isEmpty(classRoomBean.getFee())){
        		vh.class_item_room_money.setText("￥"+classRoomBean.getFee());
        	}
        	if(!TextUtils.isEmpty(classRoomBean.getRegistStatusName())){
        		vh.class_item_room_remain_num.setText(classRoomBean.getRegistStatusName());
        	}
			// Passes the registration status code, not its name, to pick the badge background.
			setText(classRoomBean.getRegistStatus(),vh.class_item_room_remain_num);
		}catch (Exception e) {
			e.printStackTrace();
		}
        // The listener is replaced on every bind so that the captured position belongs to the row
        // now shown.
        vh.class_item_room_share.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				try {
					   MobclickAgent.onEvent(mContext, UmengUtil.CLASSDETAILS);
					// Title and content both hold getContent URL-encoded as UTF-8; the url entry
					// is not encoded again because getShareUrl already encodes its parameter.
					JSONObject object = new JSONObject();//   标题，图片，URL，摘要
					object.put("title", java.net.URLEncoder.encode(getContent(position), "UTF-8"));
					object.put("image", java.net.URLEncoder.encode("http://images.example/public/default/teacher.jpg", "UTF-8"));//网络地址
					object.put("url", getShareUrl(position));
					object.put("content", java.net.URLEncoder.encode(getContent(position), "UTF-8"));
					SharePlatformUtils.initUmeng(object,mContext);
					// The cast needs mContext to be an Activity; any other context throws here,
					// and the catch only prints it.
					mController.openShare((Activity) mContext, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				MobclickAgent.onEvent(mContext, UmengUtil.KECHENGXIANGQING);
				Intent intent = new Intent(mContext, ClassRoomInfoActivity.class);
				// Passes the row bean under the key "classRoomBean"; the cast requires that bean
				// to be Serializable.
				intent.putExtra("classRoomBean", (Serializable) classRoomListbean.getRows().get(position));
				Context context = mContext;
				if (!(context instanceof Context)) {
					context.startActivity(intent);
				} else {
					VdsAgent.startActivity(context, intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        return convertView;
	}
	
	
	/**
	 * Receives a row's registration status: "1" and "4" give the grey badge, "3" the plain one,
	 * "2" the yellow one. An empty or other code leaves the background as getView restored it.
	 */
	private void setText(String industryCode,TextView tv_classState) {
		if(!TextUtils.isEmpty(industryCode)) {
			if("1".equals(industryCode)){
				tv_classState.setBackgroundResource(R.mipmap.ic_remain_num_grey);
			}else if("4".equals(industryCode)){
				tv_classState.setBackgroundResource(R.mipmap.ic_remain_num_grey);
			}else if("3".equals(industryCode)){
				tv_classState.setBackgroundResource(R.mipmap.ic_remain_num);
			}else if("2".equals(industryCode)){
				tv_classState.setBackgroundResource(R.mipmap.ic_remain_num_yello);
			}
		}
	}
	
	 /**
	  * Builds the base URL plus the course path, with u = URL-encoded SSOBase64.encodeToUri of the
	  * pipe-joined fields and s = Utils.ShareMD5 of the joined fields. Any exception returns null;
	  * JSONObject.put with a null value then drops the url key.
	  */
	 private String getShareUrl(int position) {
	    	String shareurl = null;
	    	try {
	    		 shareurl = Constant.TeacherBaseUrl
	   			+ "/Mobile_Teacher_Classroom/course?" + "u="
	   			+ URLEncoder.encode(SSOBase64
	   			.encodeToUri(getSSOBase64Parameter(position).getBytes()), "UTF-8") + "&" + "s=" + Utils.ShareMD5(getMD5Parameter(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return shareurl;
	    }
	/**
	 * Joins five fields with "|": user id, email, nickname, class code and school id. For example,
	 * user 7, email a@b, nick N, class C1 and school 3 give "7|a@b|N|C1|3"; a null field appears
	 * as "null".
	 */
	private String getSSOBase64Parameter(int position) {
		return loginBean.getUserId() + "|" 
				+ loginBean.getEmail()
				+ "|" + loginBean.getNickName()
				+ "|" + ((ClassRoomBean) classRoomListbean.getRows().get(position)).getClassCode()
				+ "|" + ((ClassRoomBean) classRoomListbean.getRows().get(position)).getXdfSchoolId();
	}
	/**
	 * Same five fields as the u parameter, but joined with no separators and followed by a fixed
	 * trailing string, so "7a@bNC13" plus that suffix for the example above.
	 */
	private String getMD5Parameter(int position) {
		return loginBean.getUserId()+loginBean.getEmail()+loginBean.getNickName()+((ClassRoomBean) classRoomListbean.getRows().get(position)).getClassCode()+((ClassRoomBean) classRoomListbean.getRows().get(position)).getXdfSchoolId()+"SHARE_SALT_PLACEHOLDER";
	}
	static class ViewHolder {
		TextView class_item_room_name;
		TextView class_item_room_code;
		TextView class_item_room_time;
		TextView class_item_room_address;
		TextView class_item_room_sprintTime;
		TextView class_item_room_money;
		TextView class_item_room_remain_num;
		ImageView class_item_room_share;
		/**
		 * The badge's background from the layout, kept so each bind can reset it.
		 */
		Drawable class_item_room_remain_bg;
	}
	
	/**
	 * Wraps the class name in double quotes and follows it with a fixed phrase, the registration
	 * status name and a closing phrase; share title and summary both use it.
	 */
	private String getContent(int position) {
		return "\""+((ClassRoomBean) classRoomListbean.getRows().get(position)).getClassName()+"\"开放续班报名,"+((ClassRoomBean) classRoomListbean.getRows().get(position)).getRegistStatusName()+",赶快报名吧.";
	}
	

}
