/*
 * Callback receiving a menu item id and returning a boolean result.
 */
package app.recycler.listener;

public interface OnMenuClickListener {
    boolean onMenuClick(int itemId);
}
