/*
 * Shows a teacher's class-continuation statistics in three tabs, each with its own list, bean and
 * adapter, keyed by a class state code that is also sent to the server (1 for the first tab, 3 for
 * the second, 2 for the third). initializeData reads the saved login, computes a start day one
 * year back and loads state 1. The other tabs load the first time they are selected, and a tab
 * whose request failed or returned no classes loads again each time it is selected. getContinue
 * fills the bean for a state and createView wraps it in an adapter; tapping a row calls
 * getClassInfo, which fetches that class's details and opens StudentsActivity. All requests share
 * one lazily created Volley queue, and the tab dot counters saved in ShowDotBean are cleared as
 * their tabs are opened.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.adapter.ContinueAdapter;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ContinueBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.ShowDotBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Only the back button uses this click listener; list rows use their own anonymous listeners.
 */
public class ContinueActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;
	/**
	 * A null adapter tells the tab listener that its tab has no data yet, because only createView
	 * sets one, after a non-empty response.
	 */
	private ContinueAdapter adapter_hasClasses, adapter_noSession, adapter_overClasses;
	/**
	 * A row click reads from the bean of the same state, so a row's list position is also its
	 * index in getClasses().
	 */
	private ContinueBean hasContinueBean, noContinueBean, overContinueBean;
	private TabHost tabHost;
	private LoadingDialog mLoadingDialog;
	/**
	 * Dot icons on the tab indicators; initializeView shows the second and third only when their
	 * counter is above zero.
	 */
	private ImageView  iv_hasClasses, iv_noClasses, iv_overClasses;
	private ImageButton btn_back;
	/**
	 * Empty-state pairs: isshowNoDate uses data1 for state 1, data3 for state 2 and data2 for
	 * state 3, so each number matches its tab's position.
	 */
	private TextView tv_title,empty_title_data1, empty_title_data2, empty_title_data3,empty_data1,
			empty_data2,empty_data3;
	private ListView list_hasClasses, list_noClasses, list_overClasses;

	/**
	 * These values are sent as classState and also appear as literal case labels 1, 2 and 3 in
	 * isshowNoDate and listViewForState, so changing one means changing those cases too.
	 */
	private int BTN_PRESS_HAS_CLASSES = 1;
	private int BTN_PRESS_OVER_CLASSES = 2;
	private int BTN_PRESS_NO_CLASSES = 3;
	/**
	 * Copied from ShowDotBean; -1 remains when no bean was saved, and because the tab listener
	 * acts only on values above zero, it never touches a null bean.
	 */
	private int classStart=-1,classNotStart=-1,classEnd=-1;
	 /**
	  * Set in initializeData; fromDay is the yyyyMMdd day one year before now.
	  */
	 String accessToken="",userId="",
	fromDay="";
	/**
	 * Holds the state of the tab last shown or the row last tapped; getClassInfo reads it once at
	 * call time.
	 */
	private int numPress=0;
	/**
	 * Created on first use by getRequestQueue and shared by every request made from this screen.
	 */
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_continue);
	}

	@Override
	protected void initializeView() {

		tv_title = (TextView) findViewById(R.id.tv_title_back);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tabHost = (TabHost) findViewById(R.id.activity_continue_tabhost);
		// setup() must run before addTab because this TabHost is found by id rather than hosted by
		// a TabActivity.
		tabHost.setup();

		LayoutInflater inflater = LayoutInflater.from(this);
		// Each indicator is a separate inflation of the same layout, so each tab gets its own
		// label and dot icon.
		View niTab = LayoutInflater.from(this).inflate(R.layout.layout_tabstyle, null);
		TextView text0 = (TextView) niTab.findViewById(R.id.tab_label);
		iv_hasClasses = (ImageView) niTab.findViewById(R.id.tab_label_image_icon);
		text0.setText(getString(R.string.btn_has_classes));
		// The content layouts are inflated into the shared tab content frame, and setContent then
		// picks each tab's root from it by id.
		inflater.inflate(R.layout.listview_continue_has_classes, tabHost.getTabContentView());
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(niTab).setContent(R.id.list_continue_root_has_classes));

		inflater.inflate(R.layout.listview_continue_no_classes, tabHost.getTabContentView());
		View miTab = LayoutInflater.from(this).inflate(R.layout.layout_tabstyle, null);
		TextView text1 = (TextView) miTab.findViewById(R.id.tab_label);
		iv_noClasses = (ImageView) miTab.findViewById(R.id.tab_label_image_icon);
		text1.setText(getString(R.string.btn_not_classes));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(miTab).setContent(R.id.list_continue_root_has_session));

		inflater.inflate(R.layout.listview_continue_over_classes, tabHost.getTabContentView());
		View hhTab = LayoutInflater.from(this).inflate(R.layout.layout_tabstyle, null);
		TextView text2 = (TextView) hhTab.findViewById(R.id.tab_label);
		iv_overClasses = (ImageView) hhTab.findViewById(R.id.tab_label_image_icon);
		text2.setText(getString(R.string.btn_has_session));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(hhTab).setContent(R.id.list_continue_root_not_classes));

		// The change listener is attached further down, so selecting tab 0 here triggers no load;
		// initializeData loads that tab.
		tabHost.setCurrentTab(0);

		// These lookups succeed only because the tab content layouts were inflated into this
		// activity's views above.
		list_hasClasses = ( ListView) findViewById(R.id.list_continue_has_classes);
		list_noClasses = (ListView) findViewById(R.id.list_continue_no_classes);
		list_overClasses = (ListView) findViewById(R.id.list_continue_over_classes);
		empty_title_data1 = (TextView) findViewById(R.id.empty_title_data1);
		empty_data1 = (TextView) findViewById(R.id.empty_data1);
		empty_title_data2 = (TextView) findViewById(R.id.empty_title_data2);
		empty_data2 = (TextView) findViewById(R.id.empty_data2);
		empty_title_data3 = (TextView) findViewById(R.id.empty_title_data3);
		empty_data3 = (TextView) findViewById(R.id.empty_data3);
		
		// Rows exist only after createView has built an adapter from a non-null bean, so the
		// lookup by position stays in range. numPress is set first because getClassInfo captures
		// it.
		list_hasClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.YIJIEKETONGXUE);
				if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
					numPress=BTN_PRESS_HAS_CLASSES;
					getClassInfo(position, hasContinueBean.getClasses().get(position));
				} else {
					Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		list_noClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.YIJIEKETONGXUE);
				if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
					numPress=BTN_PRESS_NO_CLASSES;
					getClassInfo(position, noContinueBean.getClasses().get(position));
				} else {
					Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		list_overClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.YIJIEKETONGXUE);
				if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
					numPress=BTN_PRESS_OVER_CLASSES;
					getClassInfo(position, overContinueBean.getClasses().get(position));
				} else {
					Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// The first tab is open when the screen starts, so its counter is reset and saved at once;
		// the other two are reset only when their tab is opened.
		ShowDotBean  showDotBean=Utils.getShowContinue(mContext);
		if(showDotBean==null||"".equals(showDotBean)){
			
		}else{
			 classStart=showDotBean.getClassStart();
			 classNotStart=showDotBean.getClassNotStart();
			 classEnd=showDotBean.getClassEnd();
			 showDotBean.setClassStart(0);
			 Utils.saveShowContinue(mContext, showDotBean);
		}
		if(classNotStart>0){
			iv_noClasses.setVisibility(View.VISIBLE);
		}else{
			iv_noClasses.setVisibility(View.INVISIBLE);
		}
		if(classEnd>0){
			iv_overClasses.setVisibility(View.VISIBLE);
		}else{
			iv_overClasses.setVisibility(View.INVISIBLE);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {// 动态监听选项变化

					@Override
					public void onTabChanged(String tabId) {
						// Each branch first shows the list and hides its empty text, then fetches
						// only while the adapter is still null. With no network, it shows the
						// empty text instead.
						if (tabId.equals("tab1") || "tab1".equals(tabId)) {
							isshowNoDate(false, listViewForState(BTN_PRESS_HAS_CLASSES), BTN_PRESS_HAS_CLASSES);
							MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.YIKAIKE);
							if (adapter_hasClasses == null) {
								if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
									getContinue(BTN_PRESS_HAS_CLASSES);
								} else {
									isshowNoDate(true, listViewForState(BTN_PRESS_HAS_CLASSES), BTN_PRESS_HAS_CLASSES);
									Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
								}
								
							}
							// Writes the zero counter back to the saved bean so the dot stays
							// hidden the next time the screen opens.
							if(classStart>0){
								iv_hasClasses.setVisibility(View.INVISIBLE);
								showDotBean.setClassStart(0);
								Utils.saveShowContinue(mContext, showDotBean);
							}
							// numPress follows the tab last shown; a row tap sets it to the state of its
							// own list, which is passed on to StudentsActivity.
							numPress=BTN_PRESS_HAS_CLASSES;
						} else if (tabId.equals("tab2") || "tab2".equals(tabId)) {
							isshowNoDate(false, listViewForState(BTN_PRESS_NO_CLASSES), BTN_PRESS_NO_CLASSES);
							MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.WEIKAIKE);
							if (adapter_noSession == null) {
								if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
									getContinue(BTN_PRESS_NO_CLASSES);
								} else {
									isshowNoDate(true, listViewForState(BTN_PRESS_NO_CLASSES), BTN_PRESS_NO_CLASSES);
									Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
								}
								
							}
							if(classNotStart>0){
								iv_noClasses.setVisibility(View.INVISIBLE);
								showDotBean.setClassNotStart(0);
								Utils.saveShowContinue(mContext, showDotBean);
							}
							numPress=BTN_PRESS_NO_CLASSES;
						} else if (tabId.equals("tab3") || "tab3".equals(tabId)) {
							isshowNoDate(false, listViewForState(BTN_PRESS_OVER_CLASSES), BTN_PRESS_OVER_CLASSES);
							MobclickAgent.onEvent(ContinueActivity.this, UmengUtil.YIJIEKE);
							if (adapter_overClasses == null) {
								if(NetWorkUtil.checkNetworkState(ContinueActivity.this)){
									getContinue(BTN_PRESS_OVER_CLASSES);
								} else {
									isshowNoDate(true, listViewForState(BTN_PRESS_OVER_CLASSES), BTN_PRESS_OVER_CLASSES);
									Toast.makeText(ContinueActivity.this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
								}
								
							}
							if(classEnd>0){
								iv_overClasses.setVisibility(View.INVISIBLE);
								showDotBean.setClassEnd(0);
								Utils.saveShowContinue(mContext, showDotBean);
							}
							numPress=BTN_PRESS_OVER_CLASSES;
						}
					}
				});
	}

	@Override
	protected void initializeData() {
		// This uses tv_title, so it must run after initializeView.
		tv_title.setText("续班统计");
		String Userinfo = SharedPreferencesUtils.getPrefString(this, "USERINFO", "");
		// The stored login JSON supplies the token and user id that getContinue puts in every
		// request URL.
		LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
		accessToken=loginBean.getAccessToken();
	   userId=loginBean.getUserId();
		     Calendar ca = Calendar.getInstance();  
		        //得到当前日期  
		         ca.setTime(new Date());    
		        //年份减一    
		        ca.add(Calendar.YEAR, -1);
		        Date lastMonth = ca.getTime();  //结果    
		        DateFormat df = new  SimpleDateFormat("yyyyMMdd", Locale.US); 
		    	 
		      fromDay= df.format(lastMonth);
		     Trace.d("前一年时间"+df.format(lastMonth));  
		// Only the first tab is loaded up front; the others wait until their tab is opened.
		if(NetWorkUtil.checkNetworkState(this)){
			getContinue(BTN_PRESS_HAS_CLASSES);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 获取续班统计数据
	 * 
	 * @param classState 班级状态
	 */
	private void getContinue(final int classState) {
		// Each call replaces the dialog field, and both callbacks dismiss whichever dialog the
		// field holds when they run.
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
		RequestQueue mQueue = getRequestQueue();
	
		// The state code is sent as classState, so the server's answer matches the tab that asked
		// for it.
		String ContinueUrl = Constant.ContinueUrl + "accessToken=" + accessToken + "&appId=" + Constant.AppId
				+ "&deviceId=" + Utils.getDeviceId(mContext) + "&userId=" + userId+"&fromDay="+fromDay+"&classState="+classState;
		// The access token is masked before the URL is logged.
		Trace.d(ContinueUrl.replace("accessToken=" + accessToken, "accessToken=***"));
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, ContinueUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					numPress=classState;
					JSONObject obj = new JSONObject(response);
					// An empty classes array leaves the bean and adapter unset, so the tab loads
					// again on its next selection. A missing classes key throws and is handled by
					// the catch below.
					if(obj.getString("classes").equals("[]")){
						isshowNoDate(true, listViewForState(classState), classState);
						mLoadingDialog.dismiss();
						return;
					}
					// The whole response, not just its classes array, is parsed into the
					// ContinueBean of the requested state; the other two beans are left as they
					// are.
					if (classState == BTN_PRESS_HAS_CLASSES) {
						hasContinueBean = JsonUtil.fromJson(response, ContinueBean.class);
					} else if (classState == BTN_PRESS_NO_CLASSES) {
						noContinueBean = JsonUtil.fromJson(response, ContinueBean.class);
					} else if (classState == BTN_PRESS_OVER_CLASSES) {
						overContinueBean = JsonUtil.fromJson(response, ContinueBean.class);
					}
					createView(classState);
				} catch (Exception e) {
					isshowNoDate(true, listViewForState(classState), classState);
					Trace.d("getContinue"+e.toString());
				}
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The adapter stays null after a failure, so opening the tab again retries the
				// request.
				if(mLoadingDialog!=null)mLoadingDialog.dismiss();
				isshowNoDate(true, listViewForState(classState), classState);
				Trace.e("getContinue"+error.toString());
			}
		});
		mQueue.add(mStringRequest);
	}
	/**
	 * Switches one state's list and its pair of empty texts together, so only one of them is
	 * visible at a time. Its case mapping must stay in step with listViewForState.
	 */
	private void isshowNoDate(boolean isshow,ListView listview,int state){
		if(isshow){
			listview.setVisibility(View.GONE);
			switch (state) {
			case 1:
				showNoDateText(empty_title_data1, empty_data1);
				
				break;
			case 2:
				showNoDateText(empty_title_data3, empty_data3);
				break;
			case 3:
				showNoDateText(empty_title_data2, empty_data2);
				break;

			default:
				break;
			}
		}else{
			listview.setVisibility(View.VISIBLE);
			switch (state) {
			case 1:
				UnshowNoDateText(empty_title_data1, empty_data1);
				break;
			case 2:
				UnshowNoDateText(empty_title_data3, empty_data3);
				break;
			case 3:
				UnshowNoDateText(empty_title_data2, empty_data2);
				break;

			default:
				break;
			}
		}
	}
	private void showNoDateText(TextView empty_title_data,TextView empty_data){
		empty_title_data.setVisibility(View.VISIBLE);
		empty_data.setVisibility(View.VISIBLE);
	}
	private void UnshowNoDateText(TextView empty_title_data,TextView empty_data){
		empty_title_data.setVisibility(View.GONE);
		empty_data.setVisibility(View.GONE);
	}
	/**
	 * Maps state 1 to the first tab's list, 3 to the second and 2 to the third; any other value
	 * returns null.
	 */
	private ListView listViewForState(int state){
		ListView listview = null;
		switch (state) {
		case 1:
			listview=list_hasClasses;
			break;
		case 2:
			listview=list_overClasses;
			break;
		case 3:
			listview=list_noClasses;
			break;

		default:
			break;
		}
		return listview;
	}
	/**
	 * Builds a fresh adapter from the state's bean on every call, and setting it is what the tab
	 * listener reads as loaded.
	 */
	public void createView(int classState) {
		if (classState == BTN_PRESS_HAS_CLASSES) {
			adapter_hasClasses = new ContinueAdapter(mContext, hasContinueBean);
			list_hasClasses.setAdapter(adapter_hasClasses);
			adapter_hasClasses.notifyDataSetInvalidated();
		} else if (classState == BTN_PRESS_NO_CLASSES) {
			adapter_noSession = new ContinueAdapter(mContext, noContinueBean);
			list_noClasses.setAdapter(adapter_noSession);
			adapter_noSession.notifyDataSetChanged();
		} else if (classState == BTN_PRESS_OVER_CLASSES) {
			adapter_overClasses = new ContinueAdapter(mContext, overContinueBean);
			list_overClasses.setAdapter(adapter_overClasses);
			adapter_overClasses.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取班级基本信息
	 * 
	 * @param position 列表位置
	 * @param continueclassbean 续班班级
	 */
	private void getClassInfo(int position,final ContinueClassBean continueclassbean) {
		// Captured at call time, so a tab change while the request is running cannot alter the
		// state passed to StudentsActivity.
		final int tappedState = numPress;
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
		// Reads the token again from the same stored login instead of using the accessToken field.
		String Userinfo = SharedPreferencesUtils.getPrefString(mContext, "USERINFO", "");
		LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
		
		// The class is identified by the school id and class code of the tapped row.
		String classInfoUrl = Constant.ClassInfoUrl + "accessToken=" + loginBean.getAccessToken() + "&appId=" + Constant.AppId
				+ "&deviceId=" + Utils.getDeviceId(mContext) + "&schoolId=" + continueclassbean.getSchoolId()+"&classCode="+continueclassbean.getClassCode();
		Trace.d(classInfoUrl.replace("accessToken=" + loginBean.getAccessToken(), "accessToken=***"));
		RequestQueue mQueue = getRequestQueue();
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, classInfoUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Trace.d(response.toString());
					// If parsing or launching throws, the error is only logged and the user stays
					// on this screen; the dialog still closes below.
					ClassDetailInfoBean classDetailInfoBean = JsonUtil.fromJson(response, ClassDetailInfoBean.class);
					Trace.d("classDetailInfoBean"+classDetailInfoBean.toString());
					Intent intent = new Intent(mContext, StudentsActivity.class);
					Bundle bundle = new Bundle();
					// The receiving screen gets the state of the list this row came from.
					bundle.putInt("numPress", tappedState);
					bundle.putSerializable("classdetailinfobean", classDetailInfoBean);
					bundle.putSerializable("continueclassbean", continueclassbean);
					intent.putExtras(bundle);
					startActivity(intent);

				} catch (Exception e) {
					Trace.d(e.toString());
				}
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Trace.e(error.toString());
			}
		});
		mQueue.add(mStringRequest);
	}	private final String mPageName = "ContinueActivity";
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
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only if some request created it, hence the null check.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * Creates one queue for this activity, so getContinue and getClassInfo share it and onDestroy
	 * has a single queue to stop.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mContext);
		}
		return requestQueue;
	}
}
