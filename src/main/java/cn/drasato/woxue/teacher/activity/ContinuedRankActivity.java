/*
 * Shows the signed-in teacher's continue-rate ranking week by week, fetched from a ranking
 * service. After the views are found, the adapter is attached and getPostData requests one
 * seven-day window. Each entry in the reply becomes one row, appended to the shared dataList that
 * the adapter draws. The fields toDate and fromDate keep the last window asked for, so each later
 * call reaches one week further back, and the retry handler moves toDate forward before calling
 * again. One Volley queue serves every request and is stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.ContinuedRankAdapter;
import cn.drasato.woxue.teacher.bean.ContinuedRankBean;
import cn.drasato.woxue.teacher.bean.ContinuedRankJSONBean;
import cn.drasato.woxue.teacher.bean.ContinuedRankJSONRankingBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContinuedRankActivity extends BaseActivity {
	/**
	 * Rows drawn by the adapter. Each successful reply appends to this list and nothing here
	 * clears it, so rows from earlier weeks stay above rows from later ones.
	 */
	private List<ContinuedRankBean> dataList;
	private PullToRefreshListView rankList;
	private LinearLayout llNoRank, llLoadError;
	private LoadingDialog mLoadingDialog;
	private ContinuedRankAdapter adapter;
	private TextView title;
	private ImageButton btn_back;
	/**
	 * Bounds of the last requested window as yyyy-MM-dd text; an empty toDate means no request has
	 * been made yet.
	 */
	private String fromDate = "", toDate = "";
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_continuedrank);
	}

	@Override
	protected void initializeView() {
		mLoadingDialog = new LoadingDialog(this);
		// The dialog opens before any request is queued and is dismissed only in the response and
		// error callbacks of getPostData.
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
		llNoRank = (LinearLayout) findViewById(R.id.ll_no_rank);
		llLoadError = (LinearLayout) findViewById(R.id.ll_loading_error);
		rankList = (PullToRefreshListView) findViewById(R.id.ranklist);
		title = (TextView) findViewById(R.id.tv_title_back);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContinuedRankActivity.this.finish();

			}
		});
		/**
		 * 点击错误页面加载数据
		 */
		llLoadError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
				// Steps forward first, so the retry asks again for the week that failed.
				toDate = privousDays(toDate, -8);
				getPostData();
			}
		});

	}

	@Override
	protected void initializeData() {
		title.setText(getResources().getString(R.string.continuedrank));
		dataList = new ArrayList<ContinuedRankBean>();
		// teacherId, teacherName and logoUrl put in the extras come from that week's rank-1 entry,
		// while continueRate is the signed-in user's own value, as mapped in getPostData.
		adapter = new ContinuedRankAdapter(this, dataList,
				new ContinuedRankAdapter.CallBackInterface() {

					@Override
					public void afterItemClick(int position) {
						MobclickAgent.onEvent(ContinuedRankActivity.this,
								UmengUtil.RANKDETAILS);
						Trace.d("dataList.get(position).toString() "
								+ dataList.get(position).toString());
						Intent intent = new Intent(
								ContinuedRankActivity.this,
								RanklistActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("teacherId", dataList.get(position)
								.getUserId());
						bundle.putString("teacherName", dataList.get(position)
								.getTeacherName());
						bundle.putString("deptId", dataList.get(position)
								.getDeptId());
						bundle.putString("schoolId", dataList.get(position)
								.getSchoolId());
						bundle.putString("rateDate", dataList.get(position)
								.getRateDate());
						bundle.putString("logoUrl", dataList.get(position)
								.getLogoUrl());
						bundle.putString("continueRate", dataList.get(position)
								.getContinueRate());
						intent.putExtras(bundle);
						startActivity(intent);
					}

				});
		rankList.setAdapter(adapter);
		getPostData();
		// With mode DISABLED the pull gesture is off, so the refresh listener below only runs if
		// another mode is set later.
		rankList.setMode(PullToRefreshBase.Mode.DISABLED);
		rankList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getPostData();
				// Closes the refresh indicator after one second, whether or not the request has
				// answered by then.
				new FinishRefresh().execute();
			}
		});

	}

	/**
	 * Builds a GET URL for the next window, with login credentials, app id and device id as query
	 * parameters, and queues it. The callbacks update dataList and switch between the list, the
	 * no-rank view and the retry view.
	 */
	private void getPostData() {

		final LoginBean loginBean = Utils.getLoginBean(this);
		// The first call ends the window today. Each later call moves toDate back 8 days, so the
		// windows step back one week at a time.
		if (toDate.equals(""))// 当前日期
		{
			// 获取当前系统时间
			Date now = new Date();
			// 指定格式化格式
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			toDate = dateFormat.format(now);

		} else {
			// Example: if the last window ended on day 20, this moves toDate to day 12, one day
			// before the last fromDate (day 13), so consecutive windows do not share a day.
			toDate = privousDays(toDate, 8);
		}
		// fromDate is always seven days before toDate; for toDate on day 12 it becomes day 5.
		fromDate = privousDays(toDate, 7);
		StringBuilder classUrl = new StringBuilder(
				Constant.ContinueRateRankingUrl).append("userId=")
				.append(loginBean.getUserId()).append("&")
				.append("accessToken=").append(loginBean.getAccessToken())
				.append("&").append("appId=").append(Constant.AppId)
				.append("&").append("deviceId=")
				.append(Utils.getDeviceId(this)).append("&")
				.append("fromDate=").append(fromDate).append("&")
				.append("toDate=").append(toDate);

		Trace.d("ContinueRateRankingUrl" + Constant.ContinueRateRankingUrl
				+ "fromDate=" + fromDate + "&toDate=" + toDate);
		// One request queue is built on the first fetch and reused.
		if (mQueue == null)
			mQueue = Volley.newRequestQueue(this);
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				classUrl.toString(), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							Trace.d("ContinuedRankJSONBean "
									+ response.toString());

							List<ContinuedRankJSONBean> dataListt = (List<ContinuedRankJSONBean>) JsonUtil
									.fromJson(
											response,
											new TypeToken<ArrayList<ContinuedRankJSONBean>>() {
											}.getType());
							// A null parse result is treated as an empty list, which leads to the
							// no-rank view.
							if (dataListt == null)
								dataListt = new ArrayList<ContinuedRankJSONBean>();
							Trace.d("classBeans size " + dataListt.size());
							if (dataListt == null || dataListt.size() == 0) {
								llNoRank.setVisibility(View.VISIBLE);
								rankList.setVisibility(View.GONE);
							} else {
								llNoRank.setVisibility(View.GONE);
								llLoadError.setVisibility(View.GONE);
								rankList.setVisibility(View.VISIBLE);
							}

							for (ContinuedRankJSONBean entity : dataListt) {
								ContinuedRankBean newEntity = new ContinuedRankBean();
								newEntity.setRateDate(entity.getRateDate());
								ArrayList<ContinuedRankJSONRankingBean> ranking = entity
										.getRanking();
								// Both indexes start at 0, so if the user or a rank-1 entry is
								// missing, the first ranking entry stands in for it.
								int me = 0, other = 0;
								// If several entries match, the last one wins. Example: ranking [A
								// at position 1, user at position 2] gives me = 1 and other = 0.
								for (int j = 0; j < ranking.size(); j++) {
									if (ranking.get(j).getUserId()
											.equals(loginBean.getUserId())) {
										me = j;
									}
									if (ranking.get(j).getPosition() == 1)
										other = j;
								}

								// An empty ranking list throws IndexOutOfBoundsException here,
								// which the catch below turns into the retry view.
								newEntity.setUserId(ranking.get(other)
										.getUserId());
								newEntity.setContinueRate(ranking.get(me)
										.getContinueRate());
								newEntity.setPosition(ranking.get(me)
										.getPosition());
								newEntity.setTeacherName(ranking.get(other)
										.getTeacherName());
								newEntity.setDeptId(entity.getDeptId());
								newEntity.setSchoolId(entity.getSchoolId());
								newEntity.setLogoUrl(ranking.get(other)
										.getLogoUrl());
								newEntity.setTeacherLogourl(ranking.get(other).getTeacherLogourl());
								newEntity.setSchoolName(entity.getSchoolName());

								// Rows are appended, not replaced, so a retry or a later week adds
								// to what is already listed.
								dataList.add(newEntity);

							}
							mLoadingDialog.dismiss();

							// The same list object is passed back to the adapter before it is told
							// to redraw.
							adapter.setDataList(dataList);
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							// The retry view is shown here, when parsing or mapping fails,
							// and on the network error path below.
							llLoadError.setVisibility(View.VISIBLE);
							rankList.setVisibility(View.GONE);
							Trace.d("getClassData" + e.toString());
							mLoadingDialog.dismiss();

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP failure, toDate has already moved back. The retry
						// handler's forward shift of 8 days restores it before the next call.
						Trace.e("getClassData" + error.toString());
						llLoadError.setVisibility(View.VISIBLE);
						rankList.setVisibility(View.GONE);
						mLoadingDialog.dismiss();
					}
				});
		mQueue.add(mStringRequest);
	}

	/**
	 * Shifts a yyyy-MM-dd date back by days. A negative count moves it forward, e.g. -8 adds eight
	 * days.
	 */
	private String privousDays(String date, int days) {
		String s = date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date d = dateFormat.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Calendar.add carries across month and year ends, so day 3 minus 7 days lands in the
			// previous month.
			c.add(Calendar.DAY_OF_MONTH, -days);
			Date temp_date = c.getTime();
			s = dateFormat.format(temp_date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If parsing fails, the input string comes back unchanged and the stack trace is printed.
		return s;

	}

	/**
	 * Waits one second on a background thread, then completes the pull-to-refresh on the UI
	 * thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			rankList.onRefreshComplete();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the dispatcher threads started by Volley.newRequestQueue; the queue is null if no
		// fetch was ever made.
		if (mQueue != null)
			mQueue.stop();
		super.onDestroy();
	}

}
