/*
 * Shows a paged ranking of continuation rates for one school department and rank time, with a
 * header that holds the date label and avatar, and a page background loaded from a cover URL.
 * initializeData reads the login record and the intent extras, loads the avatar and cover, and
 * requests page 1; scrolling past the last row then requests the next page into the same shared
 * rows list. When the viewed teacher is the logged-in user, tapping the header opens a
 * camera/gallery picker. The chosen image is downsampled, re-encoded and uploaded on a worker
 * thread, and handler reports the result on the main thread and reloads the cover. All Volley
 * requests share one lazily created queue, which is stopped in onDestroy.
 */
package cn.drasato.woxue.teacher.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.RanklistAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.RateRankingDetail;
import cn.drasato.woxue.teacher.bean.RateRankingDetails;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.MsMultiPartFormData;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SSOBase64;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.utils.volleyfileupload.MultiPartStack;
import cn.drasato.woxue.teacher.utils.volleyfileupload.MultiPartStringRequest;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.view.LoadingDialog.LoadingType;
import cn.drasato.woxue.teacher.view.PintCircleImageView;
import cn.drasato.woxue.teacher.widget.AlertPopupWindow;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RanklistActivity extends BaseActivity implements OnClickListener {
	ListView lv_ranking;
	LinearLayout ll_rank_root;
	LayoutInflater layoutInflater;
	View viewHead;
	TextView tv_label, tv_title;
	ImageButton ib_share, ib_back;
	ImageView iv_avatar;
	RelativeLayout rl_bg;
	RanklistAdapter ranklistAdapter;
	/**
	 * teacherId comes from the intent extras and names whose ranking is shown; userId comes from
	 * the stored login. Only when the two are equal can the header change the cover.
	 */
	private String teacherId, schoolId, departmentId, userId;
	private String rankTime, continueRate;
	private String teacherName = "teacherName", userName = "userName", logoUrl;
	private String timeMark, accessToken;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Uri imageUri = null;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	public static final int RESULT_PHOTO = 10;
	public static final int RESULT_CAMERA = 11;
	public static final int RESULT_ZOOMCUT = 12;
	private AlertPopupWindow menuWindow = null;
	private String backGroundPath = null;
	RateRankingDetails rankingDetails = new RateRankingDetails();
	List<RateRankingDetail> rows = new ArrayList<RateRankingDetail>();
	// 当前底部可见Item索引
	private int mVisibleLastIndex = 0;
	// 当前可见Item数
	private int mVisibleItemCount;
	/**
	 * Page number of the last page loaded; the first page is 1, and each load-more requests the
	 * next page and raises it once that page arrives.
	 */
	private int index = 1;
	/**
	 * Set before a load-more request is sent and cleared on both success and error, so scrolling
	 * cannot start a second page request while one is in flight.
	 */
	private boolean hasRequest = false;
	/**
	 * Cleared once a page comes back with zero rows, which stops further load-more requests.
	 */
	private boolean hasMoreData=true;
	private LoadingDialog mLoadingDialog;
	String filePathString;
	private final String mPageName = "RanklistActivity";
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_ranklist);
	}

	@Override
	protected void initializeView() {
		ll_rank_root = (LinearLayout) findViewById(R.id.ll_rank_root);
		lv_ranking = (ListView) findViewById(R.id.list_view);
		layoutInflater = LayoutInflater.from(this);
		viewHead = layoutInflater.inflate(R.layout.activity_ranklist_header, null);
		tv_label = (TextView) viewHead.findViewById(R.id.tab_label);
		iv_avatar = (ImageView) viewHead.findViewById(R.id.ranklist_avatar);
		tv_title = (TextView) findViewById(R.id.tv_title_back);
		ib_share = (ImageButton) findViewById(R.id.btn_right);
		ib_back = (ImageButton) findViewById(R.id.btn_back);
		rl_bg = (RelativeLayout) findViewById(R.id.ranklist_head_rl_bg);
		tv_title.setVisibility(View.VISIBLE);
		ib_share.setOnClickListener(this);
		ib_back.setOnClickListener(this);

		lv_ranking.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 is the header view, because addHeaderView runs before setAdapter, so
				// only header taps are handled here.
				if(arg2 == 0){
					if(teacherId.equals(userId)){
						menuWindow = new AlertPopupWindow(RanklistActivity.this, photoOnClick,getString(R.string.btn_My_Camera),getResources().getColor(R.color.text_black),getString(R.string.btn_My_Photograph),getResources().getColor(R.color.text_black),getResources().getColor(R.color.text_grey));
						menuWindow.showAtLocation(findViewById(R.id.ll_rank_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						
					}else{
						// Teachers viewing someone else's ranking get a toast instead of the photo
						// picker.
						showMyToast("封面由冠军占领,加油！");
					}
				}
			}
		});

		lv_ranking.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部
				int itemsLastIndex = ranklistAdapter.getCount() - 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mVisibleLastIndex == lastIndex) {
					// 如果是自动加载,可以在这里放置异步加载数据的代码
					Log.i("LOADMORE", "loading...");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mVisibleItemCount = visibleItemCount;
				// Positions count the header as 0. With a header plus 50 rows, totalItemCount is
				// 51 and the last row sits at position 50, which equals rows.size(); that makes
				// the check below fire once the final row is visible.
				mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				Trace.d("mVisibleLastIndex : " + mVisibleLastIndex + " : " + rows.size() + " : " + mVisibleItemCount + " firstVisibleItem: " + firstVisibleItem);
				if (!(rows.size() == 0) && mVisibleLastIndex == rows.size() && !hasRequest && hasMoreData) {
					hasRequest = true;
					// Asks for the page after the last one that loaded. index only rises when a
					// response arrives, so a failed page is asked for again on the next qualifying
					// scroll.
					getContinueRateRankingDetail(index + 1);
				}
			}
		});
	}

	@Override
	protected void initializeData() {

		// The login record is stored as JSON under "USERINFO" and supplies the token, id and
		// nickname used for requests and sharing.
		String Userinfo = SharedPreferencesUtils.getPrefString(this, "USERINFO", "");
		LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
		accessToken = loginBean.getAccessToken();
		userId = loginBean.getUserId();
		userName = loginBean.getNickName();

		Bundle bundle = this.getIntent().getExtras();
		// Any exception while reading extras or starting the image requests skips the rest of this
		// block, but page 1 is still requested below.
		try {
			teacherId = bundle.getString("teacherId");
			schoolId = bundle.getString("schoolId");
			departmentId = bundle.getString("deptId");
			rankTime = bundle.getString("rateDate");
			teacherName = bundle.getString("teacherName");
			continueRate = bundle.getString("continueRate");
			logoUrl = bundle.getString("logoUrl");
			// rankTime is expected as "yyyy-MM-dd HH:mm" and is reformatted into the header's date
			// label.
			timeMark = TimeUtils.dateToString(TimeUtils.stringToDate(rankTime, "yyyy-MM-dd HH:mm"), "yyyy 年 MM 月 dd 日");
			tv_title.setText("续班排行榜");
			tv_label.setText(timeMark);
			RequestQueue mQueue = getRequestQueue();
			// Max width and height of 0 ask Volley not to scale the avatar. It is decoded as
			// RGB_565 and cropped round; on error the default photo is shown.
			ImageRequest imageRequest = new ImageRequest(logoUrl, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					BitmapDrawable bd = new BitmapDrawable(getResources(), PintCircleImageView.toRoundBitmap(response));
					iv_avatar.setImageDrawable(bd);
				}
			}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					iv_avatar.setImageResource(R.drawable.default_photo);
				}
			});
			mQueue.add(imageRequest);
			getBackGroundUrl();
		} catch (Exception e) {
			Trace.d("RanklistActivity  initializeData" + e.toString());
		}
		getContinueRateRankingDetail(index);
		

	}

	/**
	 * The parameter index is the page to fetch and shadows the field. Each page holds 50 rows. A
	 * new loading dialog is shown for every request.
	 */
	private void getContinueRateRankingDetail(final int index) {
		
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show(LoadingType.LOADING, R.string.progressing);

		RequestQueue mQueue = getRequestQueue();

		// rankTime contains a space from its "yyyy-MM-dd HH:mm" form, so it is replaced with %20
		// before going into the query string.
		String urlString = Constant.continueRateRankingDetail + "appID=" + Constant.AppId + "&deviceId=" + Utils.getDeviceId(this) + "&schoolId=" + schoolId + "&deptId=" + departmentId + "&rateDate=" + rankTime.replace(" ", "%20") + "&no=" + index + "&size=50";

		Trace.d("rankingDetails urlString : " + urlString);

		StringRequest mStringRequest = new StringRequest(Method.GET, urlString, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Trace.d("rankingDetails response : " + response);
				mLoadingDialog.dismiss();
				try {
					rankingDetails = JsonUtil.fromJson(response, RateRankingDetails.class);
					// Rows accumulate across pages in the one list the adapter shares, so each
					// page is appended after the previous ones.
					rows.addAll(rankingDetails.getRows());
					// The page counter advances only after a page has been received and parsed.
					RanklistActivity.this.index = index;
					if(rankingDetails.getRows().size() == 0){
						hasMoreData = false;
					}
					// The first successful response adds the header and then sets the adapter, so
					// the header sits at position 0. Later pages only hand the grown list back to
					// the adapter.
					if (ranklistAdapter == null) {
						ranklistAdapter = new RanklistAdapter(RanklistActivity.this, rows);
						ranklistAdapter.setUserId(userId);
						lv_ranking.addHeaderView(viewHead);
						lv_ranking.setAdapter(ranklistAdapter);

					} else {
						ranklistAdapter.setList(rows);
					}
				} catch (Exception e) {
					Trace.d("getContinueRateRankingDetail" + e.toString());
				}
				// Cleared even when parsing fails, so load-more stays possible afterwards.
				hasRequest = false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hasRequest = false;
				if(mLoadingDialog != null){
					mLoadingDialog.dismiss();
				}
			}
		});

		mQueue.add(mStringRequest);

	}

	/**
	 * Creates a single Volley queue on first use. Every request in this activity goes through it,
	 * and onDestroy stops it.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		return mRequestQueue;
	}

	/**
	 * POSTs with u=teacherId in the URL and u=userId as a form field. The JSON "url" field becomes
	 * backGroundPath and is then fetched. On an error or an unparsable reply the path is reset to
	 * null, but getRankBackGround is not called, so the root background is left as it was.
	 */
	private void getBackGroundUrl() {
		RequestQueue mQueue = getRequestQueue();
		StringRequest mStringRequest = new StringRequest(Method.POST, Constant.rankingCover + "u=" + teacherId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					backGroundPath = json.getString("url");
					getRankBackGround();
					Trace.d("get back ground url" + response);
				} catch (Exception e) {
					backGroundPath = null;
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				backGroundPath = null;
			}
		}) {
			@Override
			protected HashMap<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("u", userId);
				return map;
			}
		};

		mQueue.add(mStringRequest);

	}

	/**
	 * A null path shows the bundled rank_bg drawable. Otherwise the image is fetched unscaled as
	 * RGB_565, and a failed fetch also falls back to rank_bg.
	 */
	private void getRankBackGround() {
		if (backGroundPath == null) {
			ll_rank_root.setBackgroundResource(R.drawable.rank_bg);
		} else {
			RequestQueue mQueue = getRequestQueue();
			ImageRequest imageRequest = new ImageRequest(backGroundPath, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					Drawable drawable = new BitmapDrawable(response);
					ll_rank_root.setBackgroundDrawable(drawable);
				}
			}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ll_rank_root.setBackgroundResource(R.drawable.rank_bg);
				}
			});
			mQueue.add(imageRequest);
		}
	}
	
	/**
	 * Runs the decode and upload on a new thread so file I/O and the network stay off the main
	 * thread. The result goes back through handler: what=1 carries the server reply, what=2 means
	 * the image was too large.
	 */
	private void postBackGround(final String filePath){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// A sample size of 8 decodes at one eighth of each side; for example, a 4000x3000
				// photo decodes to 500x375, which keeps memory low before rotation.
				bitmapOptions.inSampleSize =8;
				File file = new File(filePath);
				String path = file.getAbsolutePath();
				int degree  = Utils.readPictureDegree(path);
				Bitmap cameraBitmap = BitmapFactory.decodeFile(filePath,bitmapOptions);
				// Turns the bitmap by the degree Utils.readPictureDegree reports for the file, so
				// the uploaded image is upright.
				cameraBitmap = Utils.rotaingImageView(degree, cameraBitmap);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument has no effect; the bytes are re-wrapped
				// as a stream for the multipart upload.
				cameraBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
				Message msg = handler.obtainMessage();
				
				// For a ByteArrayInputStream, available() is the full encoded size, so this
				// compares the PNG against 10 MiB (10485760 bytes).
				if(isBm.available() < 10 * 1024 * 1024){
					msg.what = 1;
					msg.obj = uploadFileByStream(Constant.uploadCover,filePath,isBm,file.getName());
				}else{
					msg.what = 2;
				}
				msg.sendToTarget();
			}
		}).start();
		
		RequestQueue mQueue = Volley.newRequestQueue(this, new MultiPartStack());
		Map<String, File> files = new HashMap<String, File>();
		files.put("Cover", new File(filePath));
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);

		MultiPartStringRequest multiPartStringRequest = new MultiPartStringRequest(Method.POST, Constant.uploadCover, new Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.d("onResponse", "onResponse : " + arg0);
				
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.d("onResponse", "onResponse : " + arg0);
			}
		}) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}

		};
		mQueue.stop();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_right:

			try {
				MobclickAgent.onEvent(this, UmengUtil.RANKSHARE);
				// An empty share text means continueRate was missing or unparsable; the share
				// sheet is then skipped entirely.
				if(getShareContent().equals("")){
					break;
				}
				JSONObject jSONObject = new JSONObject();
				// Title, image and content are URL-encoded. The url value is already built from
				// encoded parts and goes in as is.
				jSONObject.put("title", URLEncoder.encode("新东方续班排行榜"));
				jSONObject.put("image", URLEncoder.encode(Constant.ShareImageUrl, "UTF-8"));
				jSONObject.put("url", getShareUrl());
				jSONObject.put("content", URLEncoder.encode(getShareContent()));
				SharePlatformUtils.initUmeng(jSONObject, RanklistActivity.this);
				Trace.d("ranklist activity init umeng" + getShareUrl());
			} catch (Exception e) {
				Trace.d("ranklist activity " + e.toString());
				e.printStackTrace();
			}
			mController.openShare(RanklistActivity.this, false);
			break;
		default:
			break;
		}

	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    	// Only successful results are handled. Gallery picks carry the URI in data, while camera
    	// results use imageUri, which was prepared in photoOnClick and passed as EXTRA_OUTPUT.
    	if (resultCode == Activity.RESULT_OK) {
    		boolean available = NetWorkUtil.checkNetworkState(this);
    		if (requestCode == RESULT_PHOTO) {
    			Uri imageFileUri = data.getData();
    			// checkImageUri rejects URIs whose file cannot be resolved or decoded before any
    			// upload starts.
    			if (checkImageUri(imageFileUri)) {
    				filePathString = getUriPath(imageFileUri);
    				Log.d("onResponse", "filePathString : " + filePathString);
    				postBackGround(filePathString);
    			}
    		} else if (requestCode == RESULT_CAMERA) {
    			Uri imageFileUri = imageUri;
    			if (checkImageUri(imageFileUri)) {
    				filePathString = getUriPath(imageFileUri);
    				Log.d("onResponse", "filePathString : " + filePathString);
    				postBackGround(filePathString);
    			}
    		
    		} else if (requestCode == RESULT_ZOOMCUT) {
    			// The crop result only produces a toast, chosen by network availability.
    			Bitmap photo = (Bitmap) data.getParcelableExtra("data");
    			if (available) {
    				Toast.makeText(this, "头像已选择完毕", Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(this, getResources().getString(R.string.net_work), Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    }
	
    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300x300. The bitmap comes back inline
     * ("return-data") under RESULT_ZOOMCUT.
     */
    public void zoomAndCut(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_ZOOMCUT);
	}

	/**
	 * Resolves the file path and decodes only the image bounds (inJustDecodeBounds), so no pixels
	 * are loaded. It returns true only for positive width and height; a null URI, an unresolvable
	 * path or an unreadable file all give false.
	 */
	public boolean checkImageUri(Uri imageFileUri) {
		if (imageFileUri != null) {
			try {
				String fpath = getUriPath(imageFileUri);
				FileInputStream fos = new FileInputStream(fpath);
				Options options = new Options();
				options.inJustDecodeBounds = true;

				Rect outRect = new Rect();
				BitmapFactory.decodeStream(fos, outRect, options);
				fos.close();

				if (options.outWidth > 0 && options.outHeight > 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Reads the MediaStore DATA column, the file path, from the first row. It returns null when
	 * the query finds no row.
	 */
	public String getUriPath(Uri imageFileUri) {
		String fpath = null;
		Cursor cursor = getContentResolver().query(imageFileUri, new String[] { Media.DATA }, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			fpath = cursor.getString(column_index);
		}
		cursor.close();

		return fpath;
	}

	/**
	 * Same lookup as getUriPath, but it assumes the query returns at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String realPath = cursor.getString(column_index);
		cursor.close();
		return realPath;
	}
	
	/**
	 * Sends accessToken and the image as the "Cover" part and returns the server's reply. Any
	 * exception yields "", which handler reports as a failed upload.
	 */
	public String uploadFileByStream(String url, String fullPath,InputStream stream, String fileName) {
		MsMultiPartFormData multipart;
		String resultString = "";
		try {
			multipart = new MsMultiPartFormData(url, "UTF-8");
			multipart.addFormField("accessToken", accessToken);
			multipart.addFilePart("Cover", stream, fileName);
			resultString = multipart.finish();
		} catch (Exception e) {
		}
		return resultString;
	}
	
	/**
	 * Dismisses the popup, then either starts the camera or the gallery picker; both results
	 * return through onActivityResult.
	 */
	private OnClickListener photoOnClick = new OnClickListener() {
		private Intent intent;

		// 设置按钮监听
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btnOrTitle:
				// 拍照
				ContentValues values = new ContentValues();
				values.put(Media.TITLE, "xdf.jpg");
				imageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, RESULT_CAMERA);
				break;
			case R.id.btn_OnClick:
				intent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_PHOTO);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Created as a field while the activity is built, so it handles messages on the main thread.
	 * The upload counts as successful only when the reply parses and its "Status" is 1; success
	 * reloads the cover through getBackGroundUrl.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.obj.toString().equals("")) {
					Toast.makeText(RanklistActivity.this, "上传失败，请重试", Toast.LENGTH_LONG).show();
				} else {
					Trace.d(msg.obj.toString());
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						int status = json.getInt("Status");
						if (status == 1) {
							Toast.makeText(RanklistActivity.this, "上传成功", Toast.LENGTH_LONG).show();
							getBackGroundUrl();
						} else {
							Toast.makeText(RanklistActivity.this, "上传失败，请重试", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(RanklistActivity.this, "上传失败，请重试", Toast.LENGTH_LONG).show();

					}
				}
			} else {
				Toast.makeText(RanklistActivity.this, "文件太大，超过限制", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Shows the custom_toast layout for the long duration, placed at the bottom and offset 100
	 * pixels upward.
	 */
	private void showMyToast(String msg){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_toast, null);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * u is the pipe-joined user and ranking fields, Base64-encoded for a URI; s is Utils.ShareMD5
	 * of the same fields plus the share key. It returns null if building either part throws.
	 */
	private String getShareUrl(){
		String shareurl = null;
		try {
			shareurl = Constant.TeacherBaseUrl + "/Mobile_Teacher_Home/continueRankingDetail?u=" + SSOBase64.encodeToUri(getSSOBase64Parameter().getBytes())+"&s="+Utils.ShareMD5(getMD5Parameter());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareurl;
	}
	
	/**
	 * Field order is userId|email|nickName|deptId|schoolId|rankTime, all from the stored login
	 * bean and the intent extras.
	 */
	private String getSSOBase64Parameter(){
		return Utils.getLoginBean(this).getUserId() + "|" + Utils.getLoginBean(this).getEmail() + "|" + Utils.getLoginBean(this).getNickName() + "|" + departmentId + "|" + schoolId + "|"+ rankTime;
	}
	
	/**
	 * Same fields in the same order as getSSOBase64Parameter, joined with no separators and
	 * followed by Constant.U2AppShareKey.
	 */
	private String getMD5Parameter(){
		return Utils.getLoginBean(this).getUserId() + Utils.getLoginBean(this).getEmail() + Utils.getLoginBean(this).getNickName() + departmentId + schoolId + rankTime+Constant.U2AppShareKey;
	}
	
	/**
	 * Strips "%", parses the rest as a double and picks a message bracket from its integer part.
	 * For example, "87.5%" gives 87.5 and irate 87, which falls in the 50 to 99 bracket; the
	 * message itself quotes the unrounded 87.5. Null or unparsable input returns "".
	 */
	private String getShareContent(){
		String content = "";
		try {
			double rate = Double.valueOf(continueRate.replace("%", ""));
			int irate = (int) rate;
			if(irate >= 100){
				content = "我今天的续班率达到了百分之"+rate+"，已经超神啦";
			}else if(irate < 100 && irate >= 50){
				content = "我今天的续班率达到了百分之"+rate+"，即将冲出地球无人能敌";
			}else{
				content = "我今天的续班率达到了百分之"+rate+"，续班报名热火朝天求围观";
			}
		} catch (Exception e) {
			Trace.d(e.toString());
		}
		return content;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Page tracking uses mPageName and must be paired with onPageEnd in onPause.
	    MobclickAgent.onPageStart(mPageName); // 统计页面
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(mPageName); // 与onPageStart成对调用
	    MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the shared queue's dispatchers once the activity is destroyed.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}
	

}
