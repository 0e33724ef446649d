/*
 * Renders one text entry of a homework thread as a compound view. init inflates a child layout and
 * passes the content through EmotionView.getEmotionHtml. The resulting HTML's image sources are
 * parsed as drawable resource ids. A resend icon is shown when the entry is not yet uploaded. A
 * long press on the inflated layout opens a one-button delete popup above the pressed view. Resend
 * and delete are both reported through HomeWorkTextCallBack. init must run before setIsShowDelete
 * or upLoadSuccessed, because those use the views init creates.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeWorkTextView extends LinearLayout{
	private LinearLayout viewParent;
	private ImageView sendErrorImg;
	private TextView pizhuText;
	private HomeWorkTextCallBack callBack;
	private Context context;
	/**
	 * Empty until init stores the caller's id; getTimeId and the resend callback return this
	 * value.
	 */
	private String timeId = "";
	private boolean isShowDelete = true;
	public HomeWorkTextView(Context context) {
		super(context);
	}
	public HomeWorkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HomeWorkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public HomeWorkTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	/**
	 * The constructors set no fields, so context, callBack and all child views stay null until
	 * this runs. Each call inflates and adds another copy of the layout as a child of this
	 * LinearLayout.
	 */
	public void init(String timeIdt, Context contextt,final String content,boolean isUploaded,final HomeWorkTextCallBack callBackt){
		context = contextt;
		timeId = timeIdt;
		callBack = callBackt;
		viewParent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_homeworktextview, null);
		sendErrorImg = (ImageView) viewParent.findViewById(R.id.sendErrorImg);
		pizhuText = (TextView) viewParent.findViewById(R.id.pizhuText);
		
		//——————这段代码是用于TextView中显示图片——————
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, Utils.dip2px(context,20), Utils.dip2px(context, 20)); // 设置边界
				return d;
			}
		};
		pizhuText.setText(Html.fromHtml(EmotionView.getEmotionHtml(content), imgGetter, null));
		
		
		// Entries not yet uploaded show the resend icon. Tapping it returns the stored timeId and
		// the original content so the owner can retry.
		if (isUploaded) {
			sendErrorImg.setVisibility(View.GONE);
		}else {
			sendErrorImg.setVisibility(View.VISIBLE);
			sendErrorImg.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					VdsAgent.onClick(this, arg0);
					callBack.afterReSend(timeId,content);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		// Delete starts enabled after every init; callers turn it off later with
		// setIsShowDelete(false).
		setIsShowDelete(true);
		addView(viewParent);
	}

	public boolean getIsShowDelete() {
		return isShowDelete;
	}
	/**
	 * Swaps the long-press listener on the inflated layout, so it needs init to have run. Passing
	 * false removes the listener entirely.
	 */
	public void setIsShowDelete(boolean isShowDeletet) {
		isShowDelete = isShowDeletet;
		if (isShowDeletet) {
			viewParent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view)
				{
					// A new label and popup are built on every long press instead of being kept in
					// fields.
					TextView deleteView = new TextView(context);
					deleteView.setText("删除");
					LayoutParams dellp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					deleteView.setLayoutParams(dellp);
					deleteView.setTextColor(context.getResources().getColor(R.color.white));
					deleteView.setBackgroundResource(R.mipmap.ic_homework_deletebg);
					deleteView.setTextSize(15);
					deleteView.setPadding(Utils.dip2px(context,19), Utils.dip2px(context,10), Utils.dip2px(context,19), Utils.dip2px(context,11));
					deleteView.setGravity(Gravity.CENTER);

					final PopupWindow popupWindow = new PopupWindow(deleteView,
							WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);

					deleteView.setOnClickListener(new OnClickListener()
					{
						@Override
						@Instrumented
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							VdsAgent.onClick(this, v);
							// The popup is dismissed before the owner is notified, so it is
							// already gone if the owner removes this view in afterClickDelete.
							popupWindow.dismiss();
							callBack.afterClickDelete();
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					// 设置背景
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 使其获取焦点
					popupWindow.setFocusable(true);
					// 设置允许在外点击消失
					popupWindow.setOutsideTouchable(true);
					// The offset grows with the text height: 60 dp for one line plus 23 dp per
					// extra line. A 3-line entry gives 60 + 2 * 23 = 106 dp. That value is negated
					// to lift the popup above the bottom of the pressed view.
					int cnt = pizhuText.getLineCount();
					int dipCnt = 60+(cnt-1)*23;//动态设置删除按钮距离TextView顶部的距离
					int yOffset = -Utils.dip2px(context, dipCnt);
					VdsAgent.showAsDropDown(popupWindow, view, 0, yOffset);
					// Returning false reports the long press as not consumed, unlike
					// HomeWorkVoice, which returns true.
					return false;
				}
			});
		}else {
			viewParent.setOnLongClickListener(null);
		}

	}
	public String getTimeId() {
		return timeId;
	}
	public void upLoadSuccessed() {
		sendErrorImg.setVisibility(View.GONE);
	}
	/**
	 * Implemented by the view's owner. afterReSend receives the id and raw text needed to retry.
	 * afterClickDelete passes nothing, so the listener given to each instance's init is the only
	 * link back to that instance.
	 */
	public interface HomeWorkTextCallBack{
		void afterReSend(String timeId,String content);
		void afterClickDelete();
	}
}
