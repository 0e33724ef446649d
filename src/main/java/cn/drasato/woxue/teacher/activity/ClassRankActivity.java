/*
 * Shows the teacher's classes in session over the last year, ordered by continuation rate, highest
 * first. initializeData checks the network first. getRank then builds a GET from the stored login,
 * sorts the returned classes in place and hands the whole bean to ContinueAdapter. The empty text
 * replaces the list when there is no network, the request fails, the reply can't be read or there
 * are no classes. The request queue is made on first use and stopped in onDestroy, and onResume
 * and onPause report the page to the analytics agent under mPageName.
 */
package cn.drasato.woxue.teacher.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.ContinueAdapter;
import cn.drasato.woxue.teacher.bean.ContinueBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 排行：我正在上课的班级按续班率（已续班人数/班级人数）从高到低排列
 */
public class ClassRankActivity extends BaseActivity {

	private TextView tv_title;
	private ListView lv_class_rank;
	private TextView tv_empty;
	private final String mPageName = "ClassRankActivity";
	private RequestQueue mQueue;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_class_rank);
	}

	@Override
	protected void initializeView() {
		tv_title = (TextView) findViewById(R.id.tv_title_back);
		lv_class_rank = (ListView) findViewById(R.id.lv_class_rank);
		tv_empty = (TextView) findViewById(R.id.tv_class_rank_empty);
	}

	@Override
	protected void initializeData() {
		tv_title.setText(getResources().getString(R.string.tv_My_Ranking));
		if (NetWorkUtil.checkNetworkState(this)) {
			getRank();
		} else {
			// Without a network no request is made: only the empty text and a toast appear, and
			// the list is left as it was.
			tv_empty.setVisibility(View.VISIBLE);
			Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取正在上课的班级（classState=1，一年内），按续班率排序
	 */
	private void getRank() {
		LoginBean loginBean = Utils.getLoginBean(this);
		Calendar ca = Calendar.getInstance();
		// fromDay is today moved back one year, formatted yyyyMMdd with Locale.US so the digits
		// stay ASCII whatever the device language.
		ca.add(Calendar.YEAR, -1);
		String fromDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(ca.getTime());
		// Values are read from the stored login at call time. classState=1 limits the reply to
		// classes in session.
		String url = Constant.ContinueUrl + "accessToken=" + loginBean.getAccessToken() + "&appId=" + Constant.AppId
				+ "&deviceId=" + Utils.getDeviceId(this) + "&userId=" + loginBean.getUserId() + "&fromDay=" + fromDay
				+ "&classState=1";
		showLoading();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoding();
				ContinueBean continueBean = null;
				try {
					// A parse failure is only logged. continueBean stays null and falls into the
					// empty case below.
					continueBean = JsonUtil.fromJson(response, ContinueBean.class);
				} catch (Exception e) {
					Trace.d("getRank" + e.toString());
				}
				if (continueBean == null || continueBean.getClasses() == null || continueBean.getClasses().isEmpty()) {
					tv_empty.setVisibility(View.VISIBLE);
					lv_class_rank.setVisibility(View.GONE);
					return;
				}
				// Sorts the bean's own list in place before the adapter gets the bean. The
				// arguments are swapped (b before a) for descending order: with rates 0.75 and
				// 0.5, Double.compare(0.5, 0.75) is negative, so the 0.75 class comes first.
				Collections.sort(continueBean.getClasses(), new Comparator<ContinueClassBean>() {
					@Override
					public int compare(ContinueClassBean a, ContinueClassBean b) {
						return Double.compare(rate(b), rate(a));
					}
				});
				tv_empty.setVisibility(View.GONE);
				lv_class_rank.setVisibility(View.VISIBLE);
				lv_class_rank.setAdapter(new ContinueAdapter(ClassRankActivity.this, continueBean));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoding();
				tv_empty.setVisibility(View.VISIBLE);
				lv_class_rank.setVisibility(View.GONE);
				Trace.e("getRank" + error.toString());
			}
		});
		// One queue per screen, made on first request with the application context so the queue
		// does not hold the activity.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getApplicationContext());
		}
		mQueue.add(request);
	}

	/**
	 * Continued students over class size, e.g. 18 of 24 gives 0.75. A class of zero students
	 * counts as 0 instead of the NaN or Infinity the division would give, so it sorts with the
	 * classes that kept nobody.
	 */
	private static double rate(ContinueClassBean bean) {
		return bean.getStudentCount() == 0 ? 0 : (double) bean.getContinuedStudentCount() / bean.getStudentCount();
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
		// Stopping the queue halts its dispatchers when the screen goes. Clearing the field means
		// a later getRank would make a new queue.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}
}
