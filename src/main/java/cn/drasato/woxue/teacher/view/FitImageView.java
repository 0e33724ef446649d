/*
 * An ImageView that, when given a bitmap, resizes its own layout params to show the bitmap at its
 * aspect ratio inside a bounding box. The box is the screen size unless a maximum width or height
 * has been set. It then reports the final size through InterfaceCallBack. While pressed it draws a
 * translucent dark overlay, and otherwise a thin translucent border. The static ImageCrop helper
 * cuts a centered square out of a bitmap.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FitImageView extends ImageView {
	private Context context;
	private Bitmap mBitmap;
	private boolean mReady;
	private boolean mSetupPending;
	private int mBitmapHeight;
	private int mBitmapWidth;
	private int maxW = 0;
	private int maxH = 0;
	private InterfaceCallBack callBack;

	public FitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public FitImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public FitImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * mReady and mSetupPending let setup be deferred if it is called before construction finishes.
	 * A deferred setup runs here once the view is ready.
	 */
	private void init() {
		mReady = true;
		if (mSetupPending) {
			setup();
			mSetupPending = false;
		}
	}

	public void setMaxValue(int maxWidth, int maxHeight) {
		this.maxW = maxWidth;
		this.maxH = maxHeight;
	}

	public void setMaxValueInDp(int maxWidth, int maxHeight) {
		if (maxWidth == 0) {
			this.maxW = 0;
		} else {
			this.maxW = dip2px(context, (float) maxWidth);
		}
		if (maxHeight == 0) {
			this.maxH = 0;
		} else {
			this.maxH = dip2px(context, (float) maxHeight);
		}
	}

	public void setInterfaceCallBack(InterfaceCallBack interfaceCallBack) {
		this.callBack = interfaceCallBack;
	}

	/**
	 * A zero maxW or maxH means that side falls back to the display's pixel size. The bitmap is
	 * first scaled to fill the width and then scaled down if it would be too tall, so it can also
	 * be enlarged. For example, with a 1080×1920 box and a 540×1200 bitmap, radio starts at 2.
	 * Since 2400 > 1920, radio becomes 1.6, giving 864×1920.
	 */
	private void reSize() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		if (maxW != 0) {
			width = maxW;
		}
		if (maxH != 0) {
			height = maxH;
		}
		double radio;
		int imgH = mBitmapHeight;
		int imgW = mBitmapWidth;
		radio = width * 1.0 / imgW;
		if (imgH * radio > height) {
			radio = height * 1.0 / imgH;
		}
		int lastH = (int) (imgH * radio);
		int lastW = (int) (imgW * radio);
		Log.i("fitImageView", "radio=" + radio + ",maxW=" + maxW + ",maxH=" + maxH + ",imgW=" + imgW + ",imgH=" + imgH
				+ ",lastH=" + lastH + ",lastW=" + lastW + ",width=" + width);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = lastW;
		lp.height = lastH;
		setLayoutParams(lp);
		if(callBack!=null) {
			callBack.afterResize(lastW,lastH);
		}
	}

	/**
	 * setup refreshes the cached bitmap dimensions before reSize reads them.
	 */
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
		reSize();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPressed()) {
			// 0x33000000 is black with alpha 0x33, about 20% opaque. The same color is used for
			// the border stroke below.
			canvas.drawColor(0x33000000);
		} else {
			Rect rect = canvas.getClipBounds();
			Paint paint = new Paint();
			paint.setColor(0x33000000);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawRect(rect, paint);
		}
	}

	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		// Redraws when the pressed state changes so that onDraw can switch between the overlay and
		// the border.
		invalidate();
	}

	private void setup() {
		if (!mReady) {
			mSetupPending = true;
			return;
		}
		if (mBitmap == null) {
			return;
		}
		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();
		invalidate();
	}

	public interface InterfaceCallBack{
		void afterResize(int width,int height);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Keeps the middle square of the bitmap, with a side equal to the shorter edge. For example, a
	 * 400×300 bitmap gives retX = 50, retY = 0 and a 300×300 crop.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int retX = w > h ? (w - h) / 2 : 0;// 基于原图，取正方形
		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
		int retY = w > h ? 0 : (h - w) / 2;
		Bitmap retBitmap = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
		return retBitmap;
	}
}
