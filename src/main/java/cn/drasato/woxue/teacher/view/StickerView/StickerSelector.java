/*
 * Draws the dashed selection frame around one sticker, with a delete icon at its first corner and
 * a rotation icon at its second, and tests touch points against those two corners.
 * setStickerEntity must run before drawSelector, because the icons are loaded through the entity,
 * and it copies the entity's corners mapped through its matrix into this object's own array. That
 * copy is a snapshot, so the entity must be set again after its matrix changes, or the frame and
 * hit tests stay at the old place.
 */
package cn.drasato.woxue.teacher.view.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import cn.drasato.woxue.teacher.R;

/**
 * 贴图选择框对象
 */
public class StickerSelector {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 贴图对象
     */
    private StickerEntity entity;

    /**
     * 贴图区域坐标集合
     */
    private float[] bitmapPoints = new float[8];

    /**
     * 删除按钮图片
     */
    private Bitmap closeBitmap;

    /**
     * 旋转按钮图片
     */
    private Bitmap rotationBitmap;

    public StickerSelector(Context context) {
        this.context = context;
    }

    /**
     * 设置贴图对象以显示选择框
     *
     */
    public void setStickerEntity(StickerEntity entity) {
        this.entity = entity;
        // mapPoints writes the transformed corners into this selector's array and leaves the
        // entity's array unchanged.
        this.entity.getMatrix().mapPoints(this.bitmapPoints, this.entity.getBitmapPoints());
    }

    /**
     * Set once when the close icon first loads and reused for both icons; at density 3 and a 120
     * px wide icon, 20dp = 60 px gives 0.5.
     */
    private float btnScale;

    /**
     * 绘制选择框
     *
     */
    public void drawSelector(Canvas canvas) {
        Paint paint = new Paint();
        paint.reset();
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        // Dashes of 30 px drawn and 10 px skipped, starting at the path's first point.
        paint.setPathEffect(new DashPathEffect(new float[]{30, 10}, 0));

        // Joins the corners in array order and returns to the first, so the frame follows
        // rotation.
        Path path = new Path();
        path.moveTo(bitmapPoints[0], bitmapPoints[1]);
        path.lineTo(bitmapPoints[2], bitmapPoints[3]);
        path.lineTo(bitmapPoints[4], bitmapPoints[5]);
        path.lineTo(bitmapPoints[6], bitmapPoints[7]);
        path.lineTo(bitmapPoints[0], bitmapPoints[1]);
        canvas.drawPath(path, paint);
        // Icons are decoded only on the first draw and cached afterwards.
        if (this.closeBitmap == null) {
            this.closeBitmap = entity.getBitmapFromResource(R.mipmap.ic_stickerclose);
            // 按钮缩放至20dp宽
            btnScale = (float) dip2px(20) / closeBitmap.getWidth();
        }
        if (this.rotationBitmap == null) {
            this.rotationBitmap = entity.getBitmapFromResource(R.mipmap.ic_rotation);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(btnScale, btnScale);
        // Scaling comes before translating, so the 30 px shift toward the top left is not scaled
        // with the icon.
        matrix.postTranslate(bitmapPoints[0] - 30, bitmapPoints[1] - 30);
        canvas.drawBitmap(this.closeBitmap, matrix, null);

        Matrix matrix1 = new Matrix();
        matrix1.postScale(btnScale, btnScale);
        matrix1.postTranslate(bitmapPoints[2] - 30, bitmapPoints[3] - 30);
        canvas.drawBitmap(this.rotationBitmap, matrix1, null);
    }

    /**
     * 判断触屏点是否选中“旋转”按钮
     *
     */
    public boolean isSelectedRotation(float x, float y) {
        // Tests against the snapshot taken in setStickerEntity.
        return isSelectedRotation(bitmapPoints, x, y);
    }

    /**
     * 判断bitmapPoints同样点阵集合所构建区域是否选中“旋转”按钮
     *
     */
    public boolean isSelectedRotation(float[] bitmapPoints, float x, float y) {
        // The hit area is a 160 px square centred on corner pair 2-3; a corner at (100,200)
        // accepts x from 20 to 180 and y from 120 to 280, edges included.
        boolean rst = false;
        if (x >= bitmapPoints[2] - 80 && x <= bitmapPoints[2] + 80 && y >= bitmapPoints[3] - 80
                && y <= bitmapPoints[3] + 80) {
            rst = true;
        }
        return rst;
    }

    /**
     * 判断触屏点是否选中“删除”按钮
     *
     */
    public boolean isSelectedDelete(float x, float y) {
        // Tests against the snapshot taken in setStickerEntity.
        return isSelectedDelete(bitmapPoints, x, y);
    }

    /**
     * 判断bitmapPoints同样点阵集合所构建区域是否选中“删除”按钮
     *
     */
    public boolean isSelectedDelete(float[] bitmapPoints, float x, float y) {
        // Same 160 px square test, centred on corner pair 0-1.
        boolean rst = false;
        if (x >= bitmapPoints[0] - 80 && x <= bitmapPoints[0] + 80 && y >= bitmapPoints[1] - 80
                && y <= bitmapPoints[1] + 80) {
            rst = true;
        }
        return rst;
    }

    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 20dp at density 2.75 is 55.0,
        // plus 0.5 gives 55.
        return (int) (dpValue * scale + 0.5f);
    }
}
