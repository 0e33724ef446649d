/*
 * Shows a bitmap that can be pinched to zoom, dragged with two fingers and drawn on with one
 * finger, and keeps each stroke as segments whose ends are fractions of the displayed image's
 * width and height. onTouchEvent turns gestures into pending segments or pan and zoom deltas, and
 * onDraw turns those deltas into the shared matrix, translation and displayed-size fields. It then
 * replays the active strokes through the same fields. Undo, redo and clear work on saveStepList,
 * and nowStepCnt counts how many leading steps are in effect. getViewBitmap replays the same steps
 * onto a full-size copy of the source bitmap.
 */
package cn.drasato.woxue.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以画图、可以缩放移动的View。画的线按相对图片的位置（0~1）保存，缩放、移动后仍画在图片上相应的位置。
 */

public class ScaleDrawView extends ImageView {
    /**
     * Notified only when a finished stroke has been added to the history.
     */
    private DrawInterface callBackInterface;

    /**
     * 初始状态
     */
    public final static int STATUS_INIT = 1;

    /**
     * 图片放大状态
     */
    public final static int STATUS_ZOOM_OUT = 2;

    /**
     * 图片缩小状态
     */
    public final static int STATUS_ZOOM_IN = 3;

    /**
     * 画线状态
     */
    public final static int STATUS_DRAWLINE = 4;

    /**
     * 图片放大缩小
     */
    private Matrix matrix = new Matrix();

    /**
     * 记录上一次触摸事件两指之间的距离
     */
    private double lastFingerDis;

    /**
     * 记录上一次手指触摸的位置
     */
    private float lastXMove = -1;
    private float lastYMove = -1;

    /**
     * 记录当前操作的状态，可选值为STATUS_INIT、STATUS_ZOOM_OUT、STATUS_ZOOM_IN和STATUS_DRAWLINE
     */
    private int currentStatus = STATUS_INIT;

    /**
     * ImageView 的宽度
     */
    private int width;
    /**
     * ImageView 的高度
     */
    private int height;

    /**
     * 记录当前图片的宽度，图片被缩放时，这个值会一起变动
     */
    private float currentBitmapWidth;

    /**
     * 记录当前图片的高度，图片被缩放时，这个值会一起变动
     */
    private float currentBitmapHeight;

    /**
     * 记录图片在矩阵上的总缩放比例
     */
    private float totalRatio;

    /**
     * 记录图片在矩阵上的初始缩放比例
     */
    private float initRatio;

    /**
     * 记录图片在横轴上的总位移距离
     */
    private float totalTranslateX;

    /**
     * 记录图片在纵轴上的总位移距离
     */
    private float totalTranslateY;

    /**
     * 记录上次手指移动后横轴上的位移距离
     */
    private float movedDistanceX;

    /**
     * 记录上次手指移动后纵轴上的位移距离
     */
    private float movedDistanceY;

    /**
     * 记录两指缩放时的缩放比例
     */
    private float scaledRatio;

    /**
     * 记录手指缩放的中心点横坐标
     */
    private float centerPointX;

    /**
     * 记录手指缩放的中心点纵坐标
     */
    private float centerPointY;

    /**
     * Shared by every segment; its stroke width is reset to each segment's pen size right before
     * that segment is drawn.
     */
    private Paint mPaint = null;

    /**
     * The bitmap is drawn through matrix rather than by ImageView; zoom, move and getViewBitmap
     * dereference it without a null check.
     */
    private Bitmap sourceBitmap;

    /**
     * Number of leading steps in saveStepList that are in effect, kept between 0 and
     * saveStepList.size(); steps at or past this index are redo history.
     */
    private int nowStepCnt = 0;

    /**
     * Ordered history of stroke steps (type 1) and clear steps (type 0).
     */
    private List<SaveStep> saveStepList;

    /**
     * Stroke being drawn by the current one-finger gesture; drawn live but not in saveStepList
     * until ACTION_UP.
     */
    private SaveStep nextStep;

    /**
     * While true, onTouchEvent consumes every event without drawing, panning or zooming.
     */
    private boolean isLocked = false;

    /**
     * Copied into each new segment, so a change affects only segments drawn afterwards.
     */
    private int currentPenSize = 3;

