/*
 * Shows the app store as three grids, for the company, teacher and student lists, and opens
 * StoreInfoActivity for the tapped entry. initializeData uses the store JSON cached in
 * WoXueApplication if there is one. Otherwise it shows the built-in storeData and, when a network
 * is up, fetches the list with a userId and an MD5 sign. Every source goes through setBean, which
 * parses the three arrays into bean lists and rebuilds all three adapters, so onItemClick indexes
 * the same lists the grids show. A server response is cached only after its three arrays are
 * found.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.GridViewInsertAdapter;
import cn.drasato.woxue.teacher.adapter.GridViewOutsideAdapter;
import cn.drasato.woxue.teacher.adapter.GridViewStudentAdapter;
import cn.drasato.woxue.teacher.bean.XDFCompanyAppBean;
import cn.drasato.woxue.teacher.bean.XDFStudentAppBean;
import cn.drasato.woxue.teacher.bean.XDFTeacherAppBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.NoScrollGridView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商店页面
 */
public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The activity is used as its own Context, so adapters and the request queue are tied to the
	 * activity, not the application.
	 */
	private Context context = StoreActivity.this;

	private NoScrollGridView inside_app;
	private NoScrollGridView student_app;
	private NoScrollGridView without_app;

	/**
	 * The naming is crossed: the outside list holds the "teacher" array and is shown in
	 * without_app, while the inside list holds "company" and is shown in inside_app.
	 */
	private ArrayList<XDFTeacherAppBean> xdfOutsideAppBeans;
	private ArrayList<XDFCompanyAppBean> xdfInsideAppBeans;
	private ArrayList<XDFStudentAppBean> xdfStudentAppBeans;

	private GridViewInsertAdapter adapterInsert;
	private GridViewOutsideAdapter adapterOutside;
	private GridViewStudentAdapter adapterStudent;

	/** 友盟统计 */
	private final String mPageName = "StoreActivity";

	/** 假数据 */
	private String storeData = "{message:\"成功\",status:\"1\",data:{company:[{id:\"4\",app_name:\"项目部报表\",img_url:\"/attach/app/20141224203545.png\",app_size:\"36.3M\",description:\"项目部报表，让管理变轻松\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/mstr.apk\",version_number:\"9.4.1350.0032\",version_descripttion:\"暂无描述\",version_download_url:\"http://store.example/mapp/download/mstr.apk\",app_order:\"15\",status:\"1\",sendtime:\"2014年12月24日\",apply_people:\"高管用户\",img_url_main:\"/attach/app/20150409193353.png\",app_type:\"0\",width:979,height:406},{id:\"6\",app_name:\"云盘\",img_url:\"/attach/app/20141224203759.png\",app_size:\"4.4M\",description:\"爱·云盘，提供超大存储空间\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/xdfyp.apk\",version_number:\"10.1.6.2\",version_descripttion:\"暂无描述信息\",version_download_url:\"http://store.example/mapp/download/xdfyp.apk\",app_order:\"14\",status:\"1\",sendtime:\"2014年12月24日\",apply_people:\"全部用户\",img_url_main:\"/attach/app/20150409193318.png\",app_type:\"0\",width:979,height:406}],teacher:[{id:\"14\",app_name:\"泡泡教师端\",img_url:\"/attach/app/20150409193940.png\",app_size:\"10.7M\",description:\"掌上泡泡教师端\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/POPTeacher.apk\",version_number:\"1.0\",version_descripttion:\"泡泡教师\",version_download_url:\"http://store.example/mapp/download/POPTeacher.apk\",app_order:\"32\",status:\"1\",sendtime:\"2014年1月18日\",apply_people:\"普通用户\",img_url_main:\"/attach/app/20150409201019.png\",app_type:\"1\",width:979,height:407}],student:[{id:\"16\",app_name:\"泡泡家长端\",img_url:\"/attach/app/20150409194047.png\",app_size:\"15.9M\",description:\"掌上泡泡家长端\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/POPFamily.apk\",version_number:\"1.5\",version_descripttion:\"泡泡家长\",version_download_url:\"http://store.example/mapp/download/POPFamily.apk\",app_order:\"33\",status:\"1\",sendtime:\"2014年1月18日\",apply_people:\"普通用户\",img_url_main:\"/attach/app/20150409200935.png\",app_type:\"2\",width:979,height:407},{id:\"12\",app_name:\"优播课\",img_url:\"/attach/app/20150409193628.png\",app_size:\"12.5M\",description:\"是优能中学教学产品，用于学生查看班级、课表、资料、视频、测试、私信等\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/YBK.apk\",version_number:\"1.0.12\",version_descripttion:\"优播客\",version_download_url:\"http://store.example/mapp/download/YBK.apk\",app_order:\"26\",status:\"1\",sendtime:\"2015年1月30日\",apply_people:\"示例机构学员和教师\",img_url_main:\"/attach/app/20150409201959.png\",app_type:\"2\",width:979,height:407},{id:\"10\",app_name:\"掌上优能\",img_url:\"/attach/app/20150409191739.png\",app_size:\"7.8M\",description:\"补习视频“作业遇到难题，拿起手机一扫，名师为你答疑解惑”学情日报“记录你的点滴收获与不足之处，专家级诊断让你进步看的见”\",devicetype:\"android\",download_url:\"http://store.example/mapp/download/ZSYN.apk\",version_number:\"1.3.0\",version_descripttion:\"掌上优能\",version_download_url:\"http://store.example/mapp/download/ZSYN.apk\",app_order:\"25\",status:\"1\",sendtime:\"2014年12月13日\",apply_people:\"优能VPS班级学员\",img_url_main:\"/attach/app/20150409201052.png\",app_type:\"2\",width:979,height:407}]}}";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_store);
	}

	@Override
	protected void initializeView() {
		TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setText(getResources().getString(R.string.tv_My_Store));
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);

		inside_app = (NoScrollGridView) findViewById(R.id.inside_app);
		without_app = (NoScrollGridView) findViewById(R.id.without_app);
		student_app = (NoScrollGridView) findViewById(R.id.student_app);

		// These lists start empty, and setBean replaces each one with a newly parsed list.
		xdfInsideAppBeans = new ArrayList<XDFCompanyAppBean>();
		xdfOutsideAppBeans = new ArrayList<XDFTeacherAppBean>();
		xdfStudentAppBeans = new ArrayList<XDFStudentAppBean>();

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initializeData() {
		// A cached response from an earlier successful fetch is used as it is, and no request is
		// made.
		if (!TextUtils.isEmpty(WoXueApplication.getSTOREINFO())) {
			setBean(WoXueApplication.getSTOREINFO());
		} else {
			// With no cache, storeData is shown at once so the grids are filled while the request
			// runs or when offline. It has the data.company/teacher/student layout that setBean
			// reads, and its unquoted keys rely on JSONObject's lenient parsing.
			setBean(storeData);
			if (NetWorkUtil.checkNetworkState(context)) {
				getContinue();
			} else {
				// When offline, only a toast is shown and the built-in data stays on screen.
				Toast.makeText(context,
						getResources().getString(R.string.net_work),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 用用户名签名后请求商店数据
	 */
	private void getContinue() {

		// Builds a GET URL that carries userId and sign as query parameters, then sends it on a
		// queue used for this one request.
		String url;
		url = Constant.SERVER + "/mapp/index.php/Growth/storeListForAndroid";

		String userName = SharedPreferencesUtils.getPrefString(context,
				"USER_NAME", "");

		// A fresh queue is made for each call, and both callbacks stop it once the single request
		// is answered.
		final RequestQueue mQueue = Volley.newRequestQueue(context);
		StringBuilder builder = new StringBuilder();
		builder.append(url).append("?");

		// userId is URI-encoded, but the sign is the MD5 of the raw name plus the fixed suffix,
		// lower-cased. For the name "a b", userId becomes "a%20b" while the sign hashes "a b" plus
		// the suffix.
		builder.append("userId").append("=").append(Uri.encode(userName)).append("&");
		builder.append("sign").append("=")
				.append(Utils.MD5(userName + "<SIGN_SALT>").toLowerCase());
		String ContinueUrl = builder.toString();
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				ContinueUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mQueue.stop();
						// The body is shown before it is checked. setBean catches its own parse
						// errors, so a body that fails to parse leaves the grids as they were.
						setBean(response);
						try {
							// The body is parsed again to confirm that data holds all three
							// arrays. getJSONArray throws if any is missing, which skips the cache
							// write, so only a complete list is reused by initializeData.
							JSONObject jsonData = new JSONObject(new JSONObject(
									response).getString("data"));
							jsonData.getJSONArray("teacher");
							jsonData.getJSONArray("company");
							jsonData.getJSONArray("student");
							WoXueApplication.setSTOREINFO(response);
						} catch (Exception e) {
							Trace.e(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mQueue.stop();
						// On a network or server error, the built-in data is parsed again and the
						// adapters are rebuilt from it.
						setBean(storeData);
						Trace.e(error.toString());
					}
				});
		mQueue.add(mStringRequest);
	}

	/**
	 * 设置bean
	 * 
	 * @param response
	 */
	protected void setBean(String response) {
		// Expects data to hold teacher, company and student arrays. data is read with getString
		// and then parsed again, which works whether it arrives as an object or as a JSON string.
		try {
			JSONObject jsonObject = new JSONObject(response);
			String data = jsonObject.getString("data");
			JSONObject jsonData = new JSONObject(data);

			// Each array is turned back into text and given to Gson with a TypeToken, because a
			// generic list type cannot be passed as a plain class.
			xdfOutsideAppBeans = JsonUtil.fromJson(
					jsonData.getJSONArray("teacher").toString(),
					new TypeToken<ArrayList<XDFTeacherAppBean>>() {
					}.getType());
			xdfInsideAppBeans = JsonUtil.fromJson(
					jsonData.getJSONArray("company").toString(),
					new TypeToken<ArrayList<XDFCompanyAppBean>>() {
					}.getType());
			xdfStudentAppBeans = JsonUtil.fromJson(
					jsonData.getJSONArray("student").toString(),
					new TypeToken<ArrayList<XDFStudentAppBean>>() {
					}.getType());

			// Adapters are rebuilt only after all three lists parse; an exception before this
			// point skips the rebuild and is printed.
			setAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 适配器设置
	 */
	protected void setAdapter() {

		// New adapters are made on each call from the lists held in the fields at that moment, so
		// a grid's positions line up with the list that onItemClick reads.
		adapterInsert = new GridViewInsertAdapter(context, xdfInsideAppBeans);
		inside_app.setAdapter(adapterInsert);
		inside_app.setOnItemClickListener(this);

		adapterOutside = new GridViewOutsideAdapter(context,
				xdfOutsideAppBeans);
		without_app.setAdapter(adapterOutside);
		without_app.setOnItemClickListener(this);

		adapterStudent = new GridViewStudentAdapter(context, xdfStudentAppBeans);
		student_app.setAdapter(adapterStudent);
		student_app.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The grid that was tapped picks both the apptype tag and the list to read. position maps
		// straight into that list because the grid's adapter was built from it, and the bean goes
		// out as a Serializable extra under "appBean".
		Intent startPoint = new Intent(context, StoreInfoActivity.class);
		Bundle bundle = new Bundle();
		if (parent.equals(inside_app)) {
			bundle.putString("apptype", "company_app");
			bundle.putSerializable("appBean",
					xdfInsideAppBeans.get(position));
			startPoint.putExtras(bundle);
			startActivity(startPoint);

		} else if (parent.equals(without_app)) {
			bundle.putString("apptype", "teacher_app");
			bundle.putSerializable("appBean",
					xdfOutsideAppBeans.get(position));
			startPoint.putExtras(bundle);
			startActivity(startPoint);

		} else if (parent.equals(student_app)) {
			bundle.putString("apptype", "student_app");
			bundle.putSerializable("appBean",
					xdfStudentAppBeans.get(position));
			startPoint.putExtras(bundle);
			startActivity(startPoint);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired by name with onPageEnd in onPause, so each resume and pause counts as one page
		// visit.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}
