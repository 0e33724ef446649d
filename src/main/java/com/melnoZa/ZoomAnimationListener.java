/*
 * Callback for zoom steps with scale and pivot, plus an end notification.
 */
package com.melnoZa;

public interface ZoomAnimationListener {

    void onZoom(float scale, float pivotX, float pivotY);

    void onComplete();
}
