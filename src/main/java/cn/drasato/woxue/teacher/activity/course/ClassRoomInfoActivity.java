/*
 * Shows one class's details and the signed-in teacher's profile, and lets the teacher share the
 * class through the Umeng share panel. initializeData reads the class from the launching Intent
 * and the teacher profile JSON from SharedPreferences, then fills the views. It loads the teacher
 * photo with Volley and ends by calling getZan, which fetches a count over HTTP and also sets
 * loginBean. The share click builds its link from loginBean, classCode and schoolId, so it depends
 * on initializeData having reached getZan. The one Volley queue is shared by both requests and
 * stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.bean.ClassRoomBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SSOBase64;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级详情
 */
public class ClassRoomInfoActivity extends BaseActivity implements
		View.OnClickListener {
	// 专属id
	private TextView tv_title_back, class_item_room_className,
			class_item_room_classCode, class_item_tv_money,
			class_item_tv_remain_num, tv_room_loaction, tv_classroom_time,
			tv_classroom_sprinttime;
	private LinearLayout lila_share_classroom, ll_classroom_sprinttime,
			lila_location;

	private View ll_classroom_sprinttime_line;
	// 专属id
	private Context mContext = this;
	// 关于老师
	private TextView tv_NikeName, tv_school, tv_speaker, tv_speaker_about,
			tv_group_rating, tv_group_rating_about, tv_teach_longtime,
			tv_teach_longtime_about, tv_teacher, tv_teacher_about, tv_style,
			tv_style_about, tv_getZan;
	private ImageView iv_MyPhoto, iv_default_pic;
	/**
	 * Obtained with the "com.umeng.share" descriptor; the same instance opens the share panel in
	 * onClick and returns SSO results in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Copied from classRoomBean in initializeData and placed into both share-link parameters; they
	 * stay "" if initializeData throws before reaching them.
	 */
	private String classCode = "";
	private String schoolId = "";
	/**
	 * Teacher profile parsed from the preference stored under the user name plus "TEACHERINFO";
	 * read only within initializeData.
	 */
	JSONObject jsonObject = null;
	ClassRoomBean classRoomBean = null;
	/**
	 * Assigned only in getZan and read by the share-link helpers; it stays null until getZan runs.
	 */
	LoginBean loginBean = null;
	private final String mPageName = "ClassRoomInfoActivity";
	/**
	 * Created lazily by whichever request needs it first (the photo load or getZan) and then
	 * reused, so at most one queue exists per activity.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_classroominfo);
	}

	@Override
	protected void initializeView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		class_item_room_className = (TextView) findViewById(R.id.class_item_room_className);
		class_item_room_classCode = (TextView) findViewById(R.id.class_item_room_classCode);
		class_item_tv_money = (TextView) findViewById(R.id.class_item_tv_money);
		class_item_tv_remain_num = (TextView) findViewById(R.id.class_item_tv_remain_num);

		lila_location = (LinearLayout) findViewById(R.id.lila_location);
		lila_location.setOnClickListener(this);
		tv_room_loaction = (TextView) findViewById(R.id.tv_room_loaction);
		tv_classroom_time = (TextView) findViewById(R.id.tv_classroom_time);
		tv_classroom_sprinttime = (TextView) findViewById(R.id.tv_classroom_sprinttime);
		ll_classroom_sprinttime_line = (View) findViewById(R.id.ll_classroom_sprinttime_line);
		ll_classroom_sprinttime = (LinearLayout) findViewById(R.id.ll_classroom_sprinttime);
		// 关于老师
		tv_NikeName = (TextView) findViewById(R.id.tv_NikeName);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_speaker = (TextView) findViewById(R.id.tv_speaker);
		tv_speaker_about = (TextView) findViewById(R.id.tv_speaker_about);
		tv_group_rating = (TextView) findViewById(R.id.tv_group_rating);
		tv_group_rating_about = (TextView) findViewById(R.id.tv_group_rating_about);
		tv_teach_longtime = (TextView) findViewById(R.id.tv_teach_longtime);
		tv_teach_longtime_about = (TextView) findViewById(R.id.tv_teach_longtime_about);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_teacher_about = (TextView) findViewById(R.id.tv_teacher_about);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_style_about = (TextView) findViewById(R.id.tv_style_about);
		iv_MyPhoto = (ImageView) findViewById(R.id.iv_MyPhoto);
		tv_getZan = (TextView) findViewById(R.id.tv_getZan);
		iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
		lila_share_classroom = (LinearLayout) findViewById(R.id.lila_share_classroom);
		lila_share_classroom.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		try {
			classRoomBean = (ClassRoomBean) getIntent().getSerializableExtra(
					"classRoomBean");
			String userName = SharedPreferencesUtils.getPrefString(this,
					"USER_NAME", "");
			String teacherInfo = SharedPreferencesUtils.getPrefString(
					mContext, userName + "TEACHERINFO", "");
			// An empty or malformed preference makes this throw JSONException. The catch at the
			// end then skips everything below, including the title and class fields.
			jsonObject = new JSONObject(teacherInfo);

			tv_title_back.setText(getResources().getString(
					R.string.btn_classroominfo));
			class_item_room_className.setText(classRoomBean.getClassName());
			class_item_room_classCode.setText(classRoomBean.getClassCode());
			classCode = classRoomBean.getClassCode();
			schoolId = classRoomBean.getXdfSchoolId();
			if (!TextUtils.isEmpty(classRoomBean.getFee())) {
				class_item_tv_money.setText("￥" + classRoomBean.getFee());
			}
			if (!TextUtils.isEmpty(classRoomBean.getRegistStatusName())) {
				class_item_tv_remain_num.setText(classRoomBean
						.getRegistStatusName());
			}
			// Picks the status label's background from the status code, after the label text has
			// been set from the status name.
			setText(classRoomBean.getRegistStatus(), class_item_tv_remain_num);
			tv_room_loaction.setText(classRoomBean.getClassAddress());
			// The date range is shown as "start - end", with each date formatted by
			// Utils.getyearMonthDayStyle.
			tv_classroom_time.setText(Utils.getyearMonthDayStyle(classRoomBean
					.getClassStartDate())
					+ " - "
					+ Utils.getyearMonthDayStyle(classRoomBean
							.getClassEndDate()));

			if (!TextUtils.isEmpty(classRoomBean.getClassSprintTime())) {
				tv_classroom_sprinttime.setText(classRoomBean
						.getClassSprintTime());
			} else {
				// When there is no sprint time, the row and its divider line are both hidden so no
				// empty gap is left.
				ll_classroom_sprinttime_line.setVisibility(View.GONE);
				ll_classroom_sprinttime.setVisibility(View.GONE);
			}

			// 关于老师
			if (ishasdata(jsonObject, "teacherName")) {
				tv_NikeName.setText(jsonObject.getString("teacherName"));
			}
			if (ishasdata(jsonObject, "graduateSchool")) {
				tv_school
						.setText(jsonObject.getString("graduateSchool"));
			}
			// getString throws if "gender" is absent, which aborts the rest of this method. Any
			// value other than "1", including "0" or "2", selects the woman icon.
			if ("1".equals(jsonObject.getString("gender"))) {
				iv_default_pic.setImageResource(R.drawable.ic_man_zan);
			} else {
				iv_default_pic.setImageResource(R.drawable.ic_woman_zan);
			}

			// Unlike the fields below, a missing course keeps its label and shows a placeholder
			// text instead of hiding the row.
			if (ishasdata(jsonObject, "course")) {
				tv_speaker_about.setText(jsonObject.getString("course"));

			} else {
				tv_speaker_about.setText("暂无授课");
			}
			// 老师简介
			if (ishasdata(jsonObject, "intro")) {
				tv_teacher_about.setText(jsonObject
						.getString("intro"));
			} else {
				// Each optional section hides its heading and its body together, so no heading is
				// left without content.
				tv_teacher.setVisibility(View.GONE);
				tv_teacher_about.setVisibility(View.GONE);
			}
			if (ishasdata(jsonObject, "teacherDescription")) {
				tv_style_about.setText(jsonObject
						.getString("teacherDescription"));
			} else {
				tv_style.setVisibility(View.GONE);
				tv_style_about.setVisibility(View.GONE);
			}
			// 教龄
			if (ishasdata(jsonObject, "teachHours")) {
				tv_teach_longtime_about.setText(jsonObject
						.getString("teachHours"));
			} else {
				tv_teach_longtime.setVisibility(View.GONE);
				tv_teach_longtime_about.setVisibility(View.GONE);
			}
			// 评分
			if (ishasdata(jsonObject, "rateLevel")) {
				tv_group_rating_about.setText(jsonObject
						.getString("rateLevel"));
			} else {
				tv_group_rating.setVisibility(View.GONE);
				tv_group_rating_about.setVisibility(View.GONE);
			}
			// 头像
			if (ishasdata(jsonObject, "teacherLogourl")) {
				mQueue = Volley.newRequestQueue(mContext);
				// Passing 0,0 as maximum width and height makes Volley decode the bitmap at full
				// size. RGB_565 stores 2 bytes per pixel and drops alpha.
				ImageRequest imageRequest = new ImageRequest(jsonObject
						.getString("teacherLogourl"),
						new Response.Listener<Bitmap>() {
							@SuppressWarnings("deprecation")
							@Override
							public void onResponse(Bitmap response) {
								BitmapDrawable bd = new BitmapDrawable(response);
								iv_MyPhoto.setImageDrawable(bd);
								// 充满整个Imageview宽度
								Matrix matrix = iv_MyPhoto.getImageMatrix();
								// Scale is the view width over the image width, with the pivot at
								// the top-left corner. For example, a 300px-wide view and a 150px
								// bitmap give 2.0, so the image fills the width and any overflow
								// below is cropped. This relies on the view already having a
								// non-zero width when the response arrives.
								float scale = (float) iv_MyPhoto.getWidth()
										/ iv_MyPhoto.getDrawable()
												.getIntrinsicWidth();
								matrix.setScale(scale, scale, 0, 0);
								iv_MyPhoto.setImageMatrix(matrix);
								iv_MyPhoto.setScaleType(ImageView.ScaleType.MATRIX);
							}
						}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A failed download falls back to the same default picture used
								// when no URL is stored.
								iv_MyPhoto.setImageResource(R.drawable.default_photo);

							}
						});
				mQueue.add(imageRequest);
			} else {
				iv_MyPhoto.setImageResource(R.drawable.default_photo);
			}
			// Runs last because it needs no teacher JSON. It still never runs if any earlier step
			// threw.
			getZan();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps registration status codes to badge backgrounds: "1" and "4" give grey, "3" gives the
	 * plain badge, and "2" gives yellow. An empty or unlisted code, such as "5", leaves the
	 * existing background unchanged.
	 */
	private void setText(String num, TextView tv) {
		if (!TextUtils.isEmpty(num)) {
			if ("1".equals(num)) {
				tv.setBackgroundResource(R.drawable.ic_remain_num_grey);
			} else if ("4".equals(num)) {
				tv.setBackgroundResource(R.drawable.ic_remain_num_grey);
			} else if ("3".equals(num)) {
				tv.setBackgroundResource(R.drawable.ic_remain_num);
			} else if ("2".equals(num)) {
				tv.setBackgroundResource(R.drawable.ic_remain_num_yello);
			}
		}
	}

	private void getZan() {

		String Userinfo = SharedPreferencesUtils.getPrefString(mContext,
				"USERINFO", "");
		// Parses the stored login JSON. getUserId below needs a non-null result; if it is null,
		// the exception propagates out of getZan.
		loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
		// 创建一个请求队列
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}
		// 创建一个请求对象

		StringRequest mStringRequest = new StringRequest(Method.GET,
				Constant.GetZan + "u=" + loginBean.getUserId(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Trace.e("getZan" + response);
							JSONObject js = new JSONObject(response);
							// Any parse error, or a response without "count", is only logged, and
							// the counter keeps its layout text.
							tv_getZan.setText(js.getString("count"));

						} catch (Exception e) {
							Trace.d("getZan" + e.toString());

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("getZan" + error.toString());
					}
				});

		mQueue.add(mStringRequest);
	}

	/**
	 * 判断数据中有没有该属性且不为空
	 * 
	 * @param jsonresult
	 * @param result_item
	 * @return boolean
	 */
	private boolean ishasdata(JSONObject jsonresult, String result_item) {
		// Returns true only when the key exists and its string value is non-empty. JSON null is
		// also treated as empty. A JSONException is logged and yields false.
		boolean iscontain = false;
		try {
			if (jsonresult.has(result_item)) {
				if (!TextUtils.isEmpty(jsonresult.getString(result_item))) {
					iscontain = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iscontain;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lila_share_classroom:
			try {
				MobclickAgent.onEvent(mContext, UmengUtil.CLASSDETAILS);
				JSONObject jSONObjectend = new JSONObject();
				// The title, content and image are URL-encoded here, while the link is added as
				// built because getShareUrl already encodes its own query value. The title and
				// content carry the same sentence.
				jSONObjectend.put("title",
						URLEncoder.encode(getContent(), "UTF-8"));
				jSONObjectend.put("image",
						URLEncoder.encode(Constant.ShareImageUrl, "UTF-8"));
				jSONObjectend.put("url", getShareUrl());
				jSONObjectend.put("content",
						URLEncoder.encode(getContent(), "UTF-8"));
				// Share data must be configured before openShare opens the panel. Any exception,
				// for example from a null loginBean, is caught and no panel appears.
				SharePlatformUtils.initUmeng(jSONObjectend, mContext);
				mController.openShare(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private String getShareUrl() {
		String shareurl = null;
		try {
			// u is the user, class and school fields joined by "|", encoded by
			// SSOBase64.encodeToUri and then URL-encoded. s is Utils.ShareMD5 applied to the same
			// fields without separators plus Constant.U2AppShareKey. Any exception is printed and
			// the method returns null.
			shareurl = Constant.TeacherBaseUrl
					+ "/Mobile_Teacher_Classroom/course?"
					+ "u="
					+ URLEncoder.encode(SSOBase64.encodeToUri(getSSOBase64Parameter().getBytes()), "UTF-8") // ssoBase64
					+ "&s=" + Utils.ShareMD5(getMD5Parameter());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareurl;
	}

	private String getSSOBase64Parameter() {
		// The field order must match getMD5Parameter, because s is derived from the same values in
		// the same sequence.
		String temp = loginBean.getUserId() + "|" + loginBean.getEmail() + "|"
				+ loginBean.getNickName() + "|" + classCode + "|" + schoolId;
		return temp;
	}

	private String getMD5Parameter() {
		String tem = loginBean.getUserId() + loginBean.getEmail()
				+ loginBean.getNickName() + classCode + schoolId
				+ Constant.U2AppShareKey;
		return tem;
	}

	private String getContent() {
		// Builds the share sentence from the class name and registration status name. A null
		// status name appears as the text "null".
		return "\"" + classRoomBean.getClassName() + "\"开放续班报名,"
				+ classRoomBean.getRegistStatusName() + ",赶快报名吧.";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Starting page timing under mPageName here and ending it in onPause keeps each visit
		// measured as one matched start and end pair.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stopping the queue before destruction cancels its dispatchers, so pending photo or count
		// responses do not reach views after the activity is gone. The check is needed because
		// neither request may have created the queue.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