    /**
     * 换图片的时候，图片与之前有变化
     */
    private boolean isChangeBitmap = false;

    // 还原
    public void previousStep () {
        // Only the counter moves; the step stays in the list so nextStep can restore it until a
        // new stroke or clear truncates the list.
        if (nowStepCnt > 0) {
            nowStepCnt--;
            invalidate();
        }
    }

    // 判断是否能够还原
    public boolean isCanPrevious () {
        return nowStepCnt > 0;
    }

    // 下一步
    public void nextStep () {
        // Re-enables the step at index nowStepCnt, which exists only if nothing truncated the list
        // since the undo.
        if (nowStepCnt < saveStepList.size()) {
            nowStepCnt++;
            invalidate();
        }
    }

    /**
     * 换图片的时候，图片与之前有变化
     */
    public boolean isChangeBitmap () {
        return isChangeBitmap;
    }

    public void setIsChangeBitmap (boolean tIsChangeBitmap) {
        isChangeBitmap = tIsChangeBitmap;
    }

    public boolean isAllClear () {
        // With no history there is nothing drawn on the image.
        if (null == saveStepList || saveStepList.size() <= 0) {
            return true;// 加载图片时

        }
        // Otherwise the last active step decides: a clear step (type 0) means nothing is visible,
        // a stroke means something is.
        if (nowStepCnt - 1 < 0) {
            return true;// 所有步骤都已撤销
        } else if (saveStepList.get(nowStepCnt - 1).getType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCanNext () {
        return nowStepCnt < saveStepList.size();
    }

    // 清屏
    public void clearDraw () {
        // Drops any redo history first, so the clear becomes the newest active step and can be
        // undone like a stroke.
        removeOtherStep();
        nextStep = new SaveStep();
        // A clear step has no segment list; drawUserAction reads segments only from type 1 steps.
        nextStep.setType(0);
        saveStepList.add(nextStep);
        nextStep = null;
        nowStepCnt++;

        invalidate();
    }

    /**
     * ScaleDrawView构造函数。
     *
     * @param tContext
     * @param attrs
     */
    public ScaleDrawView ( Context tContext, AttributeSet attrs ) {
        // Red at width 3 matches the default currentPenSize.
        super(tContext, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(3);
        saveStepList = new ArrayList<ScaleDrawView.SaveStep>();
    }

    public void setDrawInterface (DrawInterface tCallBackInterface) {
        callBackInterface = tCallBackInterface;
    }

    @Override
    public void setImageBitmap (Bitmap bitmap) {
        // Putting the status back to STATUS_INIT makes the next onDraw fit and centre the new
        // bitmap and reset the zoom.
        currentStatus = STATUS_INIT;
        sourceBitmap = bitmap;
        // Strokes are relative to the previous image, so the history is discarded along with the
        // redo count.
        saveStepList = new ArrayList<ScaleDrawView.SaveStep>();
        nextStep = null;
        nowStepCnt = 0;
        invalidate();
    }

    @Override
    protected void onLayout ( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout(changed, left, top, right, bottom);
        // width and height feed initBitmap, zoom, the pan limits and the centring, so they must be
        // set before the first draw.
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
        // Returning true still consumes the event, so the parent does not receive it as an
        // unhandled touch.
        if (isLocked) {
            return true;
        }
        // totalRatio equals initRatio only at the fitted, unzoomed size, the only state in which
        // the parent may take the gesture.
        if (initRatio == totalRatio) {
            getParent().requestDisallowInterceptTouchEvent(false);// 未放大时允许父控件拦截滑动
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);// 放大后不让父控件拦截滑动
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as a possible stroke; the status becomes STATUS_DRAWLINE,
                // which isDrawing requires.
                nextStep = new SaveStep();
                nextStep.setSaveStepInfo(new ArrayList<ScaleDrawView.SaveStepInfo>());
                nextStep.setType(1);
                currentStatus = STATUS_DRAWLINE;
                // -1 marks that no previous point exists, so the first move starts from its own
                // position instead of a stale one.
                lastXMove = -1;
                lastYMove = -1;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起的时候，如果当前步骤之后还有步骤存在，就把之后步骤都移除掉
                removeOtherStep();
                // A tap with no move has no segments and is discarded; redo history was already
                // removed above, even in that case.
                if (nextStep != null && nextStep.getSaveStepInfo() != null && nextStep.getSaveStepInfo().size() > 0) {
                    saveStepList.add(nextStep);
                    nowStepCnt++;

                    // The flags reported here are read after the add, so undo is always possible
                    // at this point.
                    if (null != callBackInterface) {
                        callBackInterface.afterDrawLine(isCanPrevious(), isCanNext());
                    }
                }
                // Clearing the pending stroke stops drawUserAction from drawing it twice now that
                // it is in the list.
                nextStep = null;
                lastXMove = -1;
                lastYMove = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // 当有两个手指按在屏幕上时，计算两指之间的距离
                    lastFingerDis = distanceBetweenFingers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            // A cancelled gesture is handled like a move, so its last position still produces a
            // segment.
            case MotionEvent.ACTION_CANCEL:
                if (event.getPointerCount() == 1) {
                    float xMove = event.getX();
                    float yMove = event.getY();
                    // On the first move the segment runs from the point to itself, giving a
                    // zero-length piece that still records the start.
                    if (lastXMove == -1 && lastYMove == -1) {
                        lastXMove = xMove;
                        lastYMove = yMove;
                    }
                    // Both ends are converted with the current translation and size, so a segment
                    // is stored as fractions of the image.
                    float getStartNowXValue = getNowXValue(lastXMove);
                    float getStartNowYValue = getNowYValue(lastYMove);
                    float getStopNowXValue = getNowXValue(xMove);
                    float getStopNowYValue = getNowYValue(yMove);

                    // A segment is kept only while the status is STATUS_DRAWLINE; after a pinch
                    // the status stays zoom until the next ACTION_DOWN, so a leftover single
                    // finger does not draw.
                    if (isDrawing(getStartNowXValue, getStartNowYValue, getStopNowXValue, getStopNowYValue)) {
                        List<SaveStepInfo> saveStepInfoList = new ArrayList<ScaleDrawView.SaveStepInfo>();
                        if (nextStep.getSaveStepInfo() != null) {
                            saveStepInfoList = nextStep.getSaveStepInfo();
                        }
                        SaveStepInfo saveStepInfo = new SaveStepInfo();

                        // The start is clamped only when the stop is inside the image; a stroke
                        // leaving the image keeps its start as computed.
                        if (getStopNowXValue >= 0 && getStopNowXValue <= 1 && getStopNowYValue >= 0 && getStopNowYValue <= 1) {
                            if (getStartNowXValue < 0) {
                                getStartNowXValue = 0;
                            } else if (getStartNowXValue > 1) {
                                getStartNowXValue = 1;
                            }
                            if (getStartNowYValue < 0) {
                                getStartNowYValue = 0;
                            } else if (getStartNowYValue > 1) {
                                getStartNowYValue = 1;
                            }
                        }
                        saveStepInfo.setStartX(getStartNowXValue);
                        saveStepInfo.setStartY(getStartNowYValue);
                        // The stop is always clamped to 0..1. For example, a stop at x = 1.3 is
                        // stored as 1, so the segment ends on the image's right edge.
                        if (getStopNowXValue < 0) {
                            getStopNowXValue = 0;
                        } else if (getStopNowXValue > 1) {
                            getStopNowXValue = 1;
                        }
                        if (getStopNowYValue < 0) {
                            getStopNowYValue = 0;
                        } else if (getStopNowYValue > 1) {

                            getStopNowYValue = 1;
                        }

                        saveStepInfo.setStopX(getStopNowXValue);
                        saveStepInfo.setStopY(getStopNowYValue);
                        saveStepInfo.setPenSize(currentPenSize);
                        saveStepInfoList.add(saveStepInfo);
                        nextStep.setSaveStepInfo(saveStepInfoList);
                    }

                    // Stored in view pixels, not fractions, because the next move converts them
                    // again with the translation in effect at that time.
                    lastXMove = xMove;
                    lastYMove = yMove;
                    invalidate();
                } else if (event.getPointerCount() == 2) {
                    // Uses pointer index 0 for the pan, so the drag follows the first finger
                    // rather than the midpoint.
                    float xMove = event.getX();
                    float yMove = event.getY();
                    if (lastXMove == -1 && lastYMove == -1) {
                        lastXMove = xMove;
                        lastYMove = yMove;
                    }
                    // A move that would pull the image's left or top edge inside the view, or its
                    // right or bottom edge inside the view, is zeroed for that axis, not
                    // shortened. When the image is smaller than the view on an axis, most moves on
                    // that axis are zeroed.
                    movedDistanceX = xMove - lastXMove;
                    movedDistanceY = yMove - lastYMove;
                    // 进行边界检查，不允许将图片拖出屏幕
                    if (totalTranslateX + movedDistanceX > 0) {
                        movedDistanceX = 0;
                    } else if (width - (totalTranslateX + movedDistanceX) > currentBitmapWidth) {
                        movedDistanceX = 0;
                    }
                    if (totalTranslateY + movedDistanceY > 0) {
                        movedDistanceY = 0;
                    } else if (height - (totalTranslateY + movedDistanceY) > currentBitmapHeight) {
                        movedDistanceY = 0;
                    }
                    // Updated even when the move was zeroed, so a blocked drag does not build up
                    // and jump later.
                    lastXMove = xMove;
                    lastYMove = yMove;
                    // 根据两指距离的变化判断是放大还是缩小，缩放倍数限制在初始比例到4倍初始比例之间
                    centerPointBetweenFingers(event);
                    double fingerDis = distanceBetweenFingers(event);
                    // Equal distances leave the status as it was, so the previous direction is
                    // kept.
                    if (fingerDis > lastFingerDis) {
                        currentStatus = STATUS_ZOOM_OUT;
                    } else if (fingerDis < lastFingerDis) {
                        currentStatus = STATUS_ZOOM_IN;
                    }
                    // Scaling is applied only while there is room in the chosen direction.
                    // lastFingerDis is left unchanged when nothing is applied, so the next event
                    // compares against the distance at the last applied scale.
                    if (currentStatus == STATUS_ZOOM_OUT && totalRatio < 4 * initRatio || currentStatus == STATUS_ZOOM_IN && totalRatio > initRatio) {
                        // Ratio of the new finger distance to the old one. For example, 300 px
                        // over 240 px gives 1.25.
                        scaledRatio = (float) (fingerDis / lastFingerDis);
                        totalRatio = totalRatio * scaledRatio;
                        // With initRatio 0.5, totalRatio 1.8 times 1.25 would be 2.25 and is
                        // clamped to 2.0; a drop below 0.5 is raised back to 0.5.
                        if (totalRatio > 4 * initRatio) {
                            totalRatio = 4 * initRatio;
                        } else if (totalRatio < initRatio) {
                            totalRatio = initRatio;

                        }
                        invalidate();
                        lastFingerDis = fingerDis;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so this fires when going from
                // two fingers to one. The remaining finger's next move starts a new segment
                // instead of drawing from the other finger's old position.
                if (event.getPointerCount() == 2) {
                    lastXMove = -1;
                    lastYMove = -1;
                }
                break;
            default:
                break;
        }
        return true;
    }

    // 根据事件里的数值得到相对图片的位置（去掉移动和缩放的影响）
    private float getNowXValue ( float value ) {
        // Fraction across the displayed image: 0 is its left edge and 1 its right. For example, x
        // = 300 with translation 100 and width 800 gives 0.25; values outside 0..1 are off the
        // image.
        float result = (value - totalTranslateX) / currentBitmapWidth;// 移除移动的再移除倍数产生的相关变量
        return result;
    }

    private float getNowYValue ( float value ) {
        float result = (value - totalTranslateY) / currentBitmapHeight;// 移除移动的再移除倍数产生的相关变量
        return result;
    }

    // 是否画线
    private boolean isDrawing ( float getStartNowXValue, float getStartNowYValue, float getStopNowXValue, float getStopNowYValue ) {
        boolean result = false;
        // True when at least one end lies on the image, so segments crossing the edge in either
        // direction are kept and then clamped by the caller.
        if (((getStartNowXValue >= 0 && getStartNowXValue <= 1 && getStartNowYValue >= 0 && getStartNowYValue <= 1) || (getStopNowXValue >= 0 && getStopNowXValue <= 1 && getStopNowYValue >= 0 && getStopNowYValue <= 1))
                && currentStatus == STATUS_DRAWLINE) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onDraw ( Canvas canvas ) {
        super.onDraw(canvas);
        // Zoom statuses rebuild the matrix from totalRatio, the pinch centre and any pending pan.
        // STATUS_INIT has no break, so after fitting, the default branch draws with the fitted
        // matrix.
        switch (currentStatus) {
            case STATUS_ZOOM_OUT:
            case STATUS_ZOOM_IN:
                zoom(canvas);
                move(canvas);
                break;
            case STATUS_INIT:
                initBitmap(canvas);
            default:
                if (sourceBitmap != null) {
                    canvas.drawBitmap(sourceBitmap, matrix, null);
                }
                break;
        }
        // Strokes are drawn after the bitmap, so they lie on top and use the translation and size
        // just updated by the branch above.
        drawUserAction(canvas);
    }

    private void drawUserAction ( Canvas canvas ) {
        drawUserAction(canvas, currentBitmapWidth, currentBitmapHeight, totalTranslateX, totalTranslateY);
    }

    // 重画步骤
    private void drawUserAction ( Canvas canvas, float reDrawWidth, float reDraHight, float translateX, float translateY ) {
        // Only steps after the last active clear are visible. For example, with steps [stroke,
        // clear, stroke] and nowStepCnt 3, drawing starts at index 2.
        int lastClearIndex = 0;
        for (int i = nowStepCnt - 1; i >= 0; i--) {
            if (saveStepList.get(i).getType() == 0) {
                lastClearIndex = i + 1;
                break;
            }
        }
        // Stops at nowStepCnt, so undone steps stay in the list but are not drawn.
        for (int i = lastClearIndex; i < nowStepCnt; i++) {
            SaveStep saveStep = saveStepList.get(i);
            if (saveStep.getType() == 1) {
                for (int j = 0; j < saveStep.getSaveStepInfo().size(); j++) {
                    SaveStepInfo saveStepInfo = saveStep.getSaveStepInfo().get(j);
                    mPaint.setStrokeWidth(saveStepInfo.getPenSize());
                    canvas.drawLine(getReDrawValueX(saveStepInfo.getStartX(), reDrawWidth, translateX), getReDrawValueY(saveStepInfo.getStartY(), reDraHight, translateY), getReDrawValueX(saveStepInfo.getStopX(), reDrawWidth, translateX),
                            getReDrawValueY(saveStepInfo.getStopY(), reDraHight, translateY), mPaint);
                }
            }
        }
        // The stroke in progress is drawn last, so the user sees it before it is committed on
        // ACTION_UP.
        if (nextStep != null && nextStep.getSaveStepInfo() != null) {
            for (int i = 0; i < nextStep.getSaveStepInfo().size(); i++) {
                SaveStepInfo saveStepInfo = nextStep.getSaveStepInfo().get(i);
                mPaint.setStrokeWidth(saveStepInfo.getPenSize());
                canvas.drawLine(getReDrawValueX(saveStepInfo.getStartX(), reDrawWidth, translateX), getReDrawValueY(saveStepInfo.getStartY(), reDraHight, translateY), getReDrawValueX(saveStepInfo.getStopX(), reDrawWidth, translateX),
                        getReDrawValueY(saveStepInfo.getStopY(), reDraHight, translateY), mPaint);
            }
        }
    }

    // 根据相对图片的位置得到画布上的坐标（加上缩放和移动）
    private float getReDrawValueX ( float value, float reDrawWidth, float translateX ) {
        // Inverse of getNowXValue. For example, 0.25 with width 800 and translation 100 gives 300.
        float result = reDrawWidth * value + translateX;
        return result;
    }

    private float getReDrawValueY ( float value, float reDraHight, float translateY ) {
        float result = reDraHight * value + translateY;
        return result;
    }

    /**
     * 对图片进行缩放处理。
     *
     * @param canvas
     */
    private void zoom ( Canvas canvas ) {
        // Scale is rebuilt from scratch each frame from totalRatio, so the matrix holds no
        // accumulated rounding.
        matrix.reset();
        matrix.postScale(totalRatio, totalRatio);
        float scaledWidth = sourceBitmap.getWidth() * totalRatio;
        float scaledHeight = sourceBitmap.getHeight() * totalRatio;
        // Growth relative to the size shown in the previous frame. For example, 1000 px before and
        // 1200 px now gives 1.2.
        float actualRatio = scaledWidth / currentBitmapWidth;
        float translateX;
        float translateY;
        // The previous width decides: an image that was narrower than the view stays centred
        // horizontally instead of following the fingers.
        if (currentBitmapWidth < width) {
            translateX = (width - scaledWidth) / 2f;
        } else {
            // Keeps the pinch centre fixed on screen. For example, translation -100, centre 500
            // and ratio 1.2 give -100*1.2 + 500*(1-1.2) = -220, the same as 500 + (-100-500)*1.2.
            translateX = totalTranslateX * actualRatio + centerPointX * (1 - actualRatio);
            // 进行边界检查，保证图片缩放后在水平方向上不会偏移出屏幕
            if (translateX > 0) {
                translateX = 0;
            } else if (width - translateX > scaledWidth) {
                translateX = width - scaledWidth;
            }
        }
        if (currentBitmapHeight < height) {
            translateY = (height - scaledHeight) / 2f;
        } else {
            translateY = totalTranslateY * actualRatio + centerPointY * (1 - actualRatio);
            // 进行边界检查，保证图片缩放后在垂直方向上不会偏移出屏幕
            if (translateY > 0) {
                translateY = 0;
            } else if (height - translateY > scaledHeight) {
                translateY = height - scaledHeight;
            }
        }
        // This method only updates the matrix and shared fields; the bitmap is drawn by move,
        // which onDraw calls next.
        matrix.postTranslate(translateX, translateY);
        totalTranslateX = translateX;
        totalTranslateY = translateY;
        currentBitmapWidth = scaledWidth;
        currentBitmapHeight = scaledHeight;
    }

    /**
     * 对图片进行移动处理。
     *
     * @param canvas
     */
    private void move ( Canvas canvas ) {
        // The matrix is rebuilt again so the translation just computed by zoom and the pending pan
        // are combined in one place.
        matrix.reset();
        float translateX = totalTranslateX + movedDistanceX;
        float translateY = totalTranslateY + movedDistanceY;
        matrix.postScale(totalRatio, totalRatio);
        matrix.postTranslate(translateX, translateY);
        totalTranslateX = translateX;
        totalTranslateY = translateY;
        // Zeroed after use so each drag delta is applied only once, even if the view is redrawn
        // without a new move.
        movedDistanceX = 0;
        movedDistanceY = 0;
        canvas.drawBitmap(sourceBitmap, matrix, null);
    }

    /**
     * 对传进来的bitmap处理，使其能初始在页面中央显示。
     */
    private void initBitmap ( Canvas canvas ) {
        // Runs on every frame while the status stays STATUS_INIT, so the fitted position is
        // recomputed until the first touch changes the status.
        if (sourceBitmap != null) {
            matrix.reset();
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            float ratio;
            // Fits the axis that overflows the view by the larger factor. A 2160x1920 image in a
            // 1080x1920 view gets ratio 0.5, is shown at 1080x960, and is offset by (1920 - 960) /
            // 2 = 480 vertically.
            if (bitmapWidth * 1.0f / width > bitmapHeight * 1.0f / height) {// 在初始化时，x轴超出比y轴超出厉害，x方向填充满缩放
                ratio = width / (bitmapWidth * 1.0f);
                matrix.postScale(ratio, ratio);
                float translateY = (height - (bitmapHeight * ratio)) / 2f;
                matrix.postTranslate(0, translateY);
                totalTranslateX = 0;
                totalTranslateY = translateY;// 必需初始化图片偏移变量（图片左上角跟视图左上角的偏移量）
                initRatio = ratio;// 记下放到ImageView中的初始比例
                totalRatio = ratio;
            } else {
                ratio = height / (bitmapHeight * 1.0f);
                matrix.postScale(ratio, ratio);
                float translateX = (width - (bitmapWidth * ratio)) / 2f;
                matrix.postTranslate(translateX, 0);
                totalTranslateX = translateX;
                totalTranslateY = 0;
                initRatio = ratio;
                totalRatio = ratio;
            }
            // These sizes are the reference that getNowXValue and drawUserAction use to map
            // between fractions and view pixels.
            currentBitmapWidth = bitmapWidth * initRatio;// 放到ImageView中的图片大小，即显示出来的图片大小
            currentBitmapHeight = bitmapHeight * initRatio;
            canvas.drawBitmap(sourceBitmap, matrix, null);
        }
    }

    /**
     * 计算两个手指之间的距离。
     *
     * @param event
     * @return 两个手指之间的距离
     */
    @SuppressLint("NewApi")
    private double distanceBetweenFingers ( MotionEvent event ) {
        // Uses pointer indices 0 and 1 only; any third finger is ignored.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 计算两个手指之间中心点的坐标。
     *
     * @param event
     */
    @SuppressLint("NewApi")
    private void centerPointBetweenFingers ( MotionEvent event ) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        // Midpoint in view pixels, used by zoom as the fixed point of the scaling.
        centerPointX = (xPoint0 + xPoint1) / 2;
        centerPointY = (yPoint0 + yPoint1) / 2;
    }

    // 如果当前步骤之后还有存储了的步骤，全部清空
    private void removeOtherStep () {
        // Removes indices nowStepCnt and above, from the end down so earlier indices do not shift.
        // For example, with size 5 and nowStepCnt 3, indices 4 and 3 are removed.
        for (int i = saveStepList.size() - 1; i > nowStepCnt - 1; i--) {
            saveStepList.remove(i);
        }
    }

    public Bitmap getViewBitmap () {
        // A mutable ARGB_8888 copy, so strokes are drawn onto a new bitmap and the displayed
        // source is left as it was.
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas returnCanvas = new Canvas(result);
        // Full bitmap size and zero translation map the 0..1 fractions directly to source pixels.
        // Pen sizes are used unchanged, so a stroke's width here is in source pixels.
        drawUserAction(returnCanvas, result.getWidth(), result.getHeight(), 0, 0);
        return result;
    }

    /**
     * One history entry: type 1 holds a stroke's segments, while type 0 (the default) marks a
     * clear and has no segments.
     */
    private class SaveStep {
        private List<SaveStepInfo> saveStepInfo;
        private int type = 0;

        public List<SaveStepInfo> getSaveStepInfo () {
            return saveStepInfo;
        }

        public int getType () {
            return type;
        }

        public void setType ( int tType ) {
            type = tType;
        }

        public void setSaveStepInfo ( List<SaveStepInfo> tSaveStepInfo ) {
            saveStepInfo = tSaveStepInfo;
        }
    }

    public boolean getIsLocked () {
        return isLocked;
    }

    /**
     * Locking only blocks touch input; undo, redo, clear and drawing of the existing steps still
     * work.
     */
    public void setIsLocked ( boolean tIsLocked ) {
        isLocked = tIsLocked;
    }

    /**
     * Takes effect from the next segment; segments already stored keep their own size.
     */
    public void setPenSize ( int tPenSize ) {
        currentPenSize = tPenSize;
    }

    /**
     * One straight segment with both ends as fractions of the image, plus the stroke width it was
     * drawn with.
     */
    private class SaveStepInfo {

        private float startX;
        private float startY;
        private float stopX;
        private float stopY;
        private int penSize = 0;

        public float getStartX () {
            return startX;
        }

        public void setStartX ( float tStartX ) {
            startX = tStartX;
        }

        public float getStartY () {
            return startY;
        }

        public void setStartY ( float tStartY ) {
            startY = tStartY;
        }

        public float getStopX () {
            return stopX;
        }

        public void setStopX ( float tStopX ) {
            stopX = tStopX;
        }

        public float getStopY () {
            return stopY;
        }

        public void setStopY ( float tStopY ) {
            stopY = tStopY;
        }

        public int getPenSize () {
            return penSize;
        }

        public void setPenSize ( int tPenSize ) {
            penSize = tPenSize;
        }
    }

    /**
     * 画线结束的回调接口
     */
    public interface DrawInterface {

        /**
         * @param isCanPreviousIn 是否能还原
         * @param isCanNextIn     是否能下一步
         */
        void afterDrawLine (boolean isCanPreviousIn, boolean isCanNextIn );

    }

}
