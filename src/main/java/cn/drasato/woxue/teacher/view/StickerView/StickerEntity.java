/*
 * Holds the state of one sticker: its bitmap, centre point, starting size, rotation angle, the
 * Matrix that places the bitmap on the canvas, its four corner points and a bounding rectangle.
 * Setting the resource id decodes the bitmap at once through the Context given to the constructor.
 * The getters hand out the held Matrix, RectF and array themselves, so callers that change them
 * change this entity.
 */
package cn.drasato.woxue.teacher.view.StickerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 贴图相关数据
 */
public class StickerEntity {
    /**
     * 资源图片
     */
    private int src;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
        // Decoding happens on the calling thread every time the id is set.
        this.setBitmap(getBitmapFromResource(this.src));
    }

    /**
     * 中心点
     */
    private float pointX = 0;

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    private float pointY = 0;

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    /**
     * 初始宽高
     */
    private float originalWidth = 0;

    public float getOriginalWidth() {
        return originalWidth;
    }

    private float originalHeight = 0;

    public float getOriginalHeight() {
        return originalHeight;
    }

    /**
     * 旋转角度
     */
    private float rotation = 0;

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * 获取矩形
     *
     */
    private RectF rectF = new RectF();

    /**
     * Returns the live rectangle, not a copy.
     */
    public RectF getRectF() {
        return this.rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * 位图映射到画布上的四个点
     *
     */
    private float[] bitmapPoints = new float[8];

    /**
     * Eight floats as four x,y corner pairs; the selector maps them through the matrix and uses
     * pair 0-1 for the delete button and pair 2-3 for rotation.
     */
    public float[] getBitmapPoints() {
        return this.bitmapPoints;
    }

    public void setBitmapPoints(float[] bitmapPoints) {
        this.bitmapPoints = bitmapPoints;
    }

    private Context context;

    /**
     * The starting width and height can only be set here.
     */
    public StickerEntity(Context context, float width, float height) {
        this.context = context;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    /**
     * 图片Matrix
     */
    private Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 根据资源ID获取资源bitmap
     *
     */

    public Bitmap getBitmapFromResource(int src) {
        // Reads the raw resource stream and decodes it through BitmapDrawable; the finally block
        // closes the stream even if decoding throws, and a failed close is ignored.
        Resources r = context.getResources();
        InputStream is = r.openRawResource(src);
        BitmapDrawable bmpDraw;
        try {
            bmpDraw = new BitmapDrawable(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        Bitmap bmp = bmpDraw.getBitmap();
        return bmp;
    }
}
