/*
 * Builds the teacher's profile screen as grouped rows in a ContainerView. The rows draw on a
 * cached login profile, cached teacher info and a ShowDotBean that holds class counts and a
 * continuation ranking. Clicking a row logs an analytics event and opens the matching activity,
 * but only if the network check passes. onActivityCreated loads data and then builds the rows, and
 * onResume clears and rebuilds them, so values saved elsewhere show when the screen returns. A
 * photo listener and onActivityResult check a picked or captured image and send it to the system
 * crop action. getData fetches teacher info, caches it per user name and applies the name through
 * setDate.
 */
package cn.drasato.woxue.teacher.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.CardServiceActivity;
import cn.drasato.woxue.teacher.activity.ClassRankActivity;
import cn.drasato.woxue.teacher.activity.ContinueActivity;
import cn.drasato.woxue.teacher.activity.ContinuedRankActivity;
import cn.drasato.woxue.teacher.activity.FeedBackActivity;
import cn.drasato.woxue.teacher.activity.SettingsActivity;
import cn.drasato.woxue.teacher.activity.StoreActivity;
import cn.drasato.woxue.teacher.activity.StoryActivity;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.ShowDotBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.widget.AlertPopupWindow;
import cn.drasato.woxue.teacher.widget.BaseRowDescriptor;
import cn.drasato.woxue.teacher.widget.ContainerView;
import cn.drasato.woxue.teacher.widget.GroupDescriptor;
import cn.drasato.woxue.teacher.widget.NormalRowDescriptor;
import cn.drasato.woxue.teacher.widget.OnRowClickListener;
import cn.drasato.woxue.teacher.widget.ProfileRowDescriptor;
import cn.drasato.woxue.teacher.widget.RowActionEnum;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的界面
 */
public class MyFragment extends Fragment implements OnRowClickListener {
	// 自定义控件集合
	private ContainerView mWidgetContainerView;
	// 点击获取图片的对话框
	private AlertPopupWindow menuWindow;
	private View rootView;
	/**
	 * Set only when the camera button is chosen; this MediaStore entry receives the camera's
	 * picture, and onActivityResult reads it back for RESULT_CAMERA because that result is not
	 * taken from the returned intent.
	 */
	private Uri imageUri = null;

	/**
	 * The three request codes must differ, since onActivityResult tells the photo, camera and crop
	 * results apart only by these values.
	 */
	public static final int RESULT_PHOTO = 10;// 来自相册
	public static final int RESULT_CAMERA = 11;// 来自相机
	public static final int RESULT_ZOOMCUT = 12;// 剪裁图片

	/**
	 * Passed as the number argument of every row that shows no count; it stays 0.
	 */
	private int DEFAULTGONE = 0;
	/**
	 * Stays -1 unless a ShowDotBean is found; a value above 0 makes a click on the ranking row
	 * reset the stored ranking.
	 */
	private int continueRateRanking = -1;// 续班排名

	/**
	 * Prefix of the per-user cache key: user "t01" reads and writes "t01TEACHERINFO".
	 */
	private String USER_NAME = "";
	LoginBean loginBean;

	private ShowDotBean showDotBean ;

