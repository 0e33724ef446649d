/*
 * Receives per-step fling offsets, then a call once the fling slows below its threshold.
 */
package com.melnoZa;

public interface FlingAnimationListener {

    void onMove(float offsetX, float offsetY);

    void onComplete();
}
