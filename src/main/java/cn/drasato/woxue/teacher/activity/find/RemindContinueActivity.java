/*
 * Lets a teacher send a class-continuation reminder. initializeView wires the title bar's send
 * text, a header row with a select-all checkbox, and the message box prefilled with the student's
 * name. initializeData then builds the list and adapter and requests the next classes with Volley,
 * keeping only classes that still have free places. Taps choose at most one class or the
 * select-all box, and the send text turns white while a choice exists. sendData posts the edited
 * text with either the sender's details or the chosen class, and closes the screen when the status
 * is 1.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.RemindContinueAdapter;
import cn.drasato.woxue.teacher.bean.ContinueClassesBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.RemindContinueBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提醒续班界面
 */
public class RemindContinueActivity extends BaseActivity {

	private ImageButton btn_back;

	private ListView remindContinueList;
	private List<RemindContinueBean> dataList;
	private RemindContinueAdapter adapter;
	private EditText editText1;
	private CheckBox allChecked;
	private View view;
	private View allCheckedStr;
	private TextView shownoclass;

	private LoadingDialog mLoadingDialog;
	private TextView tv_title_rigth;
	private TextView title;

	/**
	 * Index in dataList of the last class tapped, or -1 before any tap. The adapter callback uses
	 * it to clear the previous choice.
	 */
	private int prePosition = -1;// 0-n

