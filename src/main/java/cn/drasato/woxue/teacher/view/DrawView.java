/*
 * A touch drawing surface that paints red line strokes onto a bitmap, optionally over a background
 * image loaded from a local path, and shows that bitmap through a display matrix that two-finger
 * pinches zoom and pan. Each one-finger stroke is kept as a list of segments whose endpoints are
 * stored as fractions of the fit size. saveStepList plus the nowStepCnt cursor form an undo and
 * redo history: previousStep rebuilds the bitmap from the background up to the cursor, nextStep
 * replays one step, and a new stroke or clearDraw drops every step past the cursor. After each
 * finger lift the registered DrawInterface learns whether undo and redo are possible.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.drasato.woxue.teacher.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {
	private Paint mPaint = null;
	private Bitmap mBitmap = null;
	private Canvas mBitmapCanvas = null;
	private Bitmap backgroundBit;
	private DrawInterface callBackInterface;
	private String localUrl = "";
	/**
	 * Native size of the decoded background, read by reSize before any fit scaling.
	 */
	private int mBitmapWidth;
	private int mBitmapHeight;

	/**
	 * Number of history steps currently applied; entries at index nowStepCnt and beyond are the
	 * redo tail.
	 */
	private int nowStepCnt = 0;
	private List<SaveStep> saveStepList;
	/**
	 * The stroke being recorded between finger down and finger up; set to null once it is
	 * committed to the history.
	 */
	private SaveStep nextStep;

	// 设置最大放大尺寸
	private int maxW = 0;
	/**
	 * When nonzero, these replace the screen width and height as the box that reSize fits the
	 * image into.
	 */
	private int maxH = 0;

	/**
	 * A zoom-in is ignored once the scaled width or height would reach these limits.
	 */
	private int maxWith = 3500;
	private int maxHeight = 3500;

	// 填充宽度
	private int fitWidth = 0;
	// 填充高度
	private int fitHeight = 0;

	// 当前显示宽度
	private int nowWidth = 0;
	// 当前显示高度
	private int nowHeight = 0;

	/**
	 * Screen offset of the displayed bitmap's top-left corner; touch coordinates subtract it
	 * before being divided by the displayed size.
	 */
	private int leftMove = 0;
	private int topMove = 0;
	/**
	 * Last position of the second finger; zero is treated as unset by the two-finger branch of
	 * onTouchEvent.
	 */
	private float secondStartX;
	private float secondStartY;

	// 1 画线，2 移动位置
	private int moveState = 1;

	// 敏感度
	private int sensitivity = 1;

	private float startX;
	private float startY;

	// 缩放倍数
	private float scaleCnt = 1f;
	/**
	 * Maps the bitmap to the view in onDraw; reSize resets it, and pinch zooming and panning
	 * append to it.
	 */
	private Matrix matrix;

	/**
	 * Every constructor builds the default 2000 by 2000 drawing bitmap, an empty history and an
	 * identity matrix.
	 */
	public DrawView(Context context) {
		super(context);
		initCanvas();
		saveStepList = new ArrayList<SaveStep>();
		matrix = new Matrix();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCanvas();
		saveStepList = new ArrayList<SaveStep>();
		matrix = new Matrix();
	}

	public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCanvas();
		saveStepList = new ArrayList<SaveStep>();
		matrix = new Matrix();
	}

	public DrawView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCanvas();
		saveStepList = new ArrayList<SaveStep>();
		matrix = new Matrix();
	}

	/**
	 * 传入回调接口
	 * 
	 * @param callBack
	 *            回调接口
	 */
	public void setDrawInterface(DrawInterface callBack) {
		this.callBackInterface = callBack;
	}

	public interface DrawInterface {
		/**
		 * 前进之后，可否前进，后退
		 * 
		 * @param isCanPrevious
		 *            是否可以后退
		 * 
		 * @param isCanNext
		 *            是否可以前进
		 */
		public void afterDrawLine(boolean isCanPrevious, boolean isCanNext);
	}

	/**
	 * 加载背景图片
	 * 
	 * @param url
	 *            本地图片路径
	 * @param isResize
	 *            是否按屏幕重新计算大小
	 */
	public void setLocalUrl(String url, boolean isResize) {
		// If decoding throws, backgroundBit stays null and the canvas and sizes are left as they
		// were.
		localUrl = url;

		backgroundBit = null;

		try {
			backgroundBit = Bimp.revitionImageSize(localUrl, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (backgroundBit != null) {
			mBitmapHeight = backgroundBit.getHeight();
			mBitmapWidth = backgroundBit.getWidth();
			if (isResize) {
				reSize();
			} else {
				// The image is drawn at native size into the existing bitmap, and the fit size
				// becomes the image size, so stroke fractions are relative to it.
				mBitmapCanvas.drawBitmap(backgroundBit, 0, 0, mPaint);
				fitWidth = nowWidth = mBitmapWidth;
				fitHeight = nowHeight = mBitmapHeight;
			}
		}
	}

	public Bitmap getViewBitmap() {
		return mBitmap;
	}

	/**
	 * 判断当前步骤是否为清屏操作
	 */
	public boolean isAllClear() {
		// True when nothing is applied yet, or when the last applied step is a clear.
		if (saveStepList != null && saveStepList.size() > 0 && nowStepCnt > 0) {
			return saveStepList.get(nowStepCnt - 1).getType() == 0;
		}

		return true;
	}

	/**
	 * 重新计算，显示图片大小
	 */
	private void reSize() {
		int width = getResources().getDisplayMetrics().widthPixels;// 屏幕宽
		int height = getResources().getDisplayMetrics().heightPixels;// 屏幕高

		// 设置最大
		if (maxW != 0)
			width = maxW;
		if (maxH != 0)
			height = maxH;

		// 得到图片宽度
		int imgH = mBitmapHeight;
		int imgW = mBitmapWidth;
		// 与屏幕的比值，哪个小，取哪个
		double radio = width * 1.0 / imgW;
		// Example: a 1080x1920 screen and a 480x1920 image give radio 2.25, but 1920 × 2.25 = 4320
		// exceeds 1920, so radio becomes 1 and the fit size is 480x1920.
		if (imgH * radio > height) {
			radio = height * 1.0 / imgH;
		}

		int lastH = (int) (imgH * radio);
		int lastW = (int) (imgW * radio);

		fitWidth = lastW;
		fitHeight = lastH;
		matrix.reset();
		leftMove = 0;
		topMove = 0;
		// A narrower image is centred with a 300 px shift in that example, and leftMove then
		// holds the shift (300).
		if (width - fitWidth > 0) {
			matrix.postTranslate((width * 1.0f - fitWidth * 1.0f) / 2, 0);
			leftMove = (width - fitWidth) / 2;
		}

		nowWidth = fitWidth;
		nowHeight = fitHeight;
		// The scaled image replaces backgroundBit, so later clears redraw from the fit-size image.
		backgroundBit = Bitmap.createScaledBitmap(backgroundBit, lastW, lastH,
				true);
		// The drawing bitmap and its canvas are replaced, so pixels drawn before this call are
		// gone while the history remains.
		mBitmap = Bitmap.createBitmap(backgroundBit, 0, 0, lastW, lastH);
		mBitmapCanvas = new Canvas(mBitmap);
	}

	private void initCanvas() {
		// Default transparent surface; the fit and displayed sizes start at 2000.
		mBitmap = Bitmap.createBitmap(2000, 2000, Config.ARGB_8888);
		mBitmapCanvas = new Canvas(mBitmap);
		fitWidth = nowWidth = mBitmap.getWidth();
		fitHeight = nowHeight = mBitmap.getHeight();

		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(6);
	}

	/**
	 * 中心点
	 */
	private int centerX = 0;

	// 触发的敏感度控制，
	private int sensitivityCnt = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {

			// Finger down, lift and all other actions return inside the switch; second-finger down
			// and move break out to the shared code after it.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:// 按下
				startX = event.getX();
				startY = event.getY();

				// A new step is started on each finger down but is committed only at finger up.
				nextStep = new SaveStep(); // 新建记录步骤对象
				nextStep.setType(1); // 设置步骤类型为绘图

				moveState = 1;
				return true;
			// A second finger switches the gesture to pan and zoom, so lifting the fingers
			// afterwards records no stroke.
			case MotionEvent.ACTION_POINTER_DOWN: // 第二个点按下
				secondStartX = event.getX(event.getActionIndex());
				secondStartY = event.getY(event.getActionIndex());
				moveState = 2;
				break;
			case MotionEvent.ACTION_MOVE:// 移动

				break;
			case MotionEvent.ACTION_UP:

				if (moveState == 2) { // 移动之后清空缓存，抬起不计入画图
					startX = 0;
					startY = 0;
					secondStartX = 0;
					secondStartY = 0;
					return true;
				}

				// A new stroke drops every step that was undone, so redo is no longer possible.
				// A tap without movement has no segments, so it is neither recorded nor counted.
				if (nextStep != null && nextStep.getSaveStepInfo() != null
						&& nextStep.getSaveStepInfo().size() > 0) { // 将新的记录添加到缓存中，确认可以播放的步骤中
					removeOtherStep(); // 出现新步骤，就要删除缓存中的步骤
					saveStepList.add(nextStep);
					nextStep = null;
					nowStepCnt++; // 标记向后推一步
				}

				if (callBackInterface != null) { // 画完一部分，回调，
					callBackInterface.afterDrawLine(isCanPrevious(),
							isCanNext());
				}

				return true;
			default:
				return true;
			}

			// 单指画线，双指缩放和移动
			int nCounts = event.getPointerCount();
			if (1 == nCounts && moveState == 1) {

				// Screen to bitmap: with fitWidth 1080, nowWidth 2160 and leftMove -500, touch x
				// 400 maps to (400 + 500) / 2160 × 1080 = 450.
				float stopX = event.getX();
				float stopY = event.getY();

				// 缩放倍数为原始倍数
				scaleCnt = 1.0f;
				// 画线
				mBitmapCanvas.drawLine(fitWidth
						* ((startX - leftMove) / nowWidth), fitHeight
						* ((startY - topMove) / nowHeight), fitWidth
						* ((stopX - leftMove) / nowWidth), fitHeight
						* ((stopY - topMove) / nowHeight), mPaint);

				List<SaveStepInfo> saveStepInfoList = new ArrayList<SaveStepInfo>();
				if (nextStep.getSaveStepInfo() != null) {
					saveStepInfoList = nextStep.getSaveStepInfo();
				}
				SaveStepInfo saveStepInfo = new SaveStepInfo();
				// The same mapping without the fit factor, so 900 / 2160 ≈ 0.417 is stored and
				// replay multiplies it back by fitWidth; a zero displayed size falls back to the
				// fit size.
				saveStepInfo.setStartX((startX - leftMove)
						/ (nowWidth == 0 ? fitWidth : nowWidth));
				saveStepInfo.setStartY((startY - topMove)
						/ (nowHeight == 0 ? fitHeight : nowHeight));

				saveStepInfo.setStopX((stopX - leftMove)
						/ (nowWidth == 0 ? fitWidth : nowWidth));
				saveStepInfo.setStopY((stopY - topMove)
						/ (nowHeight == 0 ? fitHeight : nowHeight));

				saveStepInfoList.add(saveStepInfo);
				nextStep.setSaveStepInfo(saveStepInfoList);// 重新设置集合
				// Each segment starts where the previous one ended, so consecutive move events
				// form a connected stroke.
				startX = event.getX();
				startY = event.getY();
				invalidate();
			} else if (secondStartX != 0 && startX != 0) {
				if (nCounts == 2) {
					// The pinch is evaluated only on every sensitivity-th two-finger move; with
					// the value 1 every move counts.
					sensitivityCnt++;

					if (sensitivityCnt == sensitivity) {// 触发敏感控制
						sensitivityCnt = 0;

						moveState = 2;

						// 第一个点
						float stopX = event.getX(0);
						float stopY = event.getY(0);
						// 第二个点
						float secondStopX = event.getX(1);
						float secondStopY = event.getY(1);

						double firstlength = getLength(startX, startY,
								secondStartX, secondStartY);
						double secondlength = getLength(stopX, stopY,
								secondStopX, secondStopY);

						if (secondlength > firstlength) {// 变大
							// 放大
							float d = (float) ((secondlength - firstlength) / (nowWidth == 0 ? fitWidth
									: nowWidth));
							scaleCnt = (float) Math.pow(20, d);

							int w = (int) Math.floor(nowWidth * scaleCnt);
							int h = (int) Math.floor(nowHeight * scaleCnt);

							if (w < maxWith && h < maxHeight) {
								scaleBitMap(w, h, stopX, stopY, secondStopX,
										secondStopY);
							}
						} else if (secondlength < firstlength) {// 变小
							// 缩小
							float d = (float) ((secondlength - firstlength) / (nowWidth == 0 ? fitWidth
									: nowWidth));
							scaleCnt = (float) Math.pow(20, d);

							int w = (int) Math.floor(nowWidth * scaleCnt);
							int h = (int) Math.floor(nowHeight * scaleCnt);

							if (w > fitWidth && h > fitHeight) {
								scaleBitMap(w, h, stopX, stopY, secondStopX,
										secondStopY);
							}
						} else {
							// 放大缩小计算 位置
							countLeftAndTop(nowWidth, nowHeight, stopX, stopY,
									secondStopX, secondStopY);
						}

						// The current finger positions become the baselines for the next
						// comparison.
						startX = stopX;
						startY = stopY;
						secondStartX = secondStopX;
						secondStartY = secondStopY;
					}
				}
			} else {
				startX = event.getX(0);
				startY = event.getY(0);
				secondStartX = event.getX(1);
				secondStartY = event.getY(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * countLeftAndTop runs before nowWidth and nowHeight change, because it needs the old
	 * displayed size to convert the offsets to the new size.
	 */
	private void scaleBitMap(int w, int h, float stopX, float stopY,
			float secondStopX, float secondStopY) {
		// 放大缩小计算 位置
		countLeftAndTop(w, h, stopX, stopY, secondStopX, secondStopY);
		if (w < fitWidth || h < fitHeight) {
			nowWidth = fitWidth;
			nowHeight = fitHeight;
		}
		nowWidth = w;
		nowHeight = h;
		matrix.postScale(scaleCnt, scaleCnt);
		invalidate();
	}

	/**
	 * 放大缩小计算 位置
	 */
	private void countLeftAndTop(int w, int h, float stopX, float stopY,
			float secondStopX, float secondStopY) {

		// The midpoints between the fingers, now and at the previous event, steer the pan.
		int middleX = Math.round((stopX + secondStopX) / 2);
		int middleY = Math.round((stopY + secondStopY) / 2);

		int startMiddleX = Math.round((startX + secondStartX) / 2);
		int startMiddleY = Math.round((startY + secondStartY) / 2);

		int moveX = leftMove;
		// The old offset is rescaled to the new width and then shifted so the point under the old
		// midpoint follows the new one; for example, -100 at width 1080 becomes round(1254 × -100
		// / 1080) = -116.
		leftMove = getNowValue(w, leftMove, nowWidth);
		leftMove += middleX - getNowValue(w, startMiddleX, nowWidth);
		// An offset that would leave a gap at either edge is reset to 0, not to the nearest
		// allowed edge.
		if (leftMove > 0 || leftMove + w < fitWidth) {
			leftMove = 0;
		}

		// Only the change in offset is added to the matrix, so the display follows the stored
		// offset.
		moveX = leftMove - moveX;

		int moveY = topMove;
		topMove = getNowValue(h, topMove, nowHeight);
		topMove += middleY - getNowValue(h, startMiddleY, nowHeight);
		if (topMove > 0 || topMove + h < fitHeight) {
			topMove = 0;
		}

		moveY = topMove - moveY;

		matrix.postTranslate(moveX, moveY);
	}

	/**
	 * 计算距离
	 */
	private double getLength(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	/**
	 * Rescales a coordinate from one size to another: woh × lM / widthorheight, rounded.
	 */
	private int getNowValue(int woh, int lM, int widthorheight) {
		return Math.round(woh * 1.0f * (lM * 1.0f / widthorheight * 1.0f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, matrix, mPaint);

			// Strokes drawn on mBitmapCanvas use bitmap coordinates, without the display
			// matrix.
			mBitmapCanvas.setMatrix(null);
		}
	}

	/**
	 * 类，保存步骤对象
	 * 
	 */
	private class SaveStep {
		/**
		 * Type 0 is a clear and carries no segments; type 1 is a stroke with at least one segment.
		 */
		private List<SaveStepInfo> saveStepInfo; // 详细步骤
		private int type = 0; // 步骤类型，0 清空， 1画图

		public List<SaveStepInfo> getSaveStepInfo() {
			return saveStepInfo;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setSaveStepInfo(List<SaveStepInfo> stepInfo) {
			this.saveStepInfo = stepInfo;
		}

	}

	/**
	 * 保存步骤详细信息,将记录的坐标，变为百分比。 用来计算画线区域
	 * 
	 */
	private class SaveStepInfo {
		/**
		 * Fractions of the fit size; a finger outside the image yields values below 0 or above 1.
		 */
		private float startX;
		private float startY;
		private float stopX;
		private float stopY;

		public float getStartX() {
			return startX;
		}

		public void setStartX(float startX) {
			this.startX = startX;
		}

		public float getStartY() {
			return startY;
		}

		public void setStartY(float startY) {
			this.startY = startY;
		}

		public float getStopX() {
			return stopX;
		}

		public void setStopX(float stopX) {
			this.stopX = stopX;
		}

		public float getStopY() {
			return stopY;
		}

		public void setStopY(float stopY) {
			this.stopY = stopY;
		}

	}

	private void removeOtherStep() {// 出现新步骤，就要删除缓存中的步骤
		// Deletes from the end down to index nowStepCnt; with 5 steps and the cursor at 3, indexes
		// 4 and 3 are removed.
		for (int i = saveStepList.size() - 1; i > nowStepCnt - 1; i--) {
			saveStepList.remove(i);
		}
	}

	/**
	 * 向上翻一步
	 */
	public void previousStep() {
		// Strokes cannot be erased one by one, so undo moves the cursor back and rebuilds the
		// bitmap from the background; the DrawInterface is not notified here.
		if (nowStepCnt > 0) {
			nowStepCnt--;
			reDrawView();
			invalidate();
		}
	}

	/**
	 * 判断是否可以后退
	 */
	public boolean isCanPrevious() {
		return nowStepCnt > 0;
	}

	/**
	 * 向下翻一步
	 */
	public void nextStep() {
		// Redo applies only the step at the cursor on top of the current bitmap, drawing at fit
		// scale.
		if (nowStepCnt < saveStepList.size()) {
			SaveStep iSaveStep = saveStepList.get(nowStepCnt);
			if (iSaveStep.getType() == 0) { // 清空
				clearDrawUI();
			} else if (iSaveStep.getType() == 1) { // 画线
				for (int j = 0; j < iSaveStep.getSaveStepInfo().size(); j++) {
					SaveStepInfo saveStepInfo = iSaveStep.getSaveStepInfo()
							.get(j);
					// 画线
					mBitmapCanvas.drawLine(fitWidth * saveStepInfo.getStartX(),
							fitHeight * saveStepInfo.getStartY(), fitWidth
									* saveStepInfo.getStopX(), fitHeight
									* saveStepInfo.getStopY(), mPaint);
				}
			}
			nowStepCnt++;
			invalidate();
		}
	}

	/**
	 * 判断是否可以前进
	 */
	public boolean isCanNext() {
		return nowStepCnt < saveStepList.size();
	}

	/**
	 * 保存图片，包括画的直线
	 * 
	 * @param path
	 *            保存路径
	 */
	public void savePicture(String path) {
		// Passes the drawing bitmap, which holds background and strokes at fit size with no
		// display zoom.
		Bimp.saveBitmap2file(mBitmap, path);
	}

	/**
	 * 清屏，并记录为一个清屏步骤
	 */
	public void clearDraw() {
		// The clear is recorded as its own undoable step; unlike a finger lift, it does not notify
		// the DrawInterface.
		clearDrawUI();
		removeOtherStep(); // 出现新步骤，就要删除缓存中的步骤
		nextStep = new SaveStep();
		nextStep.setType(0); // 设置类型为清屏
		saveStepList.add(nextStep);
		nextStep = null;
		nowStepCnt++; // 标记向后推一步
		invalidate();
	}

	/**
	 * 真正执行清屏，只恢复图片，画布恢复，没有清空调用记录
	 */
	private void clearDrawUI() {
		// With no background loaded, nothing is redrawn, so existing strokes stay.
		if (backgroundBit != null) { // 重新画出背景图片
			// Redraws the background at the fit size once it is known.
			if (fitWidth != 0 && fitHeight != 0) {
				// A scaled copy is made on every clear.
				Bitmap bit = Bitmap.createScaledBitmap(backgroundBit, fitWidth,
						fitHeight, true);
				mBitmapCanvas.drawBitmap(bit, 0, 0, mPaint);
			} else {
				mBitmapCanvas.drawBitmap(backgroundBit, 0, 0, mPaint);
			}
		}
	}

	/**
	 * 重新画视图
	 */
	private void reDrawView() {
		// Replays every applied step in order; a clear step in the middle wipes the earlier
		// strokes, so the result matches what was on screen.
		clearDrawUI();
		for (int i = 0; i < nowStepCnt; i++) {
			SaveStep iSaveStep = saveStepList.get(i);
			if (iSaveStep.getType() == 0) { // 清空
				clearDrawUI();
			} else if (iSaveStep.getType() == 1) {
				for (int j = 0; j < iSaveStep.getSaveStepInfo().size(); j++) {
					SaveStepInfo saveStepInfo = iSaveStep.getSaveStepInfo()
							.get(j);
					// 画线 根据百分比，画出对应坐标点
					mBitmapCanvas.drawLine(fitWidth * saveStepInfo.getStartX(),
							fitHeight * saveStepInfo.getStartY(), fitWidth
									* saveStepInfo.getStopX(), fitHeight
									* saveStepInfo.getStopY(), mPaint);
				}
			}

		}
	}
}
