/*
 * Callback receiving a key code and returning a boolean result.
 */
package app.recycler.listener;

public interface OnKeyListener {
    boolean onKey(int keyCode);
}
