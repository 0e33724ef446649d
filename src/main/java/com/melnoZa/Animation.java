package com.melnoZa;

/**
 * 动画的接口,用于多点触控的动画效果
 */
public interface Animation {

    /**
     * @param gestureImageView 当前使用的多点触控控件
     * @param time             经过的时间片段
     * @return 当前动画是否需要更新
     */
    boolean update(GestureImageView gestureImageView, long time);
}
