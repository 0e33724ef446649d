package com.melnoZa;

/**
 * Callback for a move animation; each call delivers an offset, not a position.
 */
public interface MoveAnimationListener {

    /**
     * @param offsetX 方向X的偏移值
     * @param offsetY 方向Y的偏移值
     */
    void onMove(float offsetX, float offsetY);
}
