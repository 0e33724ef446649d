/*
 * Builds the rows of a list of ModuleDetailEntity items and wires each row's taps to the screen
 * that opens that item. getView inflates a row for a position once. It fills the row's texts and
 * counts, picks which sub-views to show from status and msgTypeCode, attaches click listeners, and
 * stores the row in the views map. Later calls for the same position return that stored row
 * unchanged. setDataList replaces the data and empties the map, so it has to run before
 * notifyDataSetChanged for new data to appear. The constructor's schoolId, classCode and titleName
 * travel into the extras of several launched intents.
 */
package cn.drasato.woxue.teacher.adapter.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.MediaPlayActivity;
import cn.drasato.woxue.teacher.activity.WVBasicActivity;
import cn.drasato.woxue.teacher.activity.find.HomeWorkActivity;
import cn.drasato.woxue.teacher.activity.find.VoiceHomeWorkActivity;
import cn.drasato.woxue.teacher.activity.material.PopReaderListActivity;
import cn.drasato.woxue.teacher.bean.material.ModuleDetailEntity;
import cn.drasato.woxue.teacher.utils.IntentDataUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 until setDataList is called. setDataList stores the
	 * caller's list reference as it is, so passing null makes the next getCount throw a
	 * NullPointerException.
	 */
	private List<ModuleDetailEntity> dataList = new ArrayList<ModuleDetailEntity>();
	/**
	 * These three values are only read when building intents: schoolId goes out as "SchoolId",
	 * classCode as both "class_num" and "ClassCode", and titleName as "content".
	 */
	private String schoolId = "";
	private String classCode = "";
	private String titleName = "";
	private boolean isTurning = false;
	/**
	 * Loads the thumbnail into videoBg for rows whose msgTypeCode is "10". The loaded bitmap
	 * reaches the view through the callback given to display.
	 */
	private BitmapUtils bitmapUtils;
	// Inflated rows, cached per position
	private HashMap<String, View> views= new HashMap<String, View>();

	/**
	 * The context is held for the adapter's whole life and serves three uses: inflating rows,
	 * reading colors, and starting every activity the row listeners open.
	 */
	public ListAdapter(Context context, String schoolId, String classCode, String titleName) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.schoolId = schoolId;
		this.classCode = classCode;
		this.titleName = titleName;
		bitmapUtils = new BitmapUtils(context);

	}
	/**
	 * Swaps the list reference and clears the views cache, so rows are rebuilt from the new
	 * data. This method does not call notifyDataSetChanged.
	 */
	public void setDataList(List<ModuleDetailEntity> dataList) {
		this.dataList = dataList;
		views.clear();

	}

	@Override
	public int getCount() {
		// Sized from the current list, while rows come from the views cache. If the list is
		// changed in place without setDataList, the count changes but cached positions keep their
		// old content.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the entity, so a caller that needs the entity has to
		// index the list it passed to setDataList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are keyed by position and the convertView offered by the list is ignored. Each
		// position is inflated once and kept until setDataList is called, so memory grows with the
		// number of positions shown.
		if (views.containsKey(String.valueOf(position))) {
			// The stored row is returned with the texts and listeners bound when it was first
			// built, even if the entity at this position has since changed.
			convertView = (View)views.get(String.valueOf(position));
		} else {

			final ModuleDetailEntity entity = dataList.get(position);

			// Inflated with a null parent, so the root layout parameters declared in
			// item_materiallist are not applied against the list.
			convertView = inflater.inflate(R.layout.item_materiallist, null);
			TextView label = (TextView) convertView.findViewById(R.id.label);
			final TextView title = (TextView) convertView.findViewById(R.id.title);
			LinearLayout sb = (LinearLayout) convertView.findViewById(R.id.ll_sb);
			LinearLayout sb1 = (LinearLayout) convertView.findViewById(R.id.ll_sb1);
			TextView scores = (TextView) convertView.findViewById(R.id.scores);
			TextView toApproval = (TextView) convertView.findViewById(R.id.toApproval);
			RelativeLayout videoRL = (RelativeLayout) convertView.findViewById(R.id.videoRL);
			ImageView lock = (ImageView) convertView.findViewById(R.id.lock);
			ImageView videoBg = (ImageView) convertView.findViewById(R.id.videoBg);
			TextView coding = (TextView) convertView.findViewById(R.id.coding);
			TextView finishCnt = (TextView) convertView.findViewById(R.id.finishCnt);
			TextView totalCnt = (TextView) convertView.findViewById(R.id.totalCnt);
			TextView finishCnt1 = (TextView) convertView.findViewById(R.id.finishCnt1);
			TextView totalCnt1 = (TextView) convertView.findViewById(R.id.totalCnt1);

			// Both count pairs get the same numbers, because either the sb or the sb1 container
			// may end up visible below. For example, 12 finished of 30 shows "12" and "30" in
			// both.
			label.setText(entity.getLabel());
			title.setText(entity.getTitle());
			finishCnt.setText(String.valueOf(entity.getStudentFinishedCnt()));
			totalCnt.setText(String.valueOf(entity.getStudentTotalCnt()));
			finishCnt1.setText(String.valueOf(entity.getStudentFinishedCnt()));
			totalCnt1.setText(String.valueOf(entity.getStudentTotalCnt()));
			TextView bzTitle = (TextView) convertView.findViewById(R.id.tv_bz_title);
			TextView videoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
			TextView gxTitle = (TextView) convertView.findViewById(R.id.tv_gx_title);
			LinearLayout bzLayout = (LinearLayout) convertView.findViewById(R.id.ll_bz);
			LinearLayout videoLayout = (LinearLayout) convertView.findViewById(R.id.ll_video);
			LinearLayout gxLayout = (LinearLayout) convertView.findViewById(R.id.ll_gx);
			// Sets defaults first: sb shown, and sb1 plus the three homework sub-layouts hidden.
			// Each branch below changes only what differs from these.
			sb.setVisibility(View.VISIBLE);
			sb1.setVisibility(View.GONE);
			bzLayout.setVisibility(View.GONE);
			gxLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);

			// Status -1 is tested before msgTypeCode, so it decides the display alone. A "21" row
			// with status -1 shows the lock and never gets its scores text. Its click listener is
			// still chosen by msgTypeCode further down.
			if (entity.getStatus() == -1){
				lock.setVisibility(View.VISIBLE);
				toApproval.setVisibility(View.GONE);
				videoRL.setVisibility(View.GONE);
				title.setTextColor(context.getResources().getColor(R.color.click_press));
				coding.setVisibility(View.GONE);
			}else if (entity.getMsgTypeCode().equals("21")) {
				scores.setText(String.valueOf(entity.getScores()));
			}else if (entity.getMsgTypeCode().equals("10")){
				videoRL.setVisibility(View.VISIBLE);
				// Passes a null display config, so BitmapUtils uses its defaults. The anonymous
				// callback replaces the default step that would set the loaded bitmap on the view.
				bitmapUtils.display(videoBg, entity.getImgPath(), null, new BitmapLoadCallBack<ImageView>(){

					@Override
					public void onLoadCompleted(final ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						Bitmap b =bitmap;
						// Copies the bitmap without its last column and last row of pixels,
						// starting at (0,0). For example, 320x180 becomes 319x179. A source one
						// pixel wide or tall would give a zero size, which createBitmap rejects
						// with an exception.
						Bitmap bb = Bitmap.createBitmap(b, 0, 0, b.getWidth() - 1, b.getHeight() - 1);
						imageView.setImageBitmap(bb);

					}

					// On failure nothing is set, so videoBg keeps whatever the layout gave it.
					@Override
					public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

					}
				});
			}else if (entity.getMsgTypeCode().equals("10")){
				videoRL.setVisibility(View.VISIBLE);
				bitmapUtils.display(videoBg, entity.getImgPath(), null, new BitmapLoadCallBack<ImageView>(){

					@Override
					public void onLoadCompleted(final ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						Bitmap b =bitmap;
						Bitmap bb = Bitmap.createBitmap(b, 0, 0, b.getWidth() - 1, b.getHeight() - 1);
						imageView.setImageBitmap(bb);

					}

					@Override
					public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

					}
				});
			}else if (entity.getMsgTypeCode().equals("23")) {
				// For type "23", only toApproval is hidden; sb and the count views stay as the
				// defaults set them.
				toApproval.setVisibility(View.GONE);
			}else if (entity.getMsgTypeCode().equals("20")) {
				// Type "20" swaps the sb counts for sb1 and always shows the bz section. The gx
				// and video sections depend on the checks below.
				sb.setVisibility(View.GONE);
				sb1.setVisibility(View.VISIBLE);
				bzTitle.setText("普通作业");
				bzLayout.setVisibility(View.VISIBLE);
				// The gx section appears when either condition holds. Its status-2 click handler
				// below, though, acts only on hasAttachSubject.
				if (entity.getHasAttachSubject() == 1 || !TextUtils.isEmpty(entity.getLattachLink())) {
					gxTitle.setText("个性化作业");
					gxLayout.setVisibility(View.VISIBLE);
				} else {
					gxLayout.setVisibility(View.GONE);
				}
				// Shown when hasVideo is 1 or an lvideo id exists. Which of the two ids is played
				// depends on status and hasVideo in the handlers below.
				if (entity.getHasVideo() == 1 || !TextUtils.isEmpty(entity.getLvideoID())) {
					videoTitle.setText("视频作业");
					videoLayout.setVisibility(View.VISIBLE);
				} else {
					videoLayout.setVisibility(View.GONE);
				}
			}

			// Chooses where taps land. Types "21", "10" and "23" get one listener on the whole row
			// in the final else. Type "20" gets three sub-layout listeners and none on the row.
			// Every other type gets the whole-row listener in the inner else.
			if (!entity.getMsgTypeCode().equals("21") && !entity.getMsgTypeCode().equals("10") && !entity.getMsgTypeCode().equals("23")) {
				if (entity.getMsgTypeCode().equals("20")) {
					// With status 2, the bz, video and gx sections open web pages or video. Any
					// other status sends both bz and gx taps to HomeWorkActivity.
					if (entity.getStatus() == 2) {
						bzLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								// Each handler starts with onClickEventEnter and ends with
								// onClickEventExit. Any new statements belong between the two so
								// the pair stays matched on the normal path.
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// Opens h5Url in WVBasicActivity with the entity title and
								// isTransTitleBar set to false. Every web-view launch in this
								// adapter uses this same extras shape.
								Intent intent = new Intent(context, WVBasicActivity.class);
								intent.putExtra("url", entity.getH5Url());
								intent.putExtra("Title", entity.getTitle());
								intent.putExtra("isTransTitleBar",false);
		                        if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
								NBSEventTraceEngine.onClickEventExit();
							}
						});
						videoLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// Plays videoCCID when hasVideo is 1, otherwise lvideoID when it
								// is non-empty.
								if (entity.getHasVideo() == 1) {
									Intent intent = new Intent(context, MediaPlayActivity.class);
									intent.putExtra("videoId", entity.getVideoCCID());
									intent.putExtra("videoTitle", entity.getVideoTitle());
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								} else if (!TextUtils.isEmpty(entity.getLvideoID())) {
									Intent intent = new Intent(context, MediaPlayActivity.class);
									intent.putExtra("videoId", entity.getLvideoID());
									intent.putExtra("videoTitle", entity.getLvideoTitle());
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
						gxLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// Acts only when hasAttachSubject is 1. A gx section shown just
								// because lattachLink is non-empty starts nothing when tapped in
								// status 2.
								if (entity.getHasAttachSubject() == 1) {
									Intent intent = new Intent(context, WVBasicActivity.class);
									intent.putExtra("url", entity.getAttachLink());
									intent.putExtra("Title", entity.getTitle());
									intent.putExtra("isTransTitleBar",false);
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
					} else {
						bzLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// The HomeWorkActivity launch carries msgTypeCode, messageId, the
								// adapter's titleName, classCode under two keys, tpsLink as
								// "tpsTestUrl", and schoolId. The gx handler and the whole-row
								// handler build the same set.
								Intent intent = new Intent();
								intent.setClass(context, HomeWorkActivity.class);
								intent.putExtra("msgTypeCode", entity.getMsgTypeCode());
								intent.putExtra("messageId", entity.getMessageId());
								intent.putExtra("content", titleName);
								intent.putExtra("class_num", classCode);
								intent.putExtra("tpsTestUrl", entity.getTpsLink());
								intent.putExtra("SchoolId", schoolId);
								intent.putExtra("ClassCode", classCode);
		                        if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
								NBSEventTraceEngine.onClickEventExit();
							}
						});
						videoLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// Outside status 2 only lvideoID is played and videoCCID is never
								// used. A row shown because hasVideo is 1 but with an empty
								// lvideoID starts nothing when tapped.
								if (!TextUtils.isEmpty(entity.getLvideoID())){
									Intent intent = new Intent(context, MediaPlayActivity.class);
									intent.putExtra("videoId", entity.getLvideoID());
									intent.putExtra("videoTitle", entity.getLvideoTitle());
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
						gxLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								VdsAgent.onClick(this, v);
								// Same target and extras as the bz handler, so in this status both
								// sections lead to the same screen.
								Intent intent = new Intent();
								intent.setClass(context, HomeWorkActivity.class);
								intent.putExtra("msgTypeCode", entity.getMsgTypeCode());
								intent.putExtra("messageId", entity.getMessageId());
								intent.putExtra("content", titleName);
								intent.putExtra("class_num", classCode);
								intent.putExtra("tpsTestUrl", entity.getTpsLink());
								intent.putExtra("SchoolId", schoolId);
								intent.putExtra("ClassCode", classCode);
		                        if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
								NBSEventTraceEngine.onClickEventExit();
							}
						});
					}
				} else {
					// Whole-row listener for types outside "21", "10", "23" and "20". It sits on
					// convertView itself, so it is stored in the cache with the row.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							VdsAgent.onClick(this, v);
							// A messageId that is empty or exactly "0" shows a short toast instead
							// of opening anything. getMessageId must not return null, since equals
							// is called on it.
							if (entity.getMessageId().equals("") || entity.getMessageId().equals("0")) {
								Toast toast = Toast.makeText(context, "资料还没下发，再等一等吧~", Toast.LENGTH_SHORT);
		                        if (toast instanceof Toast){
		                            VdsAgent.showToast(toast);
		                        }else {
		                            toast.show();
		                        }
							} else {
								// Status 2 opens tpsLink in the web view. Any other status opens
								// HomeWorkActivity with the shared extras.
								if (entity.getStatus() == 2) {
									Intent intent = new Intent(context, WVBasicActivity.class);
									intent.putExtra("url", entity.getTpsLink());
									intent.putExtra("Title", entity.getTitle());
									intent.putExtra("isTransTitleBar",false);
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								}else {
									Intent intent = new Intent();
									intent.setClass(context, HomeWorkActivity.class);
									intent.putExtra("msgTypeCode", entity.getMsgTypeCode());
									intent.putExtra("messageId", entity.getMessageId());
									intent.putExtra("content", titleName);
									intent.putExtra("class_num", classCode);
									intent.putExtra("tpsTestUrl", entity.getTpsLink());
									intent.putExtra("SchoolId", schoolId);
									intent.putExtra("ClassCode", classCode);
		                            if (context instanceof Context){
		                                VdsAgent.startActivity(context,intent);
		                            }else {
		                                context.startActivity(intent);
		                            }
								}
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}
			} else {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						VdsAgent.onClick(this, v);
						// The same empty-or-"0" messageId guard applies to types "21", "10" and
						// "23" before any launch.
						if (entity.getMessageId().equals("") || entity.getMessageId().equals("0")) {
							Toast toast = Toast.makeText(context, "资料还没下发，再等一等吧~", Toast.LENGTH_SHORT);
		                    if (toast instanceof Toast){
		                        VdsAgent.showToast(toast);
		                    }else {
		                        toast.show();
		                    }
						} else {
							// Type "21" opens VoiceHomeWorkActivity with IS_FROM_PUSH set to true.
							// resId is passed as paperId, the title as paperName, and the status
							// is passed through.
							if (entity.getMsgTypeCode().equals("21")) {
								Intent intent = new Intent();
								intent.putExtra("messageId", entity.getMessageId());
								intent.putExtra("SchoolId", schoolId);
								intent.putExtra("ClassCode", classCode);
								intent.putExtra(IntentDataUtil.IS_FROM_PUSH, true);
								intent.putExtra("paperId", entity.getResId());
								intent.putExtra("paperName", entity.getTitle());
								intent.putExtra("status", entity.getStatus());
								intent.setClass(context, VoiceHomeWorkActivity.class);
		                        if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
							}
							else if (entity.getMsgTypeCode().equals("10")) {
								// Type "10" plays ccId titled with ccContent. These fields differ
								// from videoCCID and lvideoID, which type "20" rows use.
								Intent intent = new Intent(context, MediaPlayActivity.class);
								intent.putExtra("videoId", entity.getCcId());
								intent.putExtra("videoTitle", entity.getCcContent());
		                        if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
							} else if (entity.getMsgTypeCode().equals("23")) {
								// PopReaderListActivity reads capitalized keys, "ResId" and
								// "MessageId", unlike the lower-case "messageId" sent to the other
								// screens.
								Intent intent = new Intent(context, PopReaderListActivity.class);
								intent.putExtra("Title", entity.getTitle());
								intent.putExtra("ResId", entity.getResId());
								intent.putExtra("MessageId", entity.getMessageId());
								intent.putExtra("status", entity.getStatus());
								if (context instanceof Context){
		                            VdsAgent.startActivity(context,intent);
		                        }else {
		                            context.startActivity(intent);
		                        }
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			// Stored only after all listeners are attached, so a cached row keeps them for as long
			// as the row stays in the map.
			views.put(String.valueOf(position),convertView);
		}
		return convertView;
	}


}
