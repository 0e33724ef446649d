/*
 * Binds a list of StuCirBean posts into rows of a ListView and wires each row's clicks to screens,
 * share sheets and server calls. getView picks a layout branch from the post's homework flag, its
 * pictures, its share block, its link and its message type code. It compares the sender with the
 * logged-in user to decide who sees delete, like, share and viewer controls. Likes and comments
 * are drawn from Realm lists; adding or deleting a comment updates Realm, calls
 * notifyDataSetChanged and sends a Volley request. The reply bar passed in is shared by all rows:
 * a click handler first stores the target in comment_msgId and comment_pId, and the send button
 * posts to that target.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.activity.DirListActivity;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.PreviewActivity;
import cn.drasato.woxue.teacher.activity.PreviewOtherActivity;
import cn.drasato.woxue.teacher.activity.PreviewWebViewActivity;
import cn.drasato.woxue.teacher.activity.QianDaoSuccessActivity;
import cn.drasato.woxue.teacher.activity.WebViewActivity;
import cn.drasato.woxue.teacher.activity.course.ClassInfoWebviewActivity;
import cn.drasato.woxue.teacher.activity.course.StudentInfoActivity;
import cn.drasato.woxue.teacher.activity.course.StudentsActivity;
import cn.drasato.woxue.teacher.activity.find.ClassChangeActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkMainActivity;
import cn.drasato.woxue.teacher.activity.find.StuCirPicActivity;
import cn.drasato.woxue.teacher.activity.me.RankingListActivity;
import cn.drasato.woxue.teacher.activity.me.TeacherInfoActivity;
import cn.drasato.woxue.teacher.activity.rtvod.RtVideoActivity;
import cn.drasato.woxue.teacher.activity.send.SendHaveClassesActivity;
import cn.drasato.woxue.teacher.activity.send.SendHaveClassesCntActivity;
import cn.drasato.woxue.teacher.activity.yunpan.YunpanActivity;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.ClassesAllSendParameters;
import cn.drasato.woxue.teacher.bean.CommentsBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.bean.LiveBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.MessageBean;
import cn.drasato.woxue.teacher.bean.PicturesBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.bean.UserBean;
import cn.drasato.woxue.teacher.interfaceListener.OnDelCommentCallback;
import cn.drasato.woxue.teacher.interfaceListener.OnPostCommentCallback;
import cn.drasato.woxue.teacher.service.SubmitService;
import cn.drasato.woxue.teacher.utils.CommentContral;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.NetWorkUtil;
import cn.drasato.woxue.teacher.utils.SSOBase64;
import cn.drasato.woxue.teacher.utils.ScreenTools;
import cn.drasato.woxue.teacher.utils.SharePlatformUtils;
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.UmengUtil;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.ActionSheetDialog;
import cn.drasato.woxue.teacher.view.ActionSheetDialog.OnSheetItemClickListener;
import cn.drasato.woxue.teacher.view.ActionSheetDialog.SheetItemColor;
import cn.drasato.woxue.teacher.view.ConfirmView;
import cn.drasato.woxue.teacher.view.CustomImageView;
import cn.drasato.woxue.teacher.view.ExpandableTextView;
import cn.drasato.woxue.teacher.view.LoadingDialog;
import cn.drasato.woxue.teacher.view.LoadingDialog.LoadingType;
import cn.drasato.woxue.teacher.view.NineGridlayout;
import cn.drasato.woxue.teacher.view.ZanTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 学生圈Adapter
 */

public class StudentCircleAdapter extends BaseAdapter {

	/**
	 * One share service for the whole class; initShare and the live and referral share buttons
	 * prepare content and then open this controller's share panel on the context, which is cast to
	 * Activity.
	 */
	private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final LayoutInflater inflater;
	private List<StuCirBean> stuCirBeans;
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Request kinds for getLink: SHAREURL asks the server for a share link, PREVIEWURL for the
	 * file's preview and download URIs.
	 */
	private static final int SHAREURL = 1;
	private static final int PREVIEWURL = 2;
	/**
	 * Endpoint chosen by getLink from the request kind; a kind other than the two constants keeps
	 * whatever URL the previous call left here.
	 */
	private String ConnectUrl;
	private LoginBean loginBean;
	private int fromType;// 1同学圈首页，2老师获取数据的观看详情
	/**
	 * Reused by several navigation helpers; each builds a fresh Intent here just before starting
	 * it.
	 */
	private Intent intent;

	// 记录伸展ExpandableTextView伸展状态的集合
	private final SparseBooleanArray mCollapsedStatus;
	/**
	 * Realm instance owned by the caller; every write below runs between beginTransaction and
	 * commitTransaction on it.
	 */
	private Realm realm;
	/**
	 * Created anew on each getClassInfo call and dismissed in both of its response callbacks.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Left null by the constructor, whose queue is local; getClassInfo creates it on first use and
	 * reuses it afterwards.
	 */
	private RequestQueue mQueue;

	private int width;

	/**
	 * Reply bar views owned by the host screen; rows show, hide and focus them, and the send
	 * button's listener is re-set on each setComment call.
	 */
	private LinearLayout comment_title;
	private EditText comment_titile_input;
	private Button comment_title_send;
	/**
	 * Target of the next posted comment: the message id, and the parent comment id, which is empty
	 * for a top-level comment. Set by the comment icon, by a reply click and by a comment delete.
	 */
	private String comment_msgId;
	private String comment_pId;
	/**
	 * Host list, used to find a row's on-screen position and to scroll it above the reply bar.
	 */
	private ListView listView;

	/**
	 * Last comment TextView the user tapped; returned by getPositionView.
	 */
	private View mView;
	/**
	 * Optional; when set, the live-room comment icon tells it the row index for the reply bar.
	 */
	private CommentContral mCommentContral;

	/**
	 * Stores the comment controller; if never called, the comment icon still opens the reply bar
	 * without notifying anyone.
	 */
	public void setCommentContral(CommentContral commentContral){
		this.mCommentContral=commentContral;
	}

