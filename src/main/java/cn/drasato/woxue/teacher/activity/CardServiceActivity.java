/*
 * Builds a three-row card-service menu and opens a web page for whichever row is tapped. Setup
 * puts the rows into the ContainerView with this activity as the row listener. It then reads the
 * teacher's school id and teacher code from a JSON string kept in shared preferences. Each tap
 * checks the network, logs a MobclickAgent event, and starts WVBasicActivity with a page URL that
 * carries the login token, user id, app id, school id and teacher code.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.widget.BaseRowDescriptor;
import cn.drasato.woxue.teacher.widget.ContainerView;
import cn.drasato.woxue.teacher.widget.GroupDescriptor;
import cn.drasato.woxue.teacher.widget.NormalRowDescriptor;
import cn.drasato.woxue.teacher.widget.OnRowClickListener;
import cn.drasato.woxue.teacher.widget.RowActionEnum;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with one group of three rows (teacher, class, card). Each row opens
 * WVBasicActivity on a different web page, passing the login token, user id, school id
 * and teacher code in the URL.
 */
public class CardServiceActivity extends BaseActivity implements View.OnClickListener, OnRowClickListener {

	private TextView tv_title_back;
	private ContainerView mWidgetContainerView;
	private int schoolId;
	private String teacherCode;
	/**
	 * The activity itself, used as the context for toasts, intents, network checks and analytics
	 * events.
	 */
	private Context context = CardServiceActivity.this;
	/**
	 * The same name goes to onPageStart in onResume and to onPageEnd in onPause, so the analytics
	 * start and end of this page pair up.
	 */
	private final String mPageName = "Card_Service_Activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_card_service);
		// The container is looked up here because initializeView fills it, so setContentView has
		// to run before initializeView.
		mWidgetContainerView = (ContainerView) findViewById(R.id.mWidgetContainerView);
	}

	@Override
	protected void initializeView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		
		ArrayList<GroupDescriptor> ListgroupDescriptors = new ArrayList<GroupDescriptor>();
		ArrayList<BaseRowDescriptor> list = new ArrayList<BaseRowDescriptor>();
		// Each row carries the RowActionEnum value that onRowClick receives when it is tapped. The
		// rows show in the order they are added.
		list.add(new NormalRowDescriptor(R.drawable.ic_launcher,getResource(R.string.tv_My_Teacher),RowActionEnum.TEACHER,0));
		list.add(new NormalRowDescriptor(R.drawable.ic_launcher,getResource(R.string.tv_My_Class),RowActionEnum.CLASS,0));
		list.add(new NormalRowDescriptor(R.drawable.ic_launcher,getResource(R.string.tv_My_Card),RowActionEnum.CARD,0));
		
		GroupDescriptor groupDescriptor = new GroupDescriptor(list);
		ListgroupDescriptors.add(groupDescriptor);
		// This activity is registered as the OnRowClickListener, and notifyDataChanged is called
		// after the data is handed over so the rows get drawn.
		mWidgetContainerView.initializedata(ListgroupDescriptors, this);
		mWidgetContainerView.notifyDataChanged();
	}
	private String getResource(int Id){
		return getResources().getString(Id);
	}

	@Override
	protected void initializeData() {
		// Relies on tv_title_back, which is bound in initializeView, so this has to run after it.
		tv_title_back.setText(getResources().getString(R.string.tv_My_Card_Service));
		
		try {
			// The key is the stored user name with "TEACHERINFO" appended, so user "t01" reads
			// "t01TEACHERINFO". If the text can't be parsed or lacks a key, the exception is only
			// printed. Any field not yet assigned keeps its default (schoolId 0, teacherCode
			// null), and that default is then written into the URLs as "0" or "null".
			JSONObject jsonresult = new JSONObject(SharedPreferencesUtils.getPrefString(CardServiceActivity.this,SharedPreferencesUtils.getPrefString(CardServiceActivity.this, "USER_NAME", "")+"TEACHERINFO", ""));
			schoolId=jsonresult.getInt("schoolId");
			teacherCode=jsonresult.getString("teacherCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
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
	public void onRowClick(RowActionEnum action) {
		// With no network the tap only shows a toast and starts nothing.
		if (!NetWorkUtil.checkNetworkState(context)) {
			Toast.makeText(context, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
		}else{
			// Rows are matched by enum constant name. The isNum extra (1, 2 or 3) tells
			// WVBasicActivity which of the three pages it is showing, and an action that matches
			// none of the three is only traced.
			if (action.name().equals("TEACHER")) {
				MobclickAgent.onEvent(context, UmengUtil.JIAOSHISHENSU);
				Intent intent = new Intent(context, WVBasicActivity.class);
				intent.putExtra("isNum", 1);
				// The login bean is fetched twice here, once for the token and once for the user
				// id. schoolId is written as a plain integer.
				intent.putExtra("url", Constant.TeacherCardBaseUrl + "/AppPage/TeacherAppeal.aspx?isshowtitle=false&accessToken=" + Utils.getLoginBean(context).getAccessToken() + "&userid=" + Utils.getLoginBean(context).getUserId()
						+ "&appId="+Constant.U2AppId+"&schoolId=" + schoolId + "&teacherCode=" + teacherCode);
				context.startActivity(intent);
			} else if (action.name().equals("CLASS")) {
				MobclickAgent.onEvent(context, UmengUtil.KETANGDIANMING);
				Intent intent = new Intent(context, WVBasicActivity.class);
				intent.putExtra("isNum", 2);
				intent.putExtra("url", Constant.TeacherCardBaseUrl + "/AppPage/SignIn.aspx?isshowtitle=false&accessToken=" + Utils.getLoginBean(context).getAccessToken() + "&userid=" + Utils.getLoginBean(context).getUserId()
						+ "&appId="+Constant.U2AppId+"&schoolId=" + schoolId + "&teacherCode=" + teacherCode);
				context.startActivity(intent);
			} else if (action.name().equals("CARD")) {
				MobclickAgent.onEvent(context, UmengUtil.KAMIMAXIUGAI);
				Intent intent = new Intent(context, WVBasicActivity.class);
				intent.putExtra("isNum", 3);
				intent.putExtra("url", Constant.TeacherCardBaseUrl + "/AppPage/ChangePassword.aspx?isshowtitle=false&accessToken=" + Utils.getLoginBean(context).getAccessToken() + "&userid=" + Utils.getLoginBean(context).getUserId()
						+ "&appId="+Constant.U2AppId+"&schoolId=" + schoolId + "&teacherCode=" + teacherCode);
				context.startActivity(intent);
			}
			// Runs for every tap made while online, whichever row was tapped.
			Trace.d(action.name());
		}
	}

}