	/**
	 * Created on first use by either request and stopped in onDestroy, so its dispatchers end with
	 * the screen.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_remindcontinue);
	}

	@Override
	protected void initializeView() {
		title = (TextView) findViewById(R.id.tv_title_back);

		tv_title_rigth = (TextView) findViewById(R.id.tv_title_rigth);
		tv_title_rigth.setText("发送");

		view = getLayoutInflater().inflate(
				R.layout.activity_remindcontinue_head, null, false);
		remindContinueList = (ListView) findViewById(R.id.remindcontinuelist);
		remindContinueList.addHeaderView(view);
		// The list stays hidden until the class request returns at least one class.
		remindContinueList.setVisibility(View.GONE);

		// 设置色值状态
		ColorStateList csl = getBaseContext().getResources().getColorStateList(
				R.color.text_grey);// 字符颜色
		// The send text starts grey, meaning nothing is chosen. setBg and the select-all handlers
		// switch it to white when a class or select-all is picked.
		if (csl != null) {
			tv_title_rigth.setTextColor(csl);
		}

		tv_title_rigth.setVisibility(View.VISIBLE);
		tv_title_rigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all alone is enough to send. Otherwise a class must be chosen and the
				// message must not be empty, and the toast names the first of these that is
				// missing.
				if (allChecked.isChecked()
						|| (getChecked() && !editText1.getText().toString()
								.equals(""))) {
					sendData();
				} else {
					if (!getChecked()) {
						Toast.makeText(RemindContinueActivity.this, "请先选中续班班级！",
								Toast.LENGTH_LONG).show();
					} else if (editText1.getText().toString().equals("")) {
						Toast.makeText(RemindContinueActivity.this, "请填写提醒内容！",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// 返回
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemindContinueActivity.this.finish();
			}
		});

		mLoadingDialog = new LoadingDialog(this);
		// The dialog stays up until the class request succeeds or fails; both listeners dismiss
		// it.
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);

		editText1 = (EditText) findViewById(R.id.editText1);
		editText1.clearFocus();
		// The prefilled text begins with the studentName extra. It is the content that gets sent
		// unless the teacher edits it.
		editText1
				.setText(getIntent().getStringExtra("studentName")
						+ "同学，感谢你的支持和认可，可时间真是快呢，不知不觉课程已快要结束，以下是下期的续班课程，抓紧时间报名哦");
		
		editText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					MobclickAgent.onEvent(RemindContinueActivity.this,
							UmengUtil.EDIT);
				
			}
		});

		// Tapping the header row clears every class choice and flips the select-all box by hand,
		// so class choices and select-all exclude each other.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).setIsChecked(false);
					adapter.notifyDataSetChanged();
				}
				if (allChecked.isChecked()) {
					ColorStateList csl = getBaseContext().getResources()
							.getColorStateList(R.color.text_grey);// 字符颜色
					if (csl != null) {
						tv_title_rigth.setTextColor(csl);
					}
					allChecked.setChecked(false);
				} else {
					ColorStateList csl = getBaseContext().getResources()
							.getColorStateList(R.color.white);// 字符颜色
					if (csl != null) {
						tv_title_rigth.setTextColor(csl);
					}
					allChecked.setChecked(true);
				}
			}
		});

		allChecked = (CheckBox) view.findViewById(R.id.allChecked);
		// A CheckBox has already toggled by the time its click listener runs, so isChecked here is
		// the new state. The header handler above has to flip it itself.
		allChecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).setIsChecked(false);
					adapter.notifyDataSetChanged();
				}

				if (allChecked.isChecked()) {
					ColorStateList csl = getBaseContext().getResources()
							.getColorStateList(R.color.white);// 字符颜色
					if (csl != null) {
						tv_title_rigth.setTextColor(csl);
					}
				} else {
					ColorStateList csl = getBaseContext().getResources()
							.getColorStateList(R.color.text_grey);// 字符颜色
					if (csl != null) {
						tv_title_rigth.setTextColor(csl);
					}
				}
			}
		});

		shownoclass = (TextView) findViewById(R.id.shownoclass);
		allCheckedStr = (View) findViewById(R.id.allCheckedStr);
	}

	@Override
	protected void initializeData() {
		title.setText(getResources().getString(R.string.remindcontinue));
		dataList = new ArrayList<RemindContinueBean>();
		getPostData();

		adapter = new RemindContinueAdapter(this, dataList,
				new RemindContinueAdapter.CallBackInterface() {

					// Keeps the selection to one class. For example, tapping 2 then 5 clears 2 and
					// sets 5, and tapping 5 again turns it off and leaves nothing chosen.
					// Select-all is cleared on every tap.
					@Override
					public void onClickCallBack(int position) {
						allChecked.setChecked(false);
						if (prePosition != position && prePosition != -1) {
							dataList.get(prePosition).setIsChecked(false);
						}

						Boolean isChecked = !dataList.get(position)
								.getIsChecked();
						dataList.get(position).setIsChecked(isChecked);
						prePosition = position;
						adapter.setDataList(dataList);
						adapter.notifyDataSetChanged();
						setBg();
					}
				});
		remindContinueList.setAdapter(adapter);
		remindContinueList.setDividerHeight(0);
	}

	/**
	 * 返回是否有选中
	 */
	private Boolean getChecked() {
		// Returns true as soon as one class is checked; an empty list gives false.
		Boolean Checked = false;
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).getIsChecked()) {
				Checked = true;
				break;
			}
		}
		return Checked;
	}

	/**
	 * 根据选中状态设置发送按钮文字颜色
	 */
	private void setBg() {
		if (getChecked()) {
			ColorStateList csl = getBaseContext().getResources()
					.getColorStateList(R.color.white);// 字符颜色
			if (csl != null) {
				tv_title_rigth.setTextColor(csl);
			}
		} else {
			ColorStateList csl = getBaseContext().getResources()
					.getColorStateList(R.color.text_grey);// 字符颜色
			if (csl != null) {
				tv_title_rigth.setTextColor(csl);
			}
		}
	}

	/**
	 * 初始化Post数据
	 */
	private void getPostData() {
		LoginBean loginBean = Utils.getLoginBean(this);
		StringBuffer classUrl = new StringBuffer();
		// The pairs are appended straight after the base address, so that constant has to supply
		// the query separator itself.
		classUrl.append(Constant.ContinueClassesUrl);
		classUrl.append("userId=");
		classUrl.append(loginBean.getUserId());
		classUrl.append("&accessToken=");
		classUrl.append(loginBean.getAccessToken());
		classUrl.append("&appId=");
		classUrl.append(Constant.AppId);
		classUrl.append("&deviceId=");
		classUrl.append(Utils.getDeviceId(this));
		classUrl.append("&classCode=");
		classUrl.append(getIntent().getStringExtra("classCode"));
		classUrl.append("&schoolId=");
		classUrl.append(getIntent().getStringExtra("schoolId"));
		Trace.d("ContinueClassesUrl" + Constant.ContinueClassesUrl);

		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		StringRequest mStringRequest = new StringRequest(classUrl.toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("TAG", response.toString());
							Trace.d("ContinueClassesBean " + response.toString());
							// Gson parses the response as a JSON array of ContinueClassesBean
							// through the TypeToken. Any parse or number error falls to the catch
							// below, which only logs and dismisses the dialog.
							ArrayList<ContinueClassesBean> dataListt = (ArrayList<ContinueClassesBean>) JsonUtil
									.fromJson(
											response,
											new TypeToken<ArrayList<ContinueClassesBean>>() {
											}.getType());
							Trace.d("classBeans size " + dataListt.size());
							for (ContinueClassesBean entity : dataListt) {
								// 最大人数减去正常人数为0（已满）的班级不显示
								int labelFlagInt = Integer.parseInt(entity
										.getStudentMaxCount())
										- Integer.parseInt(entity
												.getStudentNormalCount());
								if (labelFlagInt == 0) {
									continue;
								}
								RemindContinueBean newEntity = new RemindContinueBean();
								newEntity.setSchoolId(entity.getSchoolId());
								newEntity.setClassName(entity.getClassName());
								newEntity.setClassCode(entity.getClassCode());

								newEntity.setClassRoom(entity.getClassAddress());
								// Keeps the part of each start and end value before the first
								// space and joins them with a hyphen. For example, "A 08:00" and
								// "B 10:00" give "A-B".
								newEntity
										.setClassDate(entity
												.getClassStartDate().split(" ")[0]
												+ "-"
												+ entity.getClassEndDate()
														.split(" ")[0]);
								newEntity.setClassSprintTime(entity
										.getClassSprintTime());
								newEntity.setMoney(entity.getFee());
								// Only the first teacher in the list is shown.
								newEntity.setTeacherName(entity.getTeachers()
										.get(0).getTeacherName());
								// 标记 0/1-6/7-
								int labelFlag;
								// Free places map to a label: 1 to 6 gives 2, 7 or more gives 3,
								// anything else gives 1. For example, a maximum of 30 with 25
								// normal leaves 5 and label 2, and with 20 normal leaves 10 and
								// label 3.
								if (labelFlagInt == 0) {
									labelFlag = 1;
								} else if (labelFlagInt >= 1
										&& labelFlagInt <= 6) {
									labelFlag = 2;
								} else if (labelFlagInt >= 7) {
									labelFlag = 3;
								} else {
									labelFlag = 1;
								}
								newEntity.setLabelFlag(labelFlag);
								dataList.add(newEntity);
							}
							mLoadingDialog.dismiss();
							adapter.setDataList(dataList);
							adapter.notifyDataSetChanged();

							// With no class left, only the no-class text shows, and the list keeps
							// the GONE state set in initializeView.
							if (dataList.size() > 0) {
								remindContinueList.setVisibility(View.VISIBLE);
								shownoclass.setVisibility(View.GONE);
								findViewById(R.id.showupline).setVisibility(
										View.VISIBLE);
							} else {
								shownoclass.setVisibility(View.VISIBLE);
								findViewById(R.id.showupline).setVisibility(
										View.GONE);

							}
						} catch (Exception e) {
							Trace.d("getClassData" + e.toString());
							mLoadingDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("getClassData" + error.toString());
						mLoadingDialog.dismiss();
					}
				});
		mQueue.add(mStringRequest);
	}

	/**
	 * 提交数据
	 */
	private void sendData() {
		// Reached only after the send-button checks pass.
		mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, "正在发送中...");
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		Trace.d("TAG" + Constant.SendMessage);
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.SendMessage, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Trace.d("sendMessage " + response);

						try {
							JSONObject json = new JSONObject(response);
							String status = json.getString("Status");
							// Status "1" means success and closes the screen. Any other status, or
							// a response that is not such a JSON object, keeps the screen open
							// with a retry toast.
							if ("1".equals(status)) {
								mLoadingDialog.dismiss();
								Toast.makeText(RemindContinueActivity.this,
										"续班提醒发送成功", Toast.LENGTH_LONG).show();
								RemindContinueActivity.this.finish();
							} else {
								Toast.makeText(RemindContinueActivity.this,
										"发送不成功，请稍后再试", Toast.LENGTH_LONG)
										.show();
							}
							mLoadingDialog.dismiss();
						} catch (Exception e) {
							Toast.makeText(RemindContinueActivity.this,
									"发送不成功，请稍后再试", Toast.LENGTH_LONG).show();
							mLoadingDialog.dismiss();
							Log.e("TAG", "cuole" + e.toString());
							Trace.d(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(error.toString());
						mLoadingDialog.dismiss();
					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the message text and
				// choices are read then, not when sendData ran.
				LoginBean loginBean = Utils
						.getLoginBean(RemindContinueActivity.this);
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					Map<String, Object> hm = new HashMap<String, Object>();
					Map<String, Object> hm2 = new HashMap<String, Object>();
					Date now = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String nowStr = dateFormat.format(now);
					String messageContent = null;
					// Straight double quotes become full-width ones before the text goes into the
					// JSON message.
					messageContent = editText1.getText().toString()
							.replace("\"", "“");
					hm.put("content", messageContent);
					// With select-all, the message carries the sender's id, email and nick name
					// under "user". Otherwise it carries the checked class's schoolId and
					// classCode under "class".
					if (allChecked.isChecked()) {
						hm2.put("UserId", loginBean.getUserId());
						hm2.put("Email", loginBean.getEmail());
						hm2.put("NickName", loginBean.getNickName());
						hm.put("user", hm2);
					} else {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).getIsChecked()) {
								hm2.put("schoolId", dataList.get(i)
										.getSchoolId());
								hm2.put("classCode", dataList.get(i)
										.getClassCode());
								list.add(hm2);
							}
							hm.put("class", list);
						}
					}
					// The whole map is serialised to JSON and sent as the single "message" field,
					// next to the token, receiver, student code, type "1" and the local send time.
					messageContent = JsonUtil.toJson(hm);
					map.put("accessToken", loginBean.getAccessToken());
					// A missing userId or stuCode extra is sent as an empty string.
					map.put("receiveUserId",
							getIntent().getStringExtra("userId") == null ? ""
									: getIntent().getStringExtra("userId"));
					map.put("stuCode",
							getIntent().getStringExtra("stuCode") == null ? ""
									: getIntent().getStringExtra("stuCode"));
					map.put("msgTypeCode", "1");
					map.put("message", messageContent);
					map.put("sendTime", nowStr);

				} catch (Exception e) {
					// On any failure while building, the entries added so far are still returned
					// and sent.
					Log.e("TAG", "baocuole" + e.toString());
					Trace.e(e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);
	}
}