	/**
	 * Keeps the login, Realm and the host's reply bar views, and builds an image loader backed by
	 * a 10 MB in-memory bitmap cache and its own request queue.
	 */
	public StudentCircleAdapter(Context mContext, LoginBean mLoginBean,
			Realm mRealm, int mFromType, ListView listView,
			LinearLayout comment_title, EditText comment_titile_input,
			Button comment_title_send) {
		
		context = mContext;
		loginBean = mLoginBean;
		inflater = LayoutInflater.from(context);
		mCollapsedStatus = new SparseBooleanArray();
		realm = mRealm;
		fromType = mFromType;
		this.listView = listView;
		this.comment_title = comment_title;
		this.comment_titile_input = comment_titile_input;
		this.comment_title_send = comment_title_send;

		// This queue serves only the image loader.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	/**
	 * Replaces the list and width but does not call notifyDataSetChanged; the caller must do that
	 * for the list to redraw.
	 */
	public void setData(List<StuCirBean> mStuCirBeans,int mWidth) {
		stuCirBeans = mStuCirBeans;
		width=mWidth;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows before setData.
		return (stuCirBeans != null ? stuCirBeans.size() : 0);
	}

	@Override
	public Object getItem(int position) {

		return stuCirBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Rows are recycled, so each branch below must set or reset every view it relies on; anything
	 * a branch leaves untouched keeps the state of the post previously bound to that row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Looks up every child view once per inflated row and caches them in a ViewHolder stored
		// as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_stu_circle, null);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.view_pic = (LinearLayout) convertView
					.findViewById(R.id.view_pic);
			holder.iv_more_pic = (NineGridlayout) convertView
					.findViewById(R.id.iv_more_pic);
			holder.iv_one_pic = (CustomImageView) convertView
					.findViewById(R.id.iv_one_pic);
			holder.expand_text_view = (ExpandableTextView) convertView
					.findViewById(R.id.expand_text_view);

			holder.lila_share_msg = (LinearLayout) convertView
					.findViewById(R.id.lila_share_msg);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_stus = (ImageView) convertView.findViewById(R.id.iv_stus);
			holder.tv_stus = (TextView) convertView.findViewById(R.id.tv_stus);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);

			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.lila_zan = (LinearLayout) convertView.findViewById(R.id.lila_zan);
			holder.tv_zan = (ZanTextView) convertView.findViewById(R.id.tv_zan);

			holder.lila_send_again = (LinearLayout) convertView.findViewById(R.id.lila_send_again);
			holder.iv_send_again = (ImageView) convertView.findViewById(R.id.iv_send_again);
			holder.tv_send_again = (TextView) convertView.findViewById(R.id.tv_send_again);

			holder.lila_content = (LinearLayout) convertView.findViewById(R.id.lila_content);
			holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
			holder.tv_content_content = (TextView) convertView.findViewById(R.id.tv_content_content);

			holder.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
			holder.lv_comment = (LinearLayout) convertView.findViewById(R.id.lv_comment);
			holder.line = convertView.findViewById(R.id.line);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Fetches the post at this position.
		if (stuCirBeans != null && stuCirBeans.size() != 0) {

			final StuCirBean stuCirBean = stuCirBeans.get(position);

			// 头像判空
			if (stuCirBean.getSendUser() != null && !TextUtils.isEmpty(stuCirBean.getSendUser().getAvatar())) {

				// The listener shows default_photo while loading and on error, then swaps in the
				// avatar when the image loader returns it.
				ImageListener listener = ImageLoader.getImageListener(
						holder.iv_photo, R.mipmap.default_photo,
						R.mipmap.default_photo);

				mImageLoader.get(stuCirBean.getSendUser().getAvatar(), listener);
			} else {
				holder.iv_photo
						.setImageResource(R.mipmap.default_photo);
			}

			// 姓名判空
			if (stuCirBean.getSendUser() != null && !TextUtils.isEmpty(stuCirBean.getSendUser().getName())) {
				// An empty name is written as "" instead of being skipped, so a recycled row does
				// not keep the previous sender's name.
				holder.tv_name.setText(stuCirBean.getSendUser().getName());

			} else {
				holder.tv_name.setText("");

			}

			// 内容判空
			if (!TextUtils.isEmpty(stuCirBean.getContent())) {
				// setContent restores this position's expanded or collapsed state from
				// mCollapsedStatus.
				holder.expand_text_view.setVisibility(View.VISIBLE);
				setContent(holder.expand_text_view, stuCirBean.getContent(),
						position);
			} else {
				holder.expand_text_view.setVisibility(View.GONE);
				holder.expand_text_view.setText("");
			}

			// 时间判空
			if (!TextUtils.isEmpty(stuCirBean.getSendTime())) {
				// Formatting is delegated to TimeUtils; an empty send time clears the text
				// instead.
				holder.tv_time.setText(TimeUtils.getDateFormat(
						stuCirBean.getSendTime(), context));
			} else {
				holder.tv_time.setText("");

			}

			// 设置查看人数
			isShowStus(holder, stuCirBean.getUserId(),
					stuCirBean.getReceiveUserId(), stuCirBean.getMsgTypeCode(),stuCirBean.getPictures());
			// isShowStus has already set the viewer icon and count visibility; this sets the count
			// text, such as 3 followed by the see_viewed string.
			holder.tv_stus.setText(stuCirBean.getViewedCnt()
					+ context.getString(R.string.see_viewed));
			// Resets the picture, share and comment icons to hidden; the branches below re-show
			// only what their post type uses.
			holder.iv_more_pic.setVisibility(View.GONE);
			holder.iv_one_pic.setVisibility(View.GONE);
			holder.iv_share.setVisibility(View.GONE);
			holder.iv_comment.setVisibility(View.GONE);
			
			// 分享消息判空
			if (stuCirBean.getShare() != null) {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText(stuCirBean.getShare().getContent());
			}
			// 是作业
			if (!TextUtils.isEmpty(stuCirBean.getIsHomework()) && stuCirBean.getIsHomework().equals("1")) {
				holder.tv_stus.setVisibility(View.GONE);
				holder.iv_stus.setVisibility(View.GONE);
				holder.iv_share.setVisibility(View.GONE);
				holder.expand_text_view.setVisibility(View.VISIBLE);
				holder.iv_zan.setVisibility(View.GONE);
				holder.lila_zan.setVisibility(View.GONE);
				holder.lila_content.setVisibility(View.GONE);

				// With homework detail, type "21" shows the share picture and other types show the
				// picture from the detail's tps entry. The avatar and name then open the ranking
				// list. Without detail, a fixed homework icon is used and they open the teacher
				// profile.
				if(stuCirBean.getShare().getHomeworkDetail()!=null){
					if (stuCirBean.getMsgTypeCode().equals("21")) {
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
					}else{
						if(stuCirBean.getShare().getHomeworkDetail().getTps()!=null){
							ImageListener listener = ImageLoader.getImageListener(
									holder.iv_pic, R.mipmap.default_photo,
									R.mipmap.default_photo);
							mImageLoader.get(stuCirBean.getShare().getHomeworkDetail().getTps().getPic(), listener);
						}
					}
					setOnHelper(holder, stuCirBean);
				}else{
					holder.iv_pic.setImageResource(R.mipmap.ic_hw);
					setOnTeahcher(holder, stuCirBean);
				}
				holder.lila_share_msg.setVisibility(View.VISIBLE);
				holder.tv_del.setVisibility(View.VISIBLE);
				holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToHomeWorkPage(stuCirBean);
					}
				});
				
				
			} else if (stuCirBean.getPictures() != null
					&& stuCirBean.getPictures().size() > 0) { // 没有作业的情况
				// 有图
				holder.lila_share_msg.setVisibility(View.GONE);
				// Picture posts show delete and like controls only to the sender.
				isshow(holder, stuCirBean.getSendUserId(), true);

				// setZan also hides the like row when the user list is empty.
				if (stuCirBean.getLike() != null) {
					setZan(stuCirBean.getLike().getUsers(), holder.tv_zan,
							holder.iv_zan, holder.lila_zan, stuCirBean);
				}

				// One picture goes to the large single-image view and several go to the grid.
				if (stuCirBean.getPictures().size() == 1) {
					// A share block with a preview marks the picture as taken from cloud storage,
					// so handlerOneImage loads it by URL even when the message is still local.
					boolean isFromYunPan = false;
					// 从云盘中选择图片，或者从手机中截屏或拍照等图片
					if (stuCirBean.getShare() != null) {
						if (stuCirBean.getShare().getPreview() != null) {
							isFromYunPan = true;
						}
					}
					holder.iv_one_pic.setVisibility(View.VISIBLE);
					handlerOneImage(holder, stuCirBean.getPictures().get(0),
							stuCirBean.isLocalMsg(), isFromYunPan);
				} else {
					holder.iv_more_pic.setVisibility(View.VISIBLE);
					holder.iv_more_pic.setImagesData(
							stuCirBean.getPictures(), stuCirBean.isLocalMsg());
				}
				// In picture posts the avatar and name open the teacher profile.
				setOnTeahcher(holder, stuCirBean);
			} else if (stuCirBean.getShare() != null) {
				// isshow with false hides delete and like controls; the link branches that call
				// isshow with true later show them again for the sender.
				holder.lila_share_msg.setVisibility(View.VISIBLE);
				isshow(holder, stuCirBean.getSendUserId(), false);

				final FileData fileData = new FileData();
				fileData.setFilename(stuCirBean.getShare().getContent());
				fileData.setFullpath(stuCirBean.getShare().getFullpath());
				fileData.setFilesize(stuCirBean.getShare().getFilesize());
				fileData.setFilehash(stuCirBean.getShare().getHash());

				String pic = stuCirBean.getShare().getPic();
				// The pic value "yun_files" marks the shared item as a folder (dir 1); initShare
				// and the icon logic check dir for this.
				if ("yun_files".equals(pic)) {
					fileData.setDir(1);
				}

				// A non-empty link selects the link sub-branches below; an empty one falls to the
				// type-code branches further down.
				final String link = stuCirBean.getShare().getLink();
				
				// Live-room content, comments and the divider are hidden here; only the type "12"
				// branch re-shows them.
				holder.lila_content.setVisibility(View.GONE);
				holder.lv_comment.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(link)) {
					// Tested in order: type "1" is checked before the "yun_files" folder check, so
					// a type "1" post with that pic still opens the web view.
					if ("1".equals(stuCirBean.getMsgTypeCode())) { // 跳转网页
						isshow(holder, stuCirBean.getSendUserId(), true);
						setOnTeahcher(holder, stuCirBean);
						// The type "1" row loads its thumbnail into iv_pic and opens its link in
						// ClassInfoWebviewActivity.
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);

						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}

						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (stuCirBean != null){

									Intent intent = new Intent(context,
											ClassInfoWebviewActivity.class);
									intent.putExtra("url", stuCirBean
											.getShare().getLink());
									context.startActivity(intent);
								}
							}
						});

					} else if ("yun_files".equals(stuCirBean.getShare()
							.getPic())) {
						// Folder shares use a fixed folder icon, show share only to the sender,
						// and open DirListActivity with the folder's path and name.
						holder.iv_pic
								.setImageResource(R.mipmap.ic_dir);
						isshow(holder, stuCirBean.getSendUserId(), true);
						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}
						isShowShare(stuCirBean, holder.iv_share);

						setOnTeahcher(holder, stuCirBean);
						// 打开 云盘文件夹
						holder.lila_share_msg
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (stuCirBean != null){
											Intent intent = new Intent(
													context,
													DirListActivity.class);
											intent.putExtra("fullpath",
													fileData.getFullpath());
											intent.putExtra("filename",
													fileData.getFilename());
											context.startActivity(intent);
										}

									}
								});

						holder.iv_share
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 分享文件夹
										if (stuCirBean != null)
											initShare(
													fileData,
													stuCirBean.getShare()
															.getLink());

									}
								});
					} else if ("2".equals(stuCirBean.getMsgTypeCode())
							|| "7".equals(stuCirBean.getMsgTypeCode())
							|| "11".equals(stuCirBean.getMsgTypeCode())) { // 显示链接
						// For types "2", "7" and "11" the avatar and name open the ranking list
						// and the card opens the link, passing the type code as MsgCode.
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentRankingListActivity(stuCirBean);
							}
						});
						holder.tv_name.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentRankingListActivity(stuCirBean);
							}
						});
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ClassInfoWebviewActivity.class);
								intent.putExtra("url", link);
								intent.putExtra("MsgCode",
										stuCirBean.getMsgTypeCode());
								context.startActivity(intent);
							}
						});
					} else if ("12".equals(stuCirBean.getMsgTypeCode())) {// 直播间
						// Live room that the server already knows about. It shows the title and
						// time block, likes, comments and the sender-only share and comment icons.
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.tv_title.setVisibility(View.GONE);
						holder.tv_stus.setVisibility(View.GONE);
						holder.lila_content.setVisibility(View.VISIBLE);
						holder.iv_share.setVisibility(View.GONE);
						holder.lila_zan.setVisibility(View.VISIBLE);
						isShowShare(stuCirBean, holder.iv_share);
						isShowShare(stuCirBean, holder.iv_comment);

						isshow(holder, stuCirBean.getSendUserId(), true);
						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}
						// Comments are drawn only when the post has a comment list. The index
						// passed is shifted by one when fromType is 1, matching the offset used
						// for the comment icon below.
						if (stuCirBean.getComment() != null) {
							setComment(stuCirBean.getSendUserId(),
									stuCirBean.getLike() != null ? stuCirBean.getLike().getUsers() : null,
									stuCirBean.getComment(),
									stuCirBean.getShare().getAskEndTime(),
									holder.iv_zan, holder.lila_zan,
									holder.line, holder.lv_comment,
									fromType == 1 ? position + 1 : position);
						}
						holder.tv_content_title.setText(stuCirBean
								.getShare().getContent());
						holder.tv_content_content.setText(stuCirBean
								.getShare().getShowTime());
						setOnTeahcher(holder, stuCirBean);
						
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the sender can enter; other users get a toast and the card
								// does nothing else.
								if (!stuCirBean.getSendUserId().equals(loginBean.getUserId())){
									Toast.makeText(context, "暂时没有权限观看此直播", Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									// Takes the first 16 characters of the show time, such as
									// "2020-01-01 10:00", as the start; a shorter string throws
									// and the catch below swallows it.
									String cStartTime = stuCirBean.getShare().getShowTime();
									long startTime = TimeUtils.stringToLong(cStartTime.substring(0,16),"yyyy-MM-dd HH:mm");
									long systemTime = System.currentTimeMillis();
									// Milliseconds until start. Example: start 10:00, now 8:30
									// gives 5,400,000, above 3,600,000, so the first toast shows;
									// at 9:20 it is 2,400,000, so the "not started" toast shows;
									// from 9:30 on the room can open.
									if (startTime - systemTime > 3600000){
										Toast.makeText(context, "开课前半小时方可进入教师，请稍后再来", Toast.LENGTH_SHORT).show();
									}else if (startTime - systemTime > 1800000){
										Toast.makeText(context, "直播尚未开始", Toast.LENGTH_SHORT).show();
									}else {
										// Builds an end time from the date part (first 11
										// characters) plus characters 19 to 23 of the show time,
										// parsed as "yyyy-MM-dd HH:mm"; a show time under 24
										// characters throws into the catch.
										Date date = TimeUtils
												.stringToDate(
														cStartTime
																.substring(
																		0,
																		11)
																+ cStartTime
																.substring(
																		19,
																		24),
														"yyyy-MM-dd HH:mm");
										// Now is rounded through the same minute-level format so
										// that both dates compare at minute precision.
										Date currentDate = TimeUtils
												.longToDate(
														System.currentTimeMillis(),
														"yyyy-MM-dd HH:mm");
										// Before the end time, the live session opens with a
										// LiveBean copied field by field from the share block.
										if (date.after(currentDate)) {
											Intent intent = new Intent(
													context,
													RtVideoActivity.class);
											LiveBean liveBean = new LiveBean();
											liveBean.setDomain(stuCirBean
													.getShare().getDomain());
											liveBean.setId(stuCirBean
													.getShare().getId());
											liveBean.setNumber(stuCirBean
													.getShare().getNumber());
											liveBean.setServiceType(stuCirBean
													.getShare()
													.getServiceType());
											liveBean.setTeacherToken(stuCirBean
													.getShare()
													.getTeacherToken());
											liveBean.setShareTitle(stuCirBean
													.getShare().getShowTime());
											liveBean.setShareUrl(stuCirBean
													.getShare().getShareUrl());
											liveBean.setShareContent(stuCirBean
													.getShare().getContent());
											intent.putExtra("liveBean",
													liveBean);
											context.startActivity(intent);
										} else{
											// 播放录像
											if (!TextUtils
													.isEmpty(stuCirBean
															.getShare()
															.getPlayUrl())) {
												// After the end time, a playback URL opens in the
												// web view; without one the user is told the live
												// session has ended.
												Intent intent = new Intent(
														context,
														ClassInfoWebviewActivity.class);
												intent.putExtra(
														"url",
														stuCirBean
																.getShare()
																.getPlayUrl());
												intent.putExtra(
														"MsgCode",
														stuCirBean
																.getMsgTypeCode());
												context.startActivity(intent);
											} else {
												Toast.makeText(context, "直播已结束", Toast.LENGTH_SHORT).show();
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
						// Opens the reply bar for a top-level comment on this live post and
						// scrolls the row so it sits just above the bar.
						holder.iv_comment.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String showTime = stuCirBean.getShare().getAskEndTime();
								if (!TextUtils.isEmpty(showTime)){
									long longTime = TimeUtils.dateToLong(showTime);
								}
								long currentTimeMillis = System.currentTimeMillis();
								
								// Child views are indexed from the first visible row. When
								// fromType is 1 the index is shifted by one, matching the
								// position+1 passed to the comment controller.
								int t=listView.getFirstVisiblePosition();

								Rect rect = new Rect();
								if (fromType==1) {
									listView.getChildAt(position-t +1).getGlobalVisibleRect(rect);
								}else{
									listView.getChildAt(position-t).getGlobalVisibleRect(rect);
								}
								// Bottom edge of the tapped row in screen coordinates, measured
								// before the bar and keyboard appear.
								int itemY = rect.bottom;

								if (mCommentContral!=null){
									mCommentContral.editTextBodyVisible(View.VISIBLE, StudentCircleAdapter.this, fromType==1?position+1:position, 0, null,0);
								}
								comment_title.setVisibility(View.VISIBLE);
								comment_titile_input.requestFocus();
								comment_titile_input.setHint("说点什么吧");
								Utils.showSoftKeyboard(context, comment_titile_input);
								comment_titile_input.setFocusableInTouchMode(true);
								
								comment_title.getGlobalVisibleRect(rect);
								int sendCommentY = rect.top;//发送评论区域的顶部
								// Gap between the row's bottom and the bar's top. Example: row
								// bottom 1200 and bar top 800 give -400, and scrolling by +400
								// lifts the row to sit on the bar.
								int scrollY = sendCommentY - itemY;
								Log.i("  jl  itemY=", ""+itemY);
								Log.i("  jl  sendCommentY=", ""+sendCommentY);
								
								// An empty parent id makes the next send a top-level comment on
								// this message.
								comment_pId = "";
								comment_msgId = stuCirBean.getId();
								listView.smoothScrollBy(scrollY*-1, 500);
							}
						});
						
						// Shares the live room with a fixed live icon, using the show time as the
						// text and the share URL as the link.
						holder.iv_share
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharePlatformUtils.initUmengShare(context, stuCirBean.getShare().getShowTime(), R.mipmap.ico_stu_circl_live, stuCirBean.getShare().getShareUrl(), stuCirBean.getShare().getContent());
								mController.openShare((Activity)context, false);
							}
						});
						
					}else if ("16".equals(stuCirBean.getMsgTypeCode())){
						// Type "16" shows share and delete controls, hides comments and the viewer
						// count, and opens its link in WebViewActivity.
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_comment.setVisibility(View.GONE);
						holder.lv_comment.setVisibility(View.GONE);
						holder.iv_share.setVisibility(View.VISIBLE);
						holder.tv_del.setVisibility(View.VISIBLE);
						holder.tv_stus.setVisibility(View.GONE);
						
						holder.iv_share
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String linkUrl = stuCirBean.getShare()
										.getShareUrl();
								// Unlike the other share buttons, this one passes the share
								// picture URL as the image, not a drawable resource.
								SharePlatformUtils.initUmengShare(context, stuCirBean.getContent(), stuCirBean.getShare().getPic(),linkUrl, stuCirBean.getShare().getContent());
								mController.openShare((Activity)context, false);
							}
						});
						
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										WebViewActivity.class);
								intent.putExtra("Url",stuCirBean
										.getShare().getLink());
								intent.putExtra("Title","老带新");
								intent.putExtra("Type","Laodaixin");
								context.startActivity(intent);
							}
						});
						
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentTeacherInfoActivity(stuCirBean);
							}
						});
						
						
					}else if ("17".equals(stuCirBean.getMsgTypeCode())){
						// Type "17" hides delete, share and comment controls and shows its
						// thumbnail, using ic_msg_link while loading and on error. The avatar and
						// name open the ranking list; the card opens its link in WebViewActivity.
						holder.iv_comment.setVisibility(View.GONE);
						holder.lv_comment.setVisibility(View.GONE);
						holder.iv_share.setVisibility(View.GONE);
						holder.tv_del.setVisibility(View.GONE);
						holder.tv_stus.setVisibility(View.VISIBLE);
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.ic_msg_link, R.mipmap.ic_msg_link);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									intentRankingListActivity(stuCirBean);
								}
							});
						holder.tv_name.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									intentRankingListActivity(stuCirBean);
								}
							});
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												context,
												WebViewActivity.class);
										intent.putExtra("Url",stuCirBean
												.getShare().getLink());
										intent.putExtra("Title","课堂答题报告");
										intent.putExtra("Type","KeTangDaTiBaoGao");
										context.startActivity(intent);
									}
								});
					}

				} else {
					// Cloud file shared without a link: a preview or share link is fetched from
					// the server on click, or a local copy is opened while the message is still
					// local.
					if ("5".equals(stuCirBean.getMsgTypeCode())) { // 云盘文件
						isshow(holder, stuCirBean.getSendUserId(), true);
						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}
						isShowShare(stuCirBean, holder.iv_share);

						setOnTeahcher(holder, stuCirBean);

						// A local message stores the file's metadata as JSON in preview; a folder
						// there gets the folder icon, otherwise the icon comes from the file
						// extension.
						if (stuCirBean.isLocalMsg()) {
							FileData data = JsonUtil.fromJson(stuCirBean
									.getShare().getPreview(), FileData.class);
							if (data.getDir() == 1) {
								holder.iv_pic
										.setImageResource(R.mipmap.ic_dir);
							} else {
								holder.iv_pic.setImageResource(fileData
										.getExt(context));
							}

						} else {
							holder.iv_pic.setImageResource(fileData
									.getExt(context));
						}

						holder.lila_share_msg
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (stuCirBean != null) {
											// A still-local message is opened from its stored
											// FileData, PropertyData and enterprise id, which must
											// parse as an integer.
											if (stuCirBean.isLocalMsg()) {
												FileData data = JsonUtil
														.fromJson(
																stuCirBean
																		.getShare()
																		.getPreview(),
																FileData.class);
												PropertyData mPropertyData = JsonUtil
														.fromJson(
																stuCirBean
																		.getShare()
																		.getPropertyData(),
																PropertyData.class);
												int mEntid = Integer
														.parseInt(stuCirBean
																.getShare()
																.getEntId());
												goToLocalPreview(data,
														mPropertyData, mEntid);
											} else {
												// 预览文件
												getLink(fileData, PREVIEWURL);
											}
										}
									}
								});

						// Asks the server for a share URL and opens the share panel once it
						// arrives.
						holder.iv_share
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (stuCirBean != null) {
											getLink(fileData, SHAREURL);
										}
									}
								});

					} else if ("6".equals(stuCirBean.getMsgTypeCode())) {
						// Type "6" shows the sender's like, delete and share controls and links
						// the avatar to the teacher profile.
						isshow(holder, stuCirBean.getSendUserId(), true);
						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}
						isShowShare(stuCirBean, holder.iv_share);
						setOnTeahcher(holder, stuCirBean);
					} else if ("8".equals(stuCirBean.getMsgTypeCode())) { // 签到
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentRankingListActivity(stuCirBean);
							}
						});
						holder.tv_name.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentRankingListActivity(stuCirBean);
							}
						});
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										QianDaoSuccessActivity.class);
								MessageBean messageBean = JsonUtil.fromJson(
										stuCirBean.getMessage(),
										MessageBean.class);
								intent.putExtra("messageBean", messageBean);
								context.startActivity(intent);
							}
						});

					} else if ("9".equals(stuCirBean.getMsgTypeCode())) { // 学生资料
						// Student card: the avatar and name open that student's info, and the card
						// loads the class roster from the server first.
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.default_photo,
								R.mipmap.default_photo);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentStudentInfoActivity(stuCirBean);
							}
						});
						holder.tv_name.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentStudentInfoActivity(stuCirBean);
							}
						});
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intentStudentsActivity(stuCirBean);
							}
						});
					} else if ("10".equals(stuCirBean.getMsgTypeCode())) { // 视频
						// Video posts use a fixed video icon; playback needs a successful send and
						// a message that is no longer local.
						setOnTeahcher(holder, stuCirBean);
						isshow(holder, stuCirBean.getSendUserId(), true);
						if (stuCirBean.getLike() != null) {
							setZan(stuCirBean.getLike().getUsers(),
									holder.tv_zan, holder.iv_zan,
									holder.lila_zan, stuCirBean);
						}
						isShowShare(stuCirBean, holder.iv_share);
						holder.iv_pic
								.setImageResource(R.drawable.ic_video);

						holder.lila_share_msg
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A failed send and a still-uploading local message each
										// get their own toast; only a sent, server-side message
										// opens MediaPlayActivity with the video id.
										if (!stuCirBean.isSendSuccess()){
											Toast.makeText(context,context.getString(R.string.onclick_sending_error_video),Toast.LENGTH_SHORT).show();
										}else{
											if (!stuCirBean.isLocalMsg()) {
												Intent intent = new Intent(context,MediaPlayActivity.class);
												intent.putExtra("videoId", stuCirBean.getShare().getCcId());
												intent.putExtra("videoTitle", stuCirBean.getShare().getContent());
												context.startActivity(intent);
											}else {
												Toast.makeText(context,context.getString(R.string.onclick_sending_video),Toast.LENGTH_SHORT).show();
											}

										}
									}
								});

						// Hides the share icon even for the sender, undoing isShowShare above.
						holder.iv_share.setVisibility(View.GONE);
						
					}else if ("12".equals(stuCirBean.getMsgTypeCode())) {// 直播间
						// Live room with no link yet: it shows title and time but no like or
						// comment area, and a click only shows a "still sending" toast.
						holder.iv_pic.setImageResource(R.mipmap.ico_stu_circl_live);
						holder.tv_title.setVisibility(View.GONE);
						holder.tv_stus.setVisibility(View.GONE);
						holder.lila_content.setVisibility(View.VISIBLE);
						holder.iv_comment.setVisibility(View.GONE);
						
						isshow(holder, stuCirBean.getSendUserId(), true);
						holder.iv_zan.setVisibility(View.GONE);
						holder.lila_zan.setVisibility(View.GONE);
						holder.tv_content_title.setText(stuCirBean
								.getShare().getContent());
						holder.tv_content_content.setText(stuCirBean
								.getShare().getShowTime());
						setOnTeahcher(holder, stuCirBean);
						holder.lila_share_msg.setVisibility(View.VISIBLE);
						
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(context,"正在发送直播消息,重新进入同学圈试试",Toast.LENGTH_SHORT).show();
							}
						});
						holder.iv_comment.setVisibility(View.GONE);
						holder.lv_comment.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
					}
					else if ("19".equals(stuCirBean.getMsgTypeCode())){ // 变更
						// Type "19" hides all owner controls. The avatar and name open the ranking
						// list, and the card logs an event and opens ClassChangeActivity with the
						// link, title and message id.
						holder.iv_comment.setVisibility(View.GONE);
						holder.lv_comment.setVisibility(View.GONE);
						holder.iv_share.setVisibility(View.GONE);
						holder.tv_del.setVisibility(View.GONE);
						holder.tv_stus.setVisibility(View.GONE);
						ImageListener listener = ImageLoader.getImageListener(
								holder.iv_pic, R.mipmap.ic_msg_link, R.mipmap.ic_msg_link);
						mImageLoader.get(stuCirBean.getShare().getPic(), listener);
						holder.iv_photo.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									intentRankingListActivity(stuCirBean);
								}
							});
						holder.tv_name.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									intentRankingListActivity(stuCirBean);
									
								}
							});
						holder.lila_share_msg.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										MobclickAgent.onEvent(context,UmengUtil.TXQTKTZXQ);
										Intent intent = new Intent(
												context,
												ClassChangeActivity.class);
										intent.putExtra("Url",stuCirBean
												.getShare().getLink());
										intent.putExtra("Content",stuCirBean
												.getShare().getTitle());
										intent.putExtra("MessageId", stuCirBean.getId());
										
										context.startActivity(intent);
									}
								});
					
					}
					else {
						// Any other type with a share but no link hides the share card.
						holder.lila_share_msg.setVisibility(View.GONE);
						setOnTeahcher(holder, stuCirBean);
					}
				}
			} else { // 其他消息类型
				// Posts with no homework, pictures or share. Only the sender's like and delete
				// controls and the profile links are set.
				try {

					isshow(holder, stuCirBean.getSendUserId(), true);
					if (stuCirBean != null && stuCirBean.getLike() != null
							&& stuCirBean.getLike().getUsers() != null) {
						setZan(stuCirBean.getLike().getUsers(),
								holder.tv_zan, holder.iv_zan, holder.lila_zan,
								stuCirBean);
					}
					holder.lila_share_msg.setVisibility(View.GONE);
					setOnTeahcher(holder, stuCirBean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The send-status bar is handled only when fromType is 1.
			if (fromType == 1) {
				Log.i("wxt","is send success?"+stuCirBean.isSendSuccess());
				if (!stuCirBean.isSendSuccess()) {
					// For a failed send of type "5", "6", "10" or "12", tapping the bar hides it
					// and restarts SubmitService for this local message id. For other types the
					// bar keeps its recycled state.
					if ("5".equals(stuCirBean.getMsgTypeCode()) || "6".equals(stuCirBean.getMsgTypeCode()) || "10".equals(stuCirBean.getMsgTypeCode()) || "12".equals(stuCirBean.getMsgTypeCode())) {
						holder.lila_send_again.setVisibility(View.VISIBLE);
						holder.tv_send_again.setText(context.getResources().getString(R.string.send_failed_con));
						setTextColor(holder.tv_send_again, R.color.red_send_fail);
						holder.iv_send_again.setImageResource(R.mipmap.ico_send_care_item);
						holder.lila_send_again.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// With no network the tap only shows a toast, so the bar stays
								// visible for another try.
								if (NetWorkUtil.checkNetworkState(context)) {
									v.setVisibility(View.GONE);
									Bundle mBundle = new Bundle();
									mBundle.putString("MainId", stuCirBean.getLocalMsgId());
									intent = new Intent(context,
											SubmitService.class);
									intent.putExtras(mBundle);
									context.startService(intent);
								} else {
									Toast.makeText(context,
											context.getString(R.string.net_work),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				} else {
					// A sent message still flagged local is an uploading video for type "10"; the
					// bar shows "sending" with no click action.
					if(stuCirBean.isLocalMsg()){
						if ("10".equals(stuCirBean.getMsgTypeCode())){
							holder.lila_send_again.setVisibility(View.VISIBLE);
							holder.tv_send_again.setText(
									context.getResources().getString(R.string.sending_video)
							);
							setTextColor(holder.tv_send_again, R.color.color_9);
							holder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
							holder.lila_send_again.setOnClickListener(null);
						}else {
							holder.lila_send_again.setVisibility(View.GONE);
						}
					}else {
						if (stuCirBean.getShare() != null && "10".equals(stuCirBean.getMsgTypeCode())){
							// For a server video, status -9 shows the failure text and a retry;
							// status 1 hides the bar; any other status shows "sending".
							if (stuCirBean.getShare().getStatus() == -9){
								holder.lila_send_again.setVisibility(View.VISIBLE);
								holder.tv_send_again.setText(context.getResources().getString(R.string.send_failed_con));
								setTextColor(holder.tv_send_again, R.color.red_send_fail);
								holder.iv_send_again.setImageResource(R.mipmap.ico_send_care_item);
								final ViewHolder finalHolder = holder;
								holder.lila_send_again.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (NetWorkUtil.checkNetworkState(context)) {
											// Marks the message local in Realm before asking the
											// server to resend, so the row shows "sending" from
											// the next bind on; the text and icon are updated at
											// once too.
											realm.beginTransaction();
											stuCirBean.setLocalMsg(true);
											realm.commitTransaction();
											finalHolder.tv_send_again.setText(
													context.getResources().getString(R.string.sending_video)
											);
											setTextColor(finalHolder.tv_send_again, R.color.color_9);
											finalHolder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
											setAgain(stuCirBean.getId());
										} else {
											Toast.makeText(context,
													context.getString(R.string.net_work),
													Toast.LENGTH_SHORT).show();
										}
									}
								});
							}else if (stuCirBean.getShare().getStatus() == 1){
								holder.lila_send_again.setVisibility(View.GONE);
							}else {
								holder.lila_send_again.setVisibility(View.VISIBLE);
								holder.tv_send_again.setText(
										context.getResources().getString(R.string.sending_video)
								);
								setTextColor(holder.tv_send_again, R.color.color_9);
								holder.iv_send_again.setImageResource(R.mipmap.ico_send_zhuan_item);
								holder.lila_send_again.setOnClickListener(null);
							}
						}else {
							holder.lila_send_again.setVisibility(View.GONE);
						}
					}
				}
			}


			// Set for every post type; the viewer icon opens the receiving classes when the
			// receiver list is not empty.
			holder.iv_stus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,UmengUtil.FAGEILESHUI_TONGXUEQUAN);
					if(!TextUtils.isEmpty(stuCirBean.getReceiveUserId())){
						intentSendHaveClassesActivity(stuCirBean);
					}else{
						Toast.makeText(context, "暂无班级", Toast.LENGTH_SHORT).show();
					}
				}
			});

			holder.tv_stus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,UmengUtil.FAGEILESHUI_TONGXUEQUAN);
					intentSendHaveClassesCntActivity(stuCirBean);
				}
			});

			// Delete asks for confirmation first. It sends the server request, then removes the
			// post locally without waiting for the response.
			holder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ConfirmView confirm = new ConfirmView(context);
					confirm.setMessage("确定删除吗？", "删除", "取消");
					confirm.setCallback(new ConfirmView.Callback() {

						@Override
						public void onConfirm() {
							try {
								// 删除消息
								deleteMessage(loginBean.getAccessToken(),
										stuCirBean.getId());
								// When fromType is 1 the post in the list is the Realm object
								// itself, so removeFromRealm drops it. Otherwise the post is
								// removed from the adapter's list, and Realm is searched by id and
								// every match is cleared.
								if (fromType == 1) {
									MobclickAgent.onEvent(context,UmengUtil.SHANCHUTONGXUEQUAN);
									realm.beginTransaction();
									stuCirBean.removeFromRealm();
									realm.commitTransaction();
								} else {
									stuCirBeans.remove(stuCirBean);
									realm.beginTransaction();
									RealmResults<StuCirBean> realmMsgIdResults = realm
											.where(StuCirBean.class)
											.equalTo("id", stuCirBean.getId())
											.findAll();
									realmMsgIdResults.clear();
									realm.commitTransaction();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// Redraws whether or not the removal threw.
							notifyDataSetChanged();
						}

						@Override
						public void onCancel() {

						}
					});
					confirm.show();

				}
			});
			// Recomputed last because the homework branch forces the text visible even when the
			// content is empty.
			if (!TextUtils.isEmpty(stuCirBean.getContent())){
				holder.expand_text_view.setVisibility(View.VISIBLE);
			}else {
				holder.expand_text_view.setVisibility(View.GONE);
			}
		} else {
			// Only reached with an empty list, which getCount reports as zero rows.
			convertView = null;
		}

		return convertView;
	}

	/**
	 * Opens the homework screen for this message; type "21" also passes the share's papers.
	 */
	private void goToHomeWorkPage(StuCirBean stuCirBean) {

		Intent intent = new Intent(context, HomeWorkMainActivity.class);
		intent.putExtra("MessageId", stuCirBean.getId());
		if (stuCirBean.getMsgTypeCode().equals("21")){
			intent.putExtra("msgTypeCode",stuCirBean.getMsgTypeCode());
			intent.putExtra("papers",stuCirBean.getShare().getPapers());
		}
		// Written after the "21" block, so the type code is always present in the Intent.
		intent.putExtra("msgTypeCode", stuCirBean.getMsgTypeCode());
		context.startActivity(intent);

	}

	/**
	 * Fills a row's comment list and connects the shared reply bar. The divider shows only when
	 * there are both likes and comments. The like area shows when either exists.
	 */
	private void setComment(final String userId, RealmList<UserBean>userBeans,final RealmList<CommentsBean> commentsBeans, final String askTime,ImageView iv_zan,LinearLayout lila_zan,View line,LinearLayout lv_comment,final int postion) {

		// Example: no likes and 2 comments hide the divider and like row here; the next check
		// re-shows the like row because comments exist.
		if (( userBeans != null && userBeans.size() > 0 )&&( commentsBeans != null && commentsBeans.size() > 0 )) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
			lila_zan.setVisibility(View.GONE);
		}
		if ((userBeans != null && userBeans.size() > 0 ) || (commentsBeans != null && commentsBeans.size()>0)) {
			iv_zan.setVisibility(View.VISIBLE);
			lila_zan.setVisibility(View.VISIBLE);
		}else{
			iv_zan.setVisibility(View.GONE);
		}
		if(commentsBeans != null && commentsBeans.size()>0) // 显示评论
		{
			lila_zan.setVisibility(View.VISIBLE);
			lv_comment.setVisibility(View.VISIBLE);
			
			// Clears the TextViews a recycled row kept from an earlier post before adding this
			// post's comments.
			lv_comment.removeAllViewsInLayout();
			for (final CommentsBean commentsBean : commentsBeans) {
				final TextView tv=new TextView(context);
				SpannableString spannableString;
				// A comment without a reply target is drawn as "name: content", with the name in
				// title_bg and the rest dark. Example: "Tom" and "hi" give "Tom: hi"; spans run 0
				// to 3 and 3 to 7.
				if (TextUtils.isEmpty(commentsBean.getReplyUserId())) {
					spannableString = new SpannableString(commentsBean
							.getUserName()
							+ ": "
							+ commentsBean.getContent());
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.title_bg)),
									0,
									commentsBean.getUserName().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.black_item_15sp)),
									commentsBean.getUserName().length(),
									commentsBean.getUserName().length() + 2
											+ commentsBean.getContent().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					// A reply is drawn as name, "回复", reply name, ": " and content. Example:
					// "Tom", "Amy", "hi" give 12 characters: Tom at 0 to 3 and Amy at 5 to 8 in
					// title_bg, "回复" at 3 to 5 and "hi" at 10 to 12 dark; the ": " at 8 to 10
					// keeps the default color.
					spannableString = new SpannableString(commentsBean
							.getUserName()
							+ "回复"
							+ commentsBean.getReplyUserName()
							+ ": "
							+ commentsBean.getContent());
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.title_bg)),
									0,
									commentsBean.getUserName().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.black_item_15sp)),
									commentsBean.getUserName().length(),
									commentsBean.getUserName().length() + 2,
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(R.color.title_bg)),
									commentsBean.getUserName().length() + 2,
									commentsBean.getUserName().length() + 2
											+ commentsBean.getReplyUserName().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannableString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.black_item_15sp)),
									commentsBean.getUserName().length() + 4
											+ commentsBean.getReplyUserName().length(),
									commentsBean.getUserName().length()
											+ 4
											+ commentsBean.getReplyUserName().length()
											+ commentsBean.getContent().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
						
				tv.setText(spannableString);
				
				// Tapping a comment: others' posts only get a toast, your own comment opens the
				// delete sheet, and someone else's comment toggles the reply bar.
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						
						// Recorded before any check so getPositionView returns the last comment
						// tapped, even when the tap is refused.
						mView = view;
						// userId is the post sender, so only the post's author can reply or delete
						// here.
						if (!loginBean.getUserId().equals(userId)) {
							Toast.makeText(context, "暂时没有权限评论", Toast.LENGTH_SHORT).show();
							return;
						}

						if (loginBean.getUserId().equals(
								commentsBean.getUserId())) {
							showDelDialog(commentsBeans, commentsBean);
						} else {

							String showTime = askTime;
							if (!TextUtils.isEmpty(showTime)) {
								long longTime = TimeUtils.dateToLong(showTime);
							}
							long currentTimeMillis = System
									.currentTimeMillis();

							// A second tap while the bar is open closes it and hides the keyboard,
							// without changing the reply target.
							if (comment_title.getVisibility() == View.VISIBLE) {
								comment_title.setVisibility(View.GONE);
								Utils.hideSoftKeyboard(context,
										comment_titile_input);
							} else {
								comment_title.setVisibility(View.VISIBLE);
								comment_titile_input.requestFocus();
								Utils.showSoftKeyboard(context,
										comment_titile_input);
								
								int[] location = new int[2];
								comment_title.getLocationInWindow(location); 
								Log.i("  jl  =", "getLocationInWindow:"+location[0]+","+location[1]);
								int[] location2 = new int[2];
								comment_title.getLocationOnScreen(location2); 
								Log.i("  jl  =", "getLocationOnScreen:"+location2[0]+","+location2[1]);

								// The hint names the person being replied to; the parent id below
								// makes the posted comment a reply to this one.
								comment_titile_input.setHint("回复: "+commentsBean.getUserName());
								
								Rect rect = new Rect();
								tv.getGlobalVisibleRect(rect);
								int itemY = rect.bottom;
								// The bar's window y minus the tapped comment's bottom; scrolling
								// by its negative lifts the comment to sit just above the bar.
								int scrollY = location[1] - itemY;
								
								listView.smoothScrollBy(scrollY*-1, 500);
								comment_pId = commentsBean.getId();
								comment_msgId = commentsBean.getMessageId();
							}
						}

					}
				});
				
				lv_comment.addView(tv);
			}
		}else{
			lv_comment.setVisibility(View.GONE);
		}
		// Every bound row replaces this listener with one that posts to the shared comment_msgId
		// and comment_pId, so the target set by the last click is used.
		comment_title_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blank or whitespace-only input is rejected before anything is sent.
				if (TextUtils.isEmpty(comment_titile_input.getText().toString().trim())) {
					Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
				} else {
					Utils.hideSoftKeyboard(context, comment_titile_input);
					// INVISIBLE, not GONE, keeps the bar's space in the layout while the request
					// runs.
					comment_title.setVisibility(View.INVISIBLE);
					setAddComment(comment_msgId, comment_pId);

				}
			}
		});
	}

	/**
	 * Posts a comment with the current input text; on Status "1" the server's comment is added
	 * locally, otherwise the server's Error text is toasted.
	 */
	private void setAddComment(final String messageId, final String pId){
		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.PostCommentAdd,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	try {
        			JSONObject json = new JSONObject(response);
        			String status = json.getString("Status");
        			if ("1".equals(status)) {
        				// The input is cleared only after success, so getParams, which runs when
        				// Volley builds the request, still reads the typed text.
        				comment_titile_input.setText("");
        				
        				// The Data field is parsed into a CommentsBean and appended to the post in
        				// Realm.
        				CommentsBean commentsBean = JsonUtil.fromJson(json.getString("Data"), CommentsBean.class);
        				addCommentsBean(commentsBean,messageId);
        			}else{
        				Toast.makeText(context, json.getString("Error"), Toast.LENGTH_SHORT).show();
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
            	Trace.e(error.toString());
            }
        }) {
			// pid is empty for a top-level comment and holds a comment id for a reply; sendTime is
			// the device's current time.
			protected HashMap<String, String> getParams() throws com.android.volley.AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("accessToken", loginBean.getAccessToken());
                    map.put("messageId", messageId);
                    map.put("pid", pId);
                    map.put("content", comment_titile_input.getText().toString().trim());
                    map.put("sendTime", TimeUtils.getWholeFormatTime(System.currentTimeMillis()));
                } catch (Exception e) {
                	Trace.e(e.toString());
                }
                return map;
            }
        };
        mQueue.add(mStringRequest);
	}
	
	
	/**
	 * Appends a new comment to the stored post with this message id and redraws. A matching post
	 * must exist in Realm.
	 */
	public void addCommentsBean(CommentsBean commentsBean,String messageId) {

		// When fromType is 2 the list also holds its own copies of the posts, so each one with a
		// matching id gets the comment too.
		if (fromType == 2) { // 是详情列表
			for (StuCirBean stuCirBean : stuCirBeans) {
				if (stuCirBean.getId().equals(messageId)) {
					stuCirBean.getComment().add(commentsBean);
				}
			}
		}

		realm.beginTransaction();
		StuCirBean stuCirBean = realm.where(StuCirBean.class)
				.equalTo("id", messageId).findFirst();
		stuCirBean.getComment().add(commentsBean);
		realm.commitTransaction();

		notifyDataSetChanged();
	}

	/**
	 * Shows a one-item delete sheet. On confirm it removes the comment locally, redraws, then asks
	 * the server to delete it.
	 */
	private void showDelDialog(final List<CommentsBean> commentsBeans,
			final CommentsBean commentsBean) {

		ActionSheetDialog dialog = new ActionSheetDialog(context).builder()
				.setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem(context.getString(R.string.delete),
									SheetItemColor.Red,new OnSheetItemClickListener() 
									{
										@Override
										public void onClick(int which) 
										{
											// Overwrites the shared reply target with this
											// comment, so a following send without a new click
											// targets this message with this comment as parent.
											comment_msgId = commentsBean.getMessageId();
											comment_pId = commentsBean.getId();
											// When fromType is 2 the row's list also holds the
											// comment, so it is removed there as well as in Realm.
											if (fromType == 2) {
												commentsBeans.remove(commentsBean);
											}

											realm.beginTransaction();
											StuCirBean stuCirBean = realm
													.where(StuCirBean.class)
													.equalTo("id",comment_msgId).findFirst();

											// Matching is by comment id within the stored post;
											// its message must be in Realm or findFirst yields
											// null.
											for (CommentsBean commentsBean : stuCirBean.getComment()) {
												if (commentsBean.getId().equals(comment_pId)) {
													commentsBean.removeFromRealm();
												}
											}

											realm.commitTransaction();
											notifyDataSetChanged();
											// The server call runs after the local delete, and its
											// result is only logged.
											delCommentHttpMsg(comment_pId);
										}
									});

		dialog.show();

	}
	
	// 删除评论
	public void delCommentHttpMsg(String commentId){

		// Sends the token and comment id as query parameters of a GET; the response is logged
		// only.
		String url = Constant.GetCommentDel + "?accessToken=" + loginBean.getAccessToken() + "&commentId="+ commentId;

		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Trace.d(response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(error.toString());
					}
				});

		mQueue.add(mStringRequest);

	}

	// 事件接口
	public  OnPostCommentCallback onPostCommentCallback;
	public void OnPostCommentCallback(OnPostCommentCallback callback){
		this.onPostCommentCallback=callback;
	}
	public  OnDelCommentCallback onDelCommentCallback;
	public void OnDelCommentCallback(OnDelCommentCallback callback){
		this.onDelCommentCallback=callback;
	}
	

	/**
	 * Asks the server to resend a stored message by id; used by the video retry, which has already
	 * switched the row to "sending".
	 */
	private void setAgain(String id) {
		String url = Constant.ReSend + "?accessToken="
				+ loginBean.getAccessToken() + "&messageId=" + id;
		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Trace.d(response.toString());
						} catch (Exception e) {
							Trace.d(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(error.toString());
					}
				});

		mQueue.add(mStringRequest);

	}

	/**
	 * Builds a course share link. u is the pipe-joined user and class fields, Base64 URI-encoded
	 * and then URL-encoded; s is a digest of the same fields. Any exception leaves the result
	 * null.
	 */
	private String getShareUrl(StuCirBean stuCirBean) {
		String shareurl = null;
		try {

			shareurl = Constant.TeacherBaseUrl
					+ "/Mobile_Teacher_Classroom/course?u="
					+ URLEncoder.encode(
							SSOBase64.encodeToUri(getSSOBase64Parameter(stuCirBean).getBytes()),
							"UTF-8")
					+ "&s=" + Utils.ShareMD5(getMD5Parameter(stuCirBean));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shareurl;
	}

	/**
	 * User id, email, nickname, class code and school id joined by "|"; the post's message object
	 * must not be null.
	 */
	private String getSSOBase64Parameter(StuCirBean stuCirBean) {
		return loginBean.getUserId() + "|" + loginBean.getEmail() + "|"
				+ loginBean.getNickName() + "|"
				+ stuCirBean.getMessageObject().getClassCode() + "|"
				+ stuCirBean.getMessageObject().getSchoolId();
	}

	/**
	 * The same five values concatenated with no separators and then a fixed suffix; Utils.ShareMD5
	 * hashes this for the s parameter.
	 */
	private String getMD5Parameter(StuCirBean stuCirBean) {
		return loginBean.getUserId() + loginBean.getEmail()
				+ loginBean.getNickName()
				+ stuCirBean.getMessageObject().getClassCode()
				+ stuCirBean.getMessageObject().getSchoolId() + "YOUR_SHARE_SIGN_KEY";
	}

	/**
	 * Shows the share icon only to the sender and only once the message is no longer local. For
	 * others the icon keeps whatever visibility the row already had.
	 */
	private void isShowShare(StuCirBean stuCirBean, ImageView iv_share) {
		// 分享按钮判空
		// 详情观看 只有本人才能看到分享按钮
		String sendUserId = stuCirBean.getSendUserId();
		if (TextUtils.isEmpty(sendUserId)) {
			sendUserId = "";
		}

		if (sendUserId.equals(loginBean.getUserId())) {
			if (stuCirBean.isLocalMsg()) {
				iv_share.setVisibility(View.GONE);
			} else {
				iv_share.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Resolves the color as a ColorStateList so state-dependent colors from resources apply; a
	 * null result leaves the text color unchanged.
	 */
	private void setTextColor(TextView tv, int color) {
		Resources resource = context.getResources();
		ColorStateList csl = resource.getColorStateList(color);
		if (csl != null) {
			tv.setTextColor(csl);
		}
	}

	/**
	 * Shows one picture at 120 dp. A local photo that is not from cloud storage is decoded from
	 * its file path; otherwise the thumbnail URL with "&crop=1" is loaded and keyed by the file
	 * hash.
	 */
	private void handlerOneImage(ViewHolder holder,
			final PicturesBean picturesBean, final boolean isLocalPic,final boolean isFromYunpan) {
		ScreenTools screentools = ScreenTools.instance(context);

		holder.iv_one_pic.setClickable(true);
		if (isLocalPic&&!isFromYunpan) {/*手机中拍照以及截屏等等的图片*/
			holder.iv_one_pic.setImageViewBitmap(picturesBean.getFullpath(),
					screentools.dip2px(120));
		} else {
			holder.iv_one_pic.setImageUrl(picturesBean.getThumb() + "&crop=1",
					screentools.dip2px(120), picturesBean.getHash());
		}
		// The viewer gets the same thumbnail URL and both flags so it can pick the same loading
		// path.
		holder.iv_one_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,
						UmengUtil.DAKAITUPIAN_TONGXUEQUAN);

				Intent intent = new Intent(context, StuCirPicActivity.class);
				intent.putExtra("FileHash", picturesBean.getHash());
				intent.putExtra("Fullpath", picturesBean.getFullpath());
				intent.putExtra("Thumb", picturesBean.getThumb() + "&crop=1");
				intent.putExtra("isLocalPic", isLocalPic);
				intent.putExtra("isFromYunpan", isFromYunpan);

				context.startActivity(intent);
			}
		});

	}

	/**
	 * Fetches a server link for a cloud file by its full path, then previews or shares it when the
	 * response arrives.
	 */
	private void getLink(final FileData fileData, final int type) {

		MobclickAgent.onEvent(context,UmengUtil.TONGXUEQUANFENXIANG);

		if (type == PREVIEWURL) {//预览
			ConnectUrl = Constant.GetFileInfo;
		} else if (type == SHAREURL) {//分享
			ConnectUrl = Constant.GetShareUrl;
		}
		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				ConnectUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// The preview response must have "preview" and "uri" keys and the
							// share response a "url" key; a missing key throws into the catch and
							// nothing opens.
							if (!TextUtils.isEmpty(json.toString())) {
								// 预览文件
								if (type == PREVIEWURL) {
									String previewUrl = json
											.getString("preview");
									String downloadUrl = json.getString("uri");
									goToPreview(fileData, previewUrl,
											downloadUrl);
								} else if (type == SHAREURL) {// 分享文件

									initShare(fileData, json.getString("url"));

								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(error.toString());
					}
				}) {
			protected HashMap<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				try {
					map.put("fullpath", fileData.getFullpath());
				} catch (Exception e) {
					Trace.e(e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);

	}

	/**
	 * Folders are shared with the folder icon and their name. Files use an extension icon and a
	 * description formatted with the name and readable size.
	 */
	private void initShare(FileData fileData, String url) {
		int resTitle = R.string.share_a_file_to_wx;
		int resDrawable;
		String description;
		if (fileData.getDir() == 1) {
			resDrawable = R.mipmap.ic_dir;
			description = fileData.getFilename();
		} else {
			resDrawable = UtilFile.getExtensionIcon(context,
					fileData.getFilename());

			description = String.format(
					context.getString(R.string.format_share_a_file_description),
					fileData.getFilename(),
					Util.formatFileSize(context, fileData.getFilesize()));
		}
		String title = context.getString(resTitle);
		SharePlatformUtils.initUmengShare(context, description, resDrawable,
				url, title);
		mController.openShare((Activity) context, false);
	}

	/**
	 * Opens a local message's item. A folder opens the cloud browser with its mount data. A
	 * previewable file opens PreviewActivity. Anything else is also stored in
	 * WoXueApplication.mFileData before PreviewOtherActivity opens.
	 */
	private void goToLocalPreview(FileData data, PropertyData mPropertyData,
								  int mEntId) {
		if (data.getDir() == 1) {
			// 点击的是文件夹
			Intent intent = new Intent(context, YunpanActivity.class);
			intent.putExtra("filename", data.getFilename());
			intent.putExtra("fullpath", data.getFullpath());
			intent.putExtra("mount_id", data.getMountId());
			intent.putExtra("mount_property_data", mPropertyData);
			intent.putExtra("ent_id", mEntId);
			intent.putExtra("isGetPicFromYunPan", true);//true表示是从同学圈云盘进入的
			intent.putExtra("isDirFromCircleFriend",true);//true表示是同学圈里面的文件夹
			context.startActivity(intent);
		} else {
			if (UtilFile.isPreviewFile(data.getFilename())) {
				// 预览
				Intent intent = new Intent(context, PreviewActivity.class);

				intent.putExtra("filedata", data);
				intent.putExtra("isFromCircleFriendActivity", true);
				context.startActivity(intent);
			} else {
				// 不支持预览
				WoXueApplication.mFileData = data;
				Intent intent = new Intent(context,
						PreviewOtherActivity.class);
				intent.putExtra("filedata", data);
				intent.putExtra("isFromCircleFriendActivity", true);
				context.startActivity(intent);

			}
		}
	}

	/**
	 * Chooses the preview screen from the file extension. Office and PDF files open the server
	 * preview URL in a web view; other files get the download URL.
	 */
	private void goToPreview(FileData fileData, String previewUrl,
			String downloadUrl) {
		String uri = fileData.getFilename();

		int dot = uri.lastIndexOf(".");

		if (dot >= 0) {
			// Lowercases the text after the last dot. Example: "report.PDF" gives "pdf" and opens
			// the web preview. A name ending in "." gives an empty type, and no screen opens.
			final String type = uri.substring(dot).toLowerCase()
					.replace(".", "");
			if (type.length() > 0) {
				if (type.equals("ppt") || type.equals("pptx")
						|| type.equals("doc") || type.equals("docx")
						|| type.equals("pdf")) {
					Intent intent = new Intent(context,
							PreviewWebViewActivity.class);
					intent.putExtra("previewUrl", previewUrl);
					intent.putExtra("title", uri);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							PreviewOtherActivity.class);
					intent.putExtra("downloadUrl", downloadUrl);
					intent.putExtra("isFromCircleFriendActivity",true);
					intent.putExtra("filedata", fileData);
					context.startActivity(intent);
				}
			}
		} else {
			// A name with no dot goes to the generic screen without the isFromCircleFriendActivity
			// flag set above.
			Intent intent = new Intent(context, PreviewOtherActivity.class);
			intent.putExtra("downloadUrl", downloadUrl);
			intent.putExtra("filedata", fileData);
			context.startActivity(intent);
		}

	}

	/**
	 * Reads the school and class from the message JSON and loads that class before opening the
	 * roster.
	 */
	private void intentStudentsActivity(StuCirBean stuCirBean) {
		MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(),MessageBean.class);

		getClassInfo(String.valueOf(messageBean.getSchoolId()), messageBean.getClassCode());

	}

	/**
	 * Shows a loading dialog, GETs the class details and opens StudentsActivity with them. The
	 * dialog is dismissed on success, on a parse failure and on a network error.
	 */
	private void getClassInfo(final String schoolId,final String classCode) {
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.show(LoadingType.LOADING, R.string.progressing);

		String classInfoUrl = Constant.ClassInfoUrl
				+ "accessToken="
				+ loginBean.getAccessToken()
				+ "&appId=YOUR_APP_ID&deviceId="
				+ Utils.getDeviceId(context)
				+ "&schoolId="
				+ schoolId
				+ "&classCode="
				+ classCode
				+ "&appVersion="
				+ Utils.getVersionName(context);

		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,
				classInfoUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Trace.d(response.toString());
							// The whole response body is parsed as a ClassDetailInfoBean; schoolId
							// must parse as an integer for the ContinueClassBean.
							ClassDetailInfoBean classDetailInfoBean = JsonUtil.fromJson(response, ClassDetailInfoBean.class);
							Trace.d("classDetailInfoBean"+classDetailInfoBean.toString());
							Intent intent = new Intent(context , StudentsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("numPress", 3);
							bundle.putSerializable("classdetailinfobean", classDetailInfoBean);
							ContinueClassBean continueClassBean = new ContinueClassBean();
							continueClassBean.setClassCode(classCode);
							continueClassBean.setSchoolId(Integer.parseInt(schoolId));
							bundle.putSerializable("continueclassbean", continueClassBean);
							intent.putExtras(bundle);
							context.startActivity(intent);

						} catch (Exception e) {
							Trace.d(e.toString());
						}
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						Trace.e(error.toString());
					}
				});

		mQueue.add(mStringRequest);

	}

	/**
	 * Opens a student's info page from the message JSON. When that JSON does not parse into a
	 * MessageBean, an empty Student is sent without class or school.
	 */
	private void intentStudentInfoActivity(StuCirBean stuCirBean) {

		MobclickAgent.onEvent(context, UmengUtil.TONGXUEXIANGQING_XIAOXI);
		
		Student student=new Student();
		
		MessageBean messageBean = JsonUtil.fromJson(stuCirBean.getMessage(),
				MessageBean.class);
		if (messageBean!=null) {
			student.setStudentName(messageBean.getStudentName());
			student.setStudentCode(messageBean.getStudentCode());
			student.setUserId(messageBean.getStudentUserId());
		}
		
		Intent intent = new Intent(context, StudentInfoActivity.class);
		intent.putExtra("student", student);
		intent.putExtra("sendUserID", stuCirBean.getSendUserId());
		if (messageBean != null) {
			intent.putExtra("classcode", messageBean.getClassCode());
		}
		intent.putExtra("msgType", "9");
		if (messageBean != null) {
			intent.putExtra("schoolId",String.valueOf(messageBean
					.getSchoolId()));
		}

		context.startActivity(intent);
	}

	/**
	 * Lists the classes the post was sent to, passing the raw receiver value.
	 */
	private void intentSendHaveClassesActivity(StuCirBean stuCirBean) {

		intent = new Intent(context, SendHaveClassesActivity.class);
		intent.putExtra("ReceiveUserId", stuCirBean.getReceiveUserId());
		context.startActivity(intent);

	}

	/**
	 * Opens the "who viewed" list for this message id.
	 */
	private void intentSendHaveClassesCntActivity(StuCirBean stuCirBean) {

		intent = new Intent(context, SendHaveClassesCntActivity.class);
		intent.putExtra("title", "谁看了我");
		intent.putExtra("MsgId", stuCirBean.getId());
		context.startActivity(intent);

	}

	/**
	 * Opens the ranking list for this post type and sender; the post must have a send user, whose
	 * code is read.
	 */
	private void intentRankingListActivity(StuCirBean stuCirBean) {
		
		MobclickAgent.onEvent(context,UmengUtil.GONGZHONGZHANGHAO);
		
		intent = new Intent(context, RankingListActivity.class);
		intent.putExtra("type", stuCirBean.getMsgTypeCode());
		intent.putExtra("userName", stuCirBean.getSendUserName());
		intent.putExtra("sysId", stuCirBean.getSendUser().getCode());
		context.startActivity(intent);

	}

	/**
	 * Points the avatar and name of a row at the sender's teacher profile, replacing any handlers
	 * left from a recycled row.
	 */
	private void setOnTeahcher(ViewHolder holder, final StuCirBean stuCirBean) {
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentTeacherInfoActivity(stuCirBean);
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentTeacherInfoActivity(stuCirBean);
			}
		});
	}
	
	/**
	 * Same two views as setOnTeahcher, but they open the ranking list instead.
	 */
	private void setOnHelper(ViewHolder holder, final StuCirBean stuCirBean) {
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentRankingListActivity(stuCirBean);
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentRankingListActivity(stuCirBean);
			}
		});
	}
	

	/**
	 * Logs a different analytics event depending on fromType, then opens the sender's teacher
	 * profile.
	 */
	private void intentTeacherInfoActivity(StuCirBean stuCirBean) {
		if (fromType == 1) {
			MobclickAgent.onEvent(context, UmengUtil.ZUOCELAOSHI);
		} else {
			MobclickAgent.onEvent(context, UmengUtil.JIAOSHIXIANGQINGZUOCE);
		}
		intent = new Intent(context, TeacherInfoActivity.class);
		intent.putExtra("userId", stuCirBean.getSendUserId());
		context.startActivity(intent);

	}
	
	
	/**
	 * 删除消息
	 * 
	 * @throws Exception
	 */
	private void deleteMessage(final String accessToken,
			final String id) throws Exception {

		// POSTs the token and message id plus the statistics parameters StatisticsUtil adds; the
		// response is only logged.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest mStringRequest = new StringRequest(Request.Method.POST,
				Constant.RemoveMessage, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("delMsg",response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e(error.toString());
					}
				}) {
			protected HashMap<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				try {
					map.put("accessToken", accessToken);
					map.put("MessageId", id);
					map = StatisticsUtil.addCommentParam(context, map);
				} catch (Exception e) {
					Trace.e(e.toString());
				}
				return map;
			}
		};
		mQueue.add(mStringRequest);

	}

	/**
	 * Binds post text to the expandable view; the expand listener is empty, and a long press
	 * copies the full text to the clipboard.
	 */
	private void setContent(final ExpandableTextView expand_text_view,
			String content, final int position) {
		expand_text_view
				.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
					@Override
					public void onExpandStateChanged(TextView textView,
							boolean isExpanded) {
					}

				});

		// The text is set after the listeners. mCollapsedStatus is keyed by position, so a
		// recycled row shows the expand state of the post it now holds.
		expand_text_view
				.setOnLongStateListener(new ExpandableTextView.OnLongStateListener() {
					@Override
					public void onLongStateChanged(final TextView textView) {
						Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT)
								.show();
						ClipboardManager cmb = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(textView.getText().toString());
					}
				});

		// 将内容设置到控件中
		expand_text_view.setText(content, mCollapsedStatus, position);
	}

	/**
	 * Decides whether the sender sees the viewer icon or the view count. Everyone else gets both
	 * hidden, with the count INVISIBLE so it keeps its space.
	 */
	private void isShowStus(ViewHolder viewHolder, String userId, String receiveUserId, String msgCode,RealmList<PicturesBean>pics){
		viewHolder.iv_stus.setVisibility(View.GONE);
		viewHolder.tv_stus.setVisibility(View.INVISIBLE);
		if (userId != null && userId.equals(loginBean.getUserId())) {
			// Type "6" with pictures shows the count; without pictures it shows the icon instead.
			if ("6".equals(msgCode)){
				if(pics != null && pics.size()>0){
					viewHolder.iv_stus.setVisibility(View.GONE);
					viewHolder.tv_stus.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_stus.setVisibility(View.VISIBLE);
					viewHolder.tv_stus.setVisibility(View.GONE);
				}
			}else {
				if (!TextUtils.isEmpty(receiveUserId)) {
					// The count shows only when receiveUserId parses as a list of
					// ClassesAllSendParameters; a parse failure hides it again.
					try {
						// 能解析为班级列表时显示查看人数
						JsonUtil.fromJson(receiveUserId, new TypeToken<ArrayList<ClassesAllSendParameters>>(){}.getType());
						viewHolder.iv_stus.setVisibility(View.GONE);
						viewHolder.tv_stus.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						viewHolder.iv_stus.setVisibility(View.GONE);
						viewHolder.tv_stus.setVisibility(View.INVISIBLE);
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	// 判空 是否显示赞 删除
	private void isshow(ViewHolder viewHolder, String userId, boolean isshow) {
		// With true, delete and like controls show only for the sender. With false they hide for
		// everyone. Delete turns INVISIBLE, keeping its space, while the like parts turn GONE.
		if (isshow) {
			if (TextUtils.isEmpty(userId)) {
				userId = "";
			}

			if (userId.equals(loginBean.getUserId())) {
				viewHolder.tv_del.setVisibility(View.VISIBLE);
				viewHolder.iv_zan.setVisibility(View.VISIBLE);
				viewHolder.lila_zan.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_del.setVisibility(View.INVISIBLE);
				viewHolder.iv_zan.setVisibility(View.GONE);
				viewHolder.lila_zan.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tv_del.setVisibility(View.INVISIBLE);
			viewHolder.iv_zan.setVisibility(View.GONE);
			viewHolder.lila_zan.setVisibility(View.GONE);
		}

	}
	
	/**
	 * isMySelf selects a two-item or a one-item action sheet for a comment's text.
	 */
	private void showCommentDialog(boolean isMySelf,final String textView){
		if (isMySelf) {
			ActionSheetDialog dialog = new ActionSheetDialog(context)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem(context.getString(R.string.copy),
								SheetItemColor.Black,
								new OnSheetItemClickListener() 
			{
				@Override
				public void onClick(int which) 
				{
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(textView);
				}
			}).addSheetItem(context.getString(R.string.delete),
								SheetItemColor.Black,
								new OnSheetItemClickListener() 
			{
				@Override
				public void onClick(int which) 
				{
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(textView);
				}
			});
			dialog.show();
		} else {
			ActionSheetDialog dialog = new ActionSheetDialog(context)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem(context.getString(R.string.copy),SheetItemColor.Black,new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Fills the like line: an icon, then each liker's name as a clickable span, separated by
	 * commas. Example: likers A and B give icon, "A", ",", "B".
	 */
	private void setZan(RealmList<UserBean> userBeans,ZanTextView tv_zan,ImageView iv_zan,LinearLayout lila_zan,StuCirBean stuCirBean) {

		if (userBeans != null && userBeans.size() > 0 ) {
			tv_zan.setVisibility(View.VISIBLE);
			iv_zan.setVisibility(View.VISIBLE);
			lila_zan.setVisibility(View.VISIBLE);
			// setText first replaces any text left from a recycled row; the names are appended
			// after it.
			tv_zan.setText(transferBiaoQing(R.mipmap.ico_item_zan));
			
			for (int i =0;i<userBeans.size();i++){
				Student student = new Student();
				student.setUserId(userBeans.get(i).getUserId());
				student.setStudentName(userBeans.get(i).getName());
				student.setStudentCode(userBeans.get(i).getStudentCode());
				// No comma before the first name, so there is no leading separator.
				if (i==0) {
					tv_zan.append(getClickableSpan(userBeans.get(i).getName(),
							student,stuCirBean));
				}else{
					tv_zan.append(",");
					tv_zan.append(getClickableSpan(userBeans.get(i).getName(),
							student,stuCirBean));
				}
			}
					// Without LinkMovementMethod the ClickableSpans would draw but not react to
					// taps.
					tv_zan.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			iv_zan.setVisibility(View.GONE);
			lila_zan.setVisibility(View.GONE);
			tv_zan.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Wraps one name in a Clickable span across its whole length; a tap opens that student's info,
	 * but only for the post's sender.
	 */
	private SpannableString getClickableSpan(String str,final Student student,final StuCirBean stuCirBean) {

		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loginBean.getUserId().equals(stuCirBean.getSendUserId())) {
					return;
				}
				intent = new Intent(context, StudentInfoActivity.class);
				intent.putExtra("sendUserID", stuCirBean.getSendUserId());
				intent.putExtra("student", student);
				context.startActivity(intent);
			}
		};

		SpannableString spanableInfo = new SpannableString(str);
		final int end = spanableInfo.length();
		spanableInfo.setSpan(new Clickable(l), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;

	}
	
	
	/** 图片缓存 */
	public class BitmapCache implements ImageCache {

		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// 10 MB budget measured in bytes by sizeOf, so the least recently used bitmaps are
			// dropped once the total goes over it.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Byte size of the bitmap. Example: a 100 by 100 ARGB_8888 bitmap has 400
					// bytes per row, so 40,000 bytes.
					return value.getRowBytes() * value.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}

	/**
	 * Child views of one row, looked up once in getView and reused while the row is recycled.
	 */
	class ViewHolder { // 头布局
		ImageView iv_photo; // 头像
		TextView tv_name; // 姓名

		ExpandableTextView expand_text_view; // 文字布局
		// 图片布局
		LinearLayout view_pic;

		NineGridlayout iv_more_pic;
		CustomImageView iv_one_pic;

		// 分享的消息布局
		LinearLayout lila_share_msg;
		ImageView iv_pic;
		TextView tv_title;

		// 尾布局
		TextView tv_time; // 时间
		ImageView iv_stus;
		TextView tv_stus;
		TextView tv_del;

		ImageView iv_zan;
		ImageView iv_comment;
		LinearLayout lv_comment;
		View line;
		ImageView iv_share;
		LinearLayout lila_zan;
		ZanTextView tv_zan;

		LinearLayout lila_content;
		TextView tv_content_title;
		TextView tv_content_content;

		LinearLayout lila_send_again;
		ImageView iv_send_again;
		TextView tv_send_again;
	}
	
	/**
	 * Resolves the src of an img tag as a drawable resource id, so it only works with the numeric
	 * ids that transferBiaoQing writes.
	 */
	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
	    @Override
	    public Drawable getDrawable(String source) {
	        int id = Integer.parseInt(source);
	        //根据id从资源文件中获取图片对象
	        Drawable d = context.getApplicationContext().getResources().getDrawable(id);
	        d.setState(new int[]{id});
	        // Html needs bounds on the drawable; the intrinsic size is used, so the icon shows at
	        // its natural size.
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        return d;
	    }
	};
	
	/**
	 * Produces a Spanned holding only the image for this resource id, used as the like icon at the
	 * start of the like line.
	 */
	public CharSequence transferBiaoQing(int bqId){
		return Html.fromHtml("<img src=\"" + bqId + "\">", imageGetter, null);
	}
	
	/**
	 * ClickableSpan's onClick(View) has the same signature as View.OnClickListener's, so one
	 * method serves both and forwards to the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener{
		private final View.OnClickListener mListener;
		
		public Clickable(View.OnClickListener l) {
			mListener = l;
		}
		
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the name in title_bg with no underline, matching how names are colored in
			// comments.
			ds.setColor(context.getResources().getColor(R.color.title_bg));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Returns the comment view set in the last comment click, or null before any comment has been
	 * tapped.
	 */
	public View getPositionView() {
		return this.mView;
	}

}
