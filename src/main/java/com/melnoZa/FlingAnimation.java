/*
 * Simulates a decaying fling: each update turns velocity and elapsed time into an offset, reports
 * it to the listener, then damps both velocities by a fixed factor until they fall to the
 * threshold, when the listener is told the fling is complete.
 */
package com.melnoZa;

public class FlingAnimation implements Animation {

    private float threshold = 10f;
    private float factor = 0.95f;
    private float velocityX;
    private float velocityY;
    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView gestureImageView, long time) {
        // The time is in milliseconds, so 16 ms at a velocity of 1000 gives an offset of 16.
        float timeInSeconds = (float) time / 1000f;
        float offsetX = velocityX * timeInSeconds;
        float offsetY = velocityY * timeInSeconds;
        velocityX *= factor;
        velocityY *= factor;
        // True means the caller should keep updating, and it stays true while either axis is above
        // 10; a start of 1000 at factor 0.95 needs 90 calls to drop to 10.
        boolean ended = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(offsetX, offsetY);
            if (!ended) {
                listener.onComplete();
            }
        }
        return ended;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
