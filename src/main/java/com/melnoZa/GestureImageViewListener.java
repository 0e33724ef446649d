package com.melnoZa;

/**
 * 多点触控图片控件的数据监听.
 */
public interface GestureImageViewListener {

    /**
     * 得到控件的当前的触控点
     *
     * @param touchX 第一个点的X coordinate
     * @param touchY 第一个点的Y coordinate
     */
    void onTouch(float touchX, float touchY);

    /**
     * 得到控件缩放的比例数值
     *
     * @param scale 缩放比例的数值
     */
    void onScale(float scale);

    /**
     * 得到控件的位置
     *
     * @param x 位置的X coordinate
     * @param y 位置的Y coordinate
     */
    void onPosition(float x, float y);
}
