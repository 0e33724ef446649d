/*
 * Shows the details of one app passed in through the Intent and lets the user open its download
 * link. onCreate binds the views, then initializeData reads the "apptype" extra, casts the
 * "appBean" extra to the matching bean class and stores its download URL. It then hands the bean's
 * fields to setData, which fills the labels and starts an asynchronous Volley image load. The
 * download button checks the network and shows a confirm dialog before opening download_url in an
 * external viewer. onResume and onPause report the page to MobclickAgent, and onDestroy stops the
 * image queue.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.XDFCompanyAppBean;
import cn.drasato.woxue.teacher.bean.XDFStudentAppBean;
import cn.drasato.woxue.teacher.bean.XDFTeacherAppBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.view.ConfirmView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StoreInfoActivity extends Activity implements View.OnClickListener {
	private TextView app_info_name, app_info_typename, app_info_description,
			app_info_apply_people, app_info_app_size, app_info_version_number;
	private ImageView app_info_image;
	private Button app_info_download;
	private Context context = this;
	HashMap<String, Bitmap> imagedata = new HashMap<String, Bitmap>();
	/**
	 * Filled from the bean before setData runs, because setData checks its suffix and onConfirm
	 * opens it; it stays "" when apptype is missing or unknown.
	 */
	private String download_url = "";
	private final String mPageName = "StoreInfoActivity";
	/**
	 * Holds the queue made by the last image load, so onDestroy can stop it.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_info);
		initializeView();
		initializeData();
	}

	private void initializeView() {
		app_info_name = (TextView) findViewById(R.id.tv_title_back);
		app_info_typename = (TextView) findViewById(R.id.app_info_typename);
		app_info_image = (ImageView) findViewById(R.id.app_info_image);
		app_info_description = (TextView) findViewById(R.id.app_info_description);
		app_info_apply_people = (TextView) findViewById(R.id.app_info_apply_people);
		app_info_app_size = (TextView) findViewById(R.id.app_info_app_size);
		app_info_version_number = (TextView) findViewById(R.id.app_info_version_number);
		app_info_download = (Button) findViewById(R.id.app_info_download);
		app_info_download.setOnClickListener(this);

	}

	/**
	 * Picks the bean class by the "apptype" extra ("company_app", "teacher_app" or "student_app");
	 * all three branches read the same getters.
	 */
	private void initializeData() {
		Intent it = this.getIntent();
		String apptype = it.getStringExtra("apptype");

		// A null, empty or unmatched apptype sets nothing, so the views keep their layout
		// defaults.
		if (apptype != null && apptype.length() > 0) {
			if (apptype.equals("company_app")) {
				XDFCompanyAppBean xdfInsideAppBean = (XDFCompanyAppBean) it
						.getSerializableExtra("appBean");
				// Must happen before setData, which decides whether to disable the download button
				// from this URL.
				download_url = xdfInsideAppBean.getDownload_url();
				setData(xdfInsideAppBean.getApp_name(),
						xdfInsideAppBean.getApp_type(),
						xdfInsideAppBean.getImg_url_main(),
						xdfInsideAppBean.getDescription(),
						xdfInsideAppBean.getApply_people(),
						xdfInsideAppBean.getApp_size(),
						xdfInsideAppBean.getVersion_number());
			} else if (apptype.equals("teacher_app")) {
				XDFTeacherAppBean xdfOutsideAppBean = (XDFTeacherAppBean) it
						.getSerializableExtra("appBean");
				download_url = xdfOutsideAppBean.getDownload_url();
				setData(xdfOutsideAppBean.getApp_name(),
						xdfOutsideAppBean.getApp_type(),
						xdfOutsideAppBean.getImg_url_main(),
						xdfOutsideAppBean.getDescription(),
						xdfOutsideAppBean.getApply_people(),
						xdfOutsideAppBean.getApp_size(),
						xdfOutsideAppBean.getVersion_number());
			} else if (apptype.equals("student_app")) {
				XDFStudentAppBean xdfStudentAppBean = (XDFStudentAppBean) it
						.getSerializableExtra("appBean");
				download_url = xdfStudentAppBean.getDownload_url();
				setData(xdfStudentAppBean.getApp_name(),
						xdfStudentAppBean.getApp_type(),
						xdfStudentAppBean.getImg_url_main(),
						xdfStudentAppBean.getDescription(),
						xdfStudentAppBean.getApply_people(),
						xdfStudentAppBean.getApp_size(),
						xdfStudentAppBean.getVersion_number());
			}

		}

	}

	/**
	 * Any exception here, for example a null App_type, is caught and printed, which leaves the
	 * views after the failing step unchanged and skips the image load.
	 */
	private void setData(String app_name, String App_type, String Img_url_main,
			String description, String apply_people, String app_size,
			String version_number) {
		try {
			app_info_name.setText(app_name);
			// App_type "0" and "1" pick the first two labels; any other value, including "", falls
			// through to the third label.
			if (App_type.equals("0")) {
				app_info_typename.setText("企业应用");
			} else if (App_type.equals("1")) {
				app_info_typename.setText("教师应用");
			} else {
				app_info_typename.setText("学生应用");
			}
			app_info_description.setText(description);
			app_info_apply_people.setText("适用人群：" + apply_people);
			app_info_app_size.setText(app_size);
			// With a null version the version view keeps its layout text instead of showing the
			// prefix followed by "null".
			if (version_number != null) {
				app_info_version_number.setText("版本" + version_number);
			}

			// A URL ending in "daishangxian" greys the button (RGB 166,166,166) and removes its
			// click listener, so taps do nothing.
			if (download_url.endsWith("daishangxian")) {
				app_info_download.setText("待上线");
				app_info_download.setTextColor(Color.rgb(166, 166, 166));
				app_info_download.setOnClickListener(null);

			}
			// Img_url_main is a path relative to Constant.SERVER; the two strings are joined with
			// no separator added.
			getImageUrlVolley(app_info_image,
					Constant.SERVER + Img_url_main);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 使用Volley来加载图片
	 */
	private void getImageUrlVolley(final ImageView imageView, String imageurl)
			throws Exception {
		mQueue = Volley.newRequestQueue(context);
		// Max width and height of 0 tell Volley not to scale the bitmap, and RGB_565 uses 2 bytes
		// per pixel instead of the 4 that ARGB_8888 would need.
		ImageRequest imageRequest = new ImageRequest(imageurl,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						if (response != null) {
							BitmapDrawable bd = new BitmapDrawable(context
									.getResources(), response);
							// The bitmap is set as the background, not the image source, so the
							// view's scale type does not apply to it.
							imageView.setBackgroundDrawable(bd);
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					// A failed load is ignored, and the view keeps whatever it showed before.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mQueue.add(imageRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.app_info_download:
			// The dialog is only offered when a connection exists; otherwise a short toast shows
			// the net_work string.
			boolean checkNetworkState = NetWorkUtil.checkNetworkState(context);
			if (checkNetworkState) {
				ConfirmView confirmView = new ConfirmView(context);
				confirmView.setMessage("是否下载?", "确定", "取消");
				confirmView.setCallback(new ConfirmView.Callback() {
					@Override
					public void onConfirm() {
						// ACTION_VIEW with the download URL lets the system choose an app, such as
						// a browser, to handle the link.
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(download_url);
						intent.setData(u);
						startActivity(intent);
					}

					@Override
					public void onCancel() {
					}
				});
				confirmView.show();
			} else {
				Toast.makeText(context,
						getResources().getString(R.string.net_work),
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd bracket the time this page is visible, alongside the session
		// calls onResume and onPause.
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
		// Stopping the queue stops it from dispatching further requests after the activity is
		// gone.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

}
