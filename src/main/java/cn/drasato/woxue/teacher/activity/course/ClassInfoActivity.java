/*
 * Shows one lesson's class details, taken from the LessonsBean passed in the "lessons_bean" extra.
 * initializeData fills the name, times, progress, room and phone straight from that bean. If the
 * network is up, getClassInfo shows a loading dialog and sends a Volley GET for the class detail
 * info. The response is parsed into classDetailInfoBean, and createView then builds the student
 * and co-teacher tiles and closes the dialog. Taps open the map, dial the room phone, or open the
 * student or teacher lists with the fetched bean. The Volley queue is created on first use, shared
 * by all requests, and stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.activity.TeacherActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailBean;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.Teacher;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.view.PintCircleImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

public class ClassInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title_back;
	private Context mContext = ClassInfoActivity.this;
	private LinearLayout lila_class_students_photoes;
	private LinearLayout lila_class_teacher_photoes;
	private LinearLayout lila_location, lila_phone, lila_class_window;
	private View view_line_one;
	private LessonsBean lessonsBean;
	/**
	 * Stays null until a class-info response has been parsed, and the student and teacher rows
	 * pass it on as-is.
	 */
	private ClassDetailInfoBean classDetailInfoBean;
	private TextView tv_class_name, tv_class_time, tv_class_progress, tv_class_begin_time, tv_room_location, tv_room_phone, tv_class_student, tv_class_teacher, tv_class_window;
	private TextView newcnt;
	/**
	 * Created on each getClassInfo call; closed by createView on success, or by the response or
	 * error callback when something fails.
	 */
	private LoadingDialog mLoadingDialog;
	private RequestQueue mRequestQueue;
	private LinearLayout ll_student, ll_teacher;
	private View student_gap, student_tap_gap, teacher_gap;
	private final String mPageName = "ClassInfoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_classinfo);
	}

	@Override
	protected void initializeView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		lila_location = (LinearLayout) findViewById(R.id.lila_location);
		lila_phone = (LinearLayout) findViewById(R.id.lila_phone);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_class_time = (TextView) findViewById(R.id.tv_class_time);
		tv_class_progress = (TextView) findViewById(R.id.tv_class_progress);
		tv_class_begin_time = (TextView) findViewById(R.id.tv_class_begin_time);
		tv_class_window = (TextView) findViewById(R.id.tv_class_window);
		lila_class_window = (LinearLayout) findViewById(R.id.lila_class_window);
		view_line_one = (View) findViewById(R.id.view_line_one);
		tv_room_location = (TextView) findViewById(R.id.tv_room_loaction);
		tv_class_student = (TextView) findViewById(R.id.tv_class_student);
		newcnt = (TextView) findViewById(R.id.newcnt);
		tv_class_teacher = (TextView) findViewById(R.id.tv_class_teacher);
		tv_room_phone = (TextView) findViewById(R.id.tv_room_phone);
		lila_class_students_photoes = (LinearLayout) findViewById(R.id.lila_class_students_photoes);
		lila_class_teacher_photoes = (LinearLayout) findViewById(R.id.lila_class_teacher_photoes);

		ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
		ll_student = (LinearLayout) findViewById(R.id.ll_student);
		student_tap_gap = findViewById(R.id.student_top_gap);
		student_gap = findViewById(R.id.student_gap);
		teacher_gap = findViewById(R.id.teacher_gap);

		tv_title_back.setOnClickListener(this);
		lila_location.setOnClickListener(this);
		lila_phone.setOnClickListener(this);
		lila_class_students_photoes.setOnClickListener(this);
		lila_class_teacher_photoes.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		tv_title_back.setText(R.string.tv_class_info);
		// The extra is required: every later line reads this bean, and it must also carry a class
		// detail and a room.
		lessonsBean = (LessonsBean) getIntent().getSerializableExtra("lessons_bean");
		tv_class_name.setText(lessonsBean.getClassDetail().getClassName());
		// Lesson 1 gets a fixed opening label and the last lesson gets a fixed closing label. Any
		// other lesson shows a fraction, so lesson 3 of 12 shows "3/12". A one-lesson class takes
		// the first branch.
		if (lessonsBean.getLessonNo() == 1) {
			tv_class_progress.setText("开班课");
		} else if (lessonsBean.getLessonNo() == lessonsBean.getLessonCount()) {
			tv_class_progress.setText("结班课");
		} else {
			tv_class_progress.setText(lessonsBean.getLessonNo() + "/" + lessonsBean.getLessonCount());
		}
		tv_class_time.setText(Utils.getyear(lessonsBean.getLessonStartTime()) + "  " + Utils.timeHourMinute(lessonsBean.getLessonStartTime()) + "—" + Utils.timeHourMinute(lessonsBean.getLessonEndTime()));
		tv_class_begin_time.setText(Utils.getyear(lessonsBean.getClassDetail().getClassStartTime()) + "—" + Utils.getyear(lessonsBean.getClassDetail().getClassEndTime()));
		// The continuation row is shown only when the flag equals 1. Its dates are filled only
		// when both are present; otherwise the row keeps its layout text.
		if (lessonsBean.getClassDetail().getInContinuePeriod() == 1) {
			lila_class_window.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(lessonsBean.getClassDetail().getContinueStartDate()) && !TextUtils.isEmpty(lessonsBean.getClassDetail().getContinueEndDate())) {
				tv_class_window.setText(Utils.getyear(lessonsBean.getClassDetail().getContinueStartDate()) + "—" + Utils.getyear(lessonsBean.getClassDetail().getContinueEndDate()));
			}
		} else {
			lila_class_window.setVisibility(View.GONE);
		}

		// An empty room name hides both the location row and the divider line under it.
		if (!TextUtils.isEmpty(lessonsBean.getRoom().getRoomName())) {
			tv_room_location.setText(lessonsBean.getRoom().getRoomName());
		} else {
			lila_location.setVisibility(View.GONE);
			view_line_one.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(lessonsBean.getRoom().getRoomPhone())) {
			tv_room_phone.setText(lessonsBean.getRoom().getRoomPhone());
		} else {
			// The fallback text is what onClick later dials, since the phone row dials whatever
			// the text view shows.
			tv_room_phone.setText(getResources().getString(R.string.phone));
		}
		// With no network, no request is sent and no dialog is shown, so classDetailInfoBean stays
		// null and no tiles are built.
		if (NetWorkUtil.checkNetworkState(this)) {
			getClassInfo();
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Only the students case puts anything in this bundle.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.lila_location:
			MobclickAgent.onEvent(mContext, UmengUtil.DITU);
			// The map opens only when both latitude and longitude are non-empty; otherwise a toast
			// is shown.
			if (!TextUtils.isEmpty(lessonsBean.getRoom().getLatitude()) && !TextUtils.isEmpty(lessonsBean.getRoom().getLongitude())) {
				Intent intent = new Intent(mContext, SchoolMapActivity.class);
				intent.putExtra("lessons_bean", lessonsBean);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "抱歉，没有位置信息", Toast.LENGTH_LONG).show();

			}
			break;
		case R.id.lila_phone:
			MobclickAgent.onEvent(mContext, UmengUtil.DADIANHUA);
			Utils.callPhone(mContext, tv_room_phone.getText().toString());
			break;
		case R.id.lila_class_students_photoes:
			MobclickAgent.onEvent(mContext, UmengUtil.KETANGTONGXUE);
			Intent intent = new Intent(mContext, StudentsActivity.class);
			bundle.putSerializable("classdetailinfobean", classDetailInfoBean);
			bundle.putSerializable("classdetailbean", lessonsBean.getClassDetail());
			intent.putExtras(bundle);
			// Started with request code 1, and both the fetched info bean and the lesson's class
			// detail are passed along.
			startActivityForResult(intent, 1);
			break;
		case R.id.lila_class_teacher_photoes:
			MobclickAgent.onEvent(mContext, UmengUtil.DABANLAOSHI);
			Intent intent_teacher = new Intent(mContext, TeacherActivity.class);
			intent_teacher.putExtra("classdetailinfobean", classDetailInfoBean);
			startActivity(intent_teacher);
			break;
		case R.id.tv_title_back:
		case R.id.btn_back:
			finish();
			break;
		}

	}

	private void getClassInfo() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
		String Userinfo = SharedPreferencesUtils.getPrefString(this, "USERINFO", "");
		// The login bean is parsed from the "USERINFO" preference string. Its access token and the
		// lesson's school, class, course and lesson number form the query.
		LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
		String classInfoUrl = Constant.ClassInfoUrl + "accessToken=" + loginBean.getAccessToken() + "&appId=" + Constant.AppId + "&deviceId=" + Utils.getDeviceId(mContext) + "&schoolId=" + lessonsBean.getSchoolId()
				+ "&classCode=" + lessonsBean.getClassCode() + "&courseCode=" + lessonsBean.getCourseCode() + "&lessonNo=" + lessonsBean.getLessonNo();
		RequestQueue mQueue = getRequestQueue();
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Any exception from parsing or from createView lands in the catch, which
					// closes the dialog. On success, createView closes the dialog itself.
					classDetailInfoBean = JsonUtil.fromJson(response, ClassDetailInfoBean.class);
					createView();
				} catch (Exception e) {
					mLoadingDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The null check guards the dismiss call in the error callback.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
			}
		});
		mQueue.add(mStringRequest);
	}

	/**
	 * 创建view
	 */
	protected void createView() {
		// the logged-in teacher is not listed among the co-teachers
		int index = -1;
		// Emails are compared with the logged-in user's. If several entries match, only the last
		// one is removed.
		for (int i = 0; i < classDetailInfoBean.getTeachers().size(); i++) {
			Teacher t = classDetailInfoBean.getTeachers().get(i);
			if (t.getEmail().equals(Utils.getLoginBean(this).getEmail())) {
				index = i;
			}
		}
		if (index >= 0) {
			classDetailInfoBean.getTeachers().remove(index);
		}
		// Visibility of the student section follows the lesson bean's student count, not the size
		// of the fetched student list.
		if (lessonsBean.getClassDetail().getStudentCount() == 0) {
			tv_class_student.setVisibility(View.GONE);
			newcnt.setVisibility(View.GONE);
			ll_student.setVisibility(View.GONE);
			student_tap_gap.setVisibility(View.GONE);
		} else {
			tv_class_student.setVisibility(View.VISIBLE);
			newcnt.setVisibility(View.VISIBLE);
			ll_student.setVisibility(View.VISIBLE);
			student_tap_gap.setVisibility(View.VISIBLE);
		}

		// The check runs after the removal above, so a class whose only teacher is the user hides
		// the teacher section. student_gap is tied to the teacher section too.
		if (classDetailInfoBean.getTeachers().size() == 0) {
			tv_class_teacher.setVisibility(View.GONE);
			ll_teacher.setVisibility(View.GONE);
			teacher_gap.setVisibility(View.GONE);
			student_gap.setVisibility(View.GONE);

		} else {
			tv_class_teacher.setVisibility(View.VISIBLE);
			ll_teacher.setVisibility(View.VISIBLE);
			teacher_gap.setVisibility(View.VISIBLE);
			student_gap.setVisibility(View.VISIBLE);
		}

		ClassDetailBean detail = lessonsBean.getClassDetail();
		// The badge adds the four "new" counts, so 1 continued, 0 quit, 2 transferred and 0 joined
		// gives "3". This runs after the visibility block, so it decides the badge's final
		// visibility either way.
		int cnt = detail.getNewContinueNo() + detail.getNewQuitedCount() + detail.getNewTransferCount() + detail.getNewInCount();

		if (cnt > 0) {
			newcnt.setText(Integer.toString(cnt));
			newcnt.setVisibility(View.VISIBLE);
		} else {
			newcnt.setVisibility(View.GONE);
		}
		// With no continued students the label shows only the total. Otherwise it shows continued
		// over total, for example "(8/20)".
		if (lessonsBean.getClassDetail().getContinuedStudentCount() == 0) {
			tv_class_student.setText("课堂同学(" + lessonsBean.getClassDetail().getStudentCount() + ")");
		} else {
			tv_class_student.setText("课堂同学(" + lessonsBean.getClassDetail().getContinuedStudentCount() + "/" + lessonsBean.getClassDetail().getStudentCount() + ")");
		}

		tv_class_teacher.setText("搭班老师(" + classDetailInfoBean.getTeachers().size() + ")");

		float density = mContext.getResources().getDisplayMetrics().density;
		// One 55dp square layout, with a 10dp left margin scaled by screen density, is shared by
		// every tile added below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 55), Utils.dip2px(mContext, 55));
		params.leftMargin = (int) (10 * density);
		int student_size;

		// At most five student tiles are drawn, however many students the response lists.
		if (classDetailInfoBean.getStudents().size() >= 5) {
			student_size = 5;
		} else {
			student_size = classDetailInfoBean.getStudents().size();
		}

		for (int i = 0; i < student_size; i++) {
			TextView gridview_class_students = new TextView(mContext);
			String name = classDetailInfoBean.getStudents().get(i).getStudentName();
			// A student tile shows the last character of the name, so "abc" shows "c".
			gridview_class_students.setText(name.substring(name.length() - 1, name.length()));
			gridview_class_students.setBackgroundResource(R.drawable.classcirclebg);
			gridview_class_students.setTextSize(30);
			gridview_class_students.setTextColor(getResources().getColor(R.color.white));
			gridview_class_students.setGravity(Gravity.CENTER);
			lila_class_students_photoes.addView(gridview_class_students, params);
		}

		int teacher_size;

		if (classDetailInfoBean.getTeachers().size() >= 5) {
			teacher_size = 5;
		} else {
			teacher_size = classDetailInfoBean.getTeachers().size();
		}

		for (int i = 0; i < teacher_size; i++) {
			try {
				final String nameurl = classDetailInfoBean.getTeachers().get(i).getLogoUrl();

				// A teacher with a logo URL gets a blank tile that getImageUrlVolley fills later.
				// A teacher without one gets a circle with the first character of the name.
				if (!TextUtils.isEmpty(nameurl)) {
					final TextView imageView_class_teachers = (TextView) View.inflate(mContext, R.layout.item_student_info_text, null);
					imageView_class_teachers.setTextSize(30);
					imageView_class_teachers.setTextColor(getResources().getColor(R.color.white));
					imageView_class_teachers.setGravity(Gravity.CENTER);
					imageView_class_teachers.setText("");
					getImageUrlVolley(imageView_class_teachers, nameurl, classDetailInfoBean.getTeachers().get(i).getTeacherName());
					lila_class_teacher_photoes.addView(imageView_class_teachers, params);
				} else {
					final TextView gridview_class_teachers = (TextView) View.inflate(mContext, R.layout.item_student_info_text, null);
					String name = classDetailInfoBean.getTeachers().get(i).getTeacherName();
					gridview_class_teachers.setText(name.substring(0, 1));
					gridview_class_teachers.setBackgroundResource(R.drawable.classcirclebg);
					gridview_class_teachers.setTextSize(30);
					gridview_class_teachers.setTextColor(getResources().getColor(R.color.white));
					gridview_class_teachers.setGravity(Gravity.CENTER);
					lila_class_teacher_photoes.addView(gridview_class_teachers, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mLoadingDialog.dismiss();
	}

	/**
	 * Loads a teacher logo asynchronously into the given tile. Max width and height of 0 ask
	 * Volley not to scale the image, and RGB_565 decodes without alpha. A successful load sets a
	 * rounded copy as the background. On error the tile falls back to the name's first character
	 * on the circle background, as for teachers without a URL.
	 */
	private void getImageUrlVolley(final TextView imageView, String imageurl, final String name) throws Exception {

		RequestQueue mQueue = getRequestQueue();
		ImageRequest imageRequest = new ImageRequest(imageurl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// A null bitmap leaves the tile blank.
				if (bitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(getResources(), PintCircleImageView.toRoundBitmap(bitmap));
					imageView.setBackgroundDrawable(bd);
				}
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imageView.setBackgroundResource(R.drawable.classcirclebg);
				imageView.setText(name.substring(0, 1));
				imageView.setTextSize(30);
				imageView.setTextColor(getResources().getColor(R.color.white));
				imageView.setGravity(Gravity.CENTER);
			}
		});
		mQueue.add(imageRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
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
		// The queue is stopped and cleared so a later getRequestQueue call would build a new one.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	/**
	 * Creates the queue on first use; class-info and image requests all go through this one
	 * instance.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		return mRequestQueue;
	}
};
