/*
 * Callback receiving fling velocities on the X and Y axes and returning a boolean.
 */
package app.recycler.listener;

public interface OnFlingListener {
    boolean onFling(float velocityX, float velocityY);
}