	private final String mPageName = "MyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The container must be found before initializeView, which fills it.
		mWidgetContainerView = (ContainerView) getView().findViewById(
				R.id.mWidgetContainerView);
		// 初始化数据
		initializeData();
		// Must run after initializeData, because building the profile row reads loginBean's
		// nickname and email.
		initializeView();
	}

	/**
	 * 初始化数据
	 */
	private void initializeData() {
		// One catch covers the whole method, so a failure at any step skips all later steps;
		// initializeView relies on loginBean being set here.
		try {
			USER_NAME = SharedPreferencesUtils.getPrefString(getActivity(),
					"USER_NAME", "");
			String Userinfo = SharedPreferencesUtils.getPrefString(
					getActivity(), "USERINFO", "");
			loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
			// Cached teacher info is applied only when it is non-empty, and its teacherName
			// replaces the nickname taken from USERINFO.
			if (!"".equals(SharedPreferencesUtils.getPrefString(getActivity(),
					USER_NAME + "TEACHERINFO", ""))) {
				setDate(SharedPreferencesUtils.getPrefString(getActivity(),
						USER_NAME + "TEACHERINFO", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化布局
	 */
	private void initializeView() {
		ArrayList<GroupDescriptor> groupDescriptors = new ArrayList<GroupDescriptor>();

		// ProfileRowDescriptor数据
		ArrayList<BaseRowDescriptor> descriptors0 = new ArrayList<BaseRowDescriptor>();
		// The photo path comes from the "PHOTO" preference and is empty when none is stored.
		ProfileRowDescriptor profileRowDescriptor = new ProfileRowDescriptor(
				SharedPreferencesUtils.getPrefString(getActivity(),
						"PHOTO", ""), loginBean.getNickName(),
				loginBean.getEmail(), RowActionEnum.MY);
		descriptors0.add(profileRowDescriptor);
		GroupDescriptor descriptor0 = new GroupDescriptor(descriptors0);
		groupDescriptors.add(descriptor0);

		// NormalRowDescriptor数据(课程)
		ArrayList<BaseRowDescriptor> descriptors1 = new ArrayList<BaseRowDescriptor>();

		int count = 0;
		showDotBean = Utils.getShowContinue(getActivity());
		if(showDotBean != null && !"".equals(showDotBean)){
			// The course row shows the sum of the three class counts: 2 started, 1 not started and
			// 3 ended give 6.
			count = showDotBean.getClassStart() + showDotBean.getClassNotStart()  + showDotBean.getClassEnd();;
			continueRateRanking = showDotBean.getContinueRateRanking();
		}
		// Rows appear in the order they are added, in four groups: profile, courses, services, and
		// feedback with settings.
		NormalRowDescriptor normalRowDescriptor1 = new NormalRowDescriptor(
				R.drawable.ico_course, getResource(R.string.btn_continue),
				RowActionEnum.COURSE_COUNT, count);
		descriptors1.add(normalRowDescriptor1);

		NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(
				R.drawable.ico_course,
				getResource(R.string.tv_My_Continue_List),
				RowActionEnum.COURSE_LIST, continueRateRanking);
		descriptors1.add(normalRowDescriptor);

		descriptors1.add(new NormalRowDescriptor(R.drawable.ico_course,
				getResource(R.string.tv_My_Course),
				RowActionEnum.MY_COURSE, DEFAULTGONE));

		descriptors1.add(new NormalRowDescriptor(R.drawable.ico_ranking,
				getResource(R.string.tv_My_Ranking),
				RowActionEnum.CLASS_RANKING, DEFAULTGONE));
		GroupDescriptor descriptor1 = new GroupDescriptor(descriptors1);
		groupDescriptors.add(descriptor1);

		ArrayList<BaseRowDescriptor> descriptors4 = new ArrayList<BaseRowDescriptor>();
		descriptors4.add(new NormalRowDescriptor(R.drawable.ic_launcher,
				getResource(R.string.tv_My_Card_Service),
				RowActionEnum.CARD_SERVICE, DEFAULTGONE));
		descriptors4.add(new NormalRowDescriptor(R.drawable.ic_launcher,
				getResource(R.string.tv_My_Store),
				RowActionEnum.APPSTORE, DEFAULTGONE));
		GroupDescriptor descriptor4 = new GroupDescriptor(descriptors4);
		groupDescriptors.add(descriptor4);

		// NormalRowDescriptor数据(反馈和设置)
		ArrayList<BaseRowDescriptor> descriptors2 = new ArrayList<BaseRowDescriptor>();
		descriptors2.add(new NormalRowDescriptor(R.drawable.ico_feed_back,
				getResource(R.string.tv_My_Feed_Back), RowActionEnum.FEED_BACK,
				DEFAULTGONE));
		descriptors2.add(new NormalRowDescriptor(R.drawable.ico_settings,
				getResource(R.string.tv_My_Settings), RowActionEnum.SETTINGS,
				DEFAULTGONE));
		GroupDescriptor descriptor2 = new GroupDescriptor(descriptors2);
		groupDescriptors.add(descriptor2);

		// 初始化数据，告诉ContainerView，一般只需要在适配器数据改变后调用一次即可
		mWidgetContainerView.initializedata(groupDescriptors, this);
		// 刷新容器布局
		mWidgetContainerView.notifyDataChanged();
	}

	private String getResource(int Id) {
		// Needs the fragment to be attached, since it goes through getActivity().
		return getActivity().getResources().getString(Id);
	}

	/* 绑定Itme事件 */
	@Override
	public void onRowClick(RowActionEnum action) {

		// The network check gates every row, including MY, whose branch does nothing.
		if (!NetWorkUtil.checkNetworkState(getActivity())) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
		} else {
			// Dispatch compares the enum constant's name as a string, so renaming a RowActionEnum
			// constant stops its row from opening anything, with no compile error.
			if (action.name().equals("MY")) {

			} else if (action.name().equals("COURSE_COUNT")) {
				MobclickAgent.onEvent(getActivity(), UmengUtil.XUBAN);
				Intent intent = new Intent(getActivity(),
						ContinueActivity.class);
				startActivity(intent);
			} else if (action.name().equals("COURSE_LIST")) {
				MobclickAgent.onEvent(getActivity(), UmengUtil.XUBANRANK);
				//点击了续课排名，则将标记取消
				if(continueRateRanking > 0){
					showDotBean.setContinueRateRanking(0);
					cn.drasato.woxue.teacher.utils.Utils.saveShowContinue(getActivity(), showDotBean);
				}
				Intent intent = new Intent(getActivity(),
						ContinuedRankActivity.class);
				getActivity().startActivity(intent);
			} else if (action.name().equals("CLASS_RANKING")) {
				MobclickAgent.onEvent(getActivity(), UmengUtil.RANK);
				Intent intent = new Intent(getActivity(),
						ClassRankActivity.class);
				getActivity().startActivity(intent);
			} else if(action.name().equals("MY_COURSE")){
				MobclickAgent.onEvent(getActivity(), UmengUtil.STORY);
				Intent intent = new Intent(getActivity(),
						StoryActivity.class);
				intent.putExtra("webview", 1);
				getActivity().startActivity(intent);
				
			} else if (action.name().equals("FEED_BACK")) {
				MobclickAgent.onEvent(getActivity(), UmengUtil.YIJIANFANKUI);
				Intent intent = new Intent(getActivity(),
						FeedBackActivity.class);
				getActivity().startActivity(intent);
			} else if (action.name().equals("SETTINGS")) {
				MobclickAgent.onEvent(getActivity(), UmengUtil.SHEZHI);
				Intent intent = new Intent(getActivity(),
						SettingsActivity.class);
				getActivity().startActivity(intent);
			} else if(action.name().equals("CARD_SERVICE")){//老师身份认证
				MobclickAgent.onEvent(getActivity(), UmengUtil.JIAOSHISHENSU);
				Intent intent = new Intent(getActivity(),
						CardServiceActivity.class);
				getActivity().startActivity(intent);
			} else if(action.name().equals("APPSTORE")){
				MobclickAgent.onEvent(getActivity(), UmengUtil.YINGYONGSHANGDIAN);
				Intent intent = new Intent(getActivity(),
						StoreActivity.class);
				getActivity().startActivity(intent);
			}
			
			// Logs the action name for every click that passes the network check, whether or not a
			// branch matched.
			Trace.d(action.name());
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener photoOnClick = new View.OnClickListener() {
		private Intent intent;
		@Override
		public void onClick(View v) {
			// Dismissed first, so the popup closes whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_OnClick:
				//打开手机选择照片
				intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_PHOTO);
				break;
			case R.id.btnOrTitle:
				// 打开相机获取图片
				ContentValues values = new ContentValues();
				// A MediaStore row titled "xdf.jpg" is inserted first, so the camera has a URI to
				// write its picture into.
				values.put(MediaStore.Images.Media.TITLE, "xdf.jpg");
				imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//指定图片指向已新建的URI
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				//打开相机
				startActivityForResult(intent, RESULT_CAMERA);
				break;
			}
		}
	};
	
	
	/**
	 * 根据起始Uri路径，剪切图片，大小300X300
	 * @param uri
	 */
	public void zoomAndCut(Uri uri){
		 // Asks the system crop action for a square 1:1 crop scaled to 300x300, and has it return
		 // the bitmap in the "data" extra, which the RESULT_ZOOMCUT branch reads.
		 Intent intent = new Intent("com.android.camera.action.CROP");  
		    intent.setDataAndType(uri, "image/*");//调用剪切功能  
		    intent.putExtra("crop", "true");  
		    // aspectX aspectY 是宽高的比例  
		    intent.putExtra("aspectX", 1);  
		    intent.putExtra("aspectY", 1);  
		    intent.putExtra("outputX", 300);  
		    intent.putExtra("outputY", 300);  
		    //设置是否返回数据  
		    intent.putExtra("return-data", true);  
		    intent.putExtra("noFaceDetection", true);  
		    startActivityForResult(intent, RESULT_ZOOMCUT);  
	}
	
	/**
	 * 当activity将要返回的时候回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only RESULT_OK is handled, so a cancelled pick, capture or crop does nothing.
	    if (resultCode == Activity.RESULT_OK ) {//选择照片	result code 值是  -1
	    	
	    	// The network state is read once here but only used in the crop branch.
	    	boolean result  = NetWorkUtil.checkNetworkState(getActivity());	    	
	    	
	    	if (requestCode == RESULT_PHOTO ) {
	    		Uri uri = data.getData();
	    		// A picked image goes to the crop only if its file decodes with a positive size.
	    		if(checkImageUri(uri)){
	    			zoomAndCut(uri);
	    			
	    		}
		    } else if (requestCode == RESULT_CAMERA ) {
		    	if(checkImageUri(imageUri)){
		    		zoomAndCut(imageUri);
		    		
		    	}
		    } else if(requestCode == RESULT_ZOOMCUT){
		    	// The cropped bitmap is read from the extra; the toast shown then depends only on
		    	// the network state read above.
		    	Bitmap bitmap = data.getParcelableExtra("data");
		    	
			    	if(result){
						Toast.makeText(getActivity(), "头像已选择完毕", Toast.LENGTH_SHORT).show();
			    	}else{
						Toast.makeText(getActivity(),
								getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
			    	}
		    }
	    }
	 }

	/**
	 * 检查Uri指向的图片是否可用
	 * @param imageUri
	 * @return
	 */
	public boolean checkImageUri(Uri imageUri){
		// A null URI returns false at once.
		if(imageUri != null){
			try {
				String path = getUriPath(imageUri);
				FileInputStream fis = new FileInputStream(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes only the bounds, without pixel memory; outWidth and outHeight above 0
				// mean the file is a readable image, and any exception, such as a null path or a
				// missing file, gives false.
				options.inJustDecodeBounds = true;
				Rect outPadding = new Rect();
				Bitmap tmp = BitmapFactory.decodeStream(fis, outPadding, options);
				fis.close();
				if(options.outWidth>0 && options.outHeight>0 )
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * 
	 * @param uri
	 * @return 将Uri图片解析成绝对路径
	 */
	public String getUriPath(Uri uri){
		String path = null;
		// Reads the DATA column, the file path; with no row the method returns null, which then
		// makes the FileInputStream in checkImageUri throw.
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if(cursor.moveToFirst()){
			int columnIndex =     cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);    
			path = cursor.getString(columnIndex);
		}
		cursor.close();
		return path;
	}
	
	
	/**
	 * 用学号获取个人信息
	 * 
	 * @param userId
	 */
	private void getData(final String userId) {
		/*
		 * volley 请求
		 */
		// 创建请求队列
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		// The query string is built by plain concatenation after Constant.ClassRoomTeacherInfoUrl,
		// adding userId, appId and deviceId.
		String ContinueUrl = Constant.ClassRoomTeacherInfoUrl + "userId=" + userId +
				"&appId=" + Constant.AppId + "&deviceId=" + Utils.getDeviceId(getActivity());
		Trace.d(ContinueUrl);
		// 数据请求
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, ContinueUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The raw response is cached before parsing, so initializeData can
							// apply it on later launches even if parsing here fails.
							SharedPreferencesUtils.setPrefString(getActivity(), USER_NAME + "TEACHERINFO", response);
							setDate(response);
						} catch (Exception e) {
							Trace.d(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							Trace.e(error.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// 向请求队列 添加 请求
		mQueue.add(mStringRequest);

	}

	protected void setDate(String json) {
		try {
			// Only the nickname changes, and only when teacherName is present and non-empty; the
			// rows are not rebuilt here, so the new name appears at the next initializeView.
			JSONObject jsonresult = new JSONObject(json);

			if (jsonresult.has("teacherName")
					&& !TextUtils.isEmpty(jsonresult.getString("teacherName"))) {
				loginBean.setNickName(jsonresult.getString("teacherName"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyFragment");
		// Old rows are removed before the rebuild so they are not duplicated; this runs after
		// onActivityCreated too, so the first display builds the rows twice.
		mWidgetContainerView.removeAllViews();
		initializeView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onPageStart opened in onResume.
		MobclickAgent.onPageEnd("MyFragment");
	}
	
}
