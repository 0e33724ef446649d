/*
 * Rescales a Bitmap with an Android Matrix, either to an exact width and height or, when the
 * requested height is 0, proportionally to a target width.
 */
package org.cyvevo.qrjudge.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 图片处理
 */
public class QBitmapUtils {
	public static final int orientation_portrait = 1;
	public static final int orientation_landscape = 2;
	public static int sampleWidth = 720;
	public static int sampleHeight = 0;
	public static int orientation = orientation_portrait;


	/**
	 * 图片缩放，新高度为0时按宽度等比例缩放
	 * 
	 * @param bm
	 *            原始图片
	 * @param newWidth
	 *            新图片的宽度
	 * @param newHeight
	 *            新图片的高度
	 * @return 缩放后的图片
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 图片原始宽度
		int width = bm.getWidth();
		// 图片原始高度
		int height = bm.getHeight();
		// Each factor is target over source; a 1440-wide image with newWidth 720 gives 0.5, and
		// newHeight 0 gives a height factor of 0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Bitmap newbm = null;
		Log.i("judge", "bitmap width:" + width + ",height:" + height);
		Log.i("judge", "new width:" + newWidth + ",height:" + newHeight);
		Log.i("judge", "zoomImg scaleWidth:" + scaleWidth + ",scaleHeight:"
				+ scaleHeight);
		// Scaling is skipped only when the width factor is exactly 1 and the height is either 0 or
		// already matches; then the input bitmap itself is returned, so callers may hold the same
		// object twice.
		if (scaleWidth != 1.0 || (newHeight != 0 && scaleHeight != 1.0)) {
			// 创建操作图片用的Matrix对象
			Matrix matrix = new Matrix();
			// 图片缩放
			if (newHeight == 0) {
				// With height 0 the width factor is used on both axes to keep the aspect ratio:
				// 1440x1080 with newWidth 720 becomes 720x540.
				matrix.postScale(scaleWidth, scaleWidth);
			} else {
				matrix.postScale(scaleWidth, scaleHeight);
			}
			// 缩放后的图片
			newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		} else {
			Log.i("judge", "scale 1.0 ,no zoomImg");
			newbm = bm;
		}
		return newbm;
	}

}
