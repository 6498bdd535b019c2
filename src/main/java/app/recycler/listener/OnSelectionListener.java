/*
 * Callback reporting that an item's selection changed, with its position, its id and whether it
 * was added.
 */
package app.recycler.listener;

public interface OnSelectionListener {
    void onSelectionChanged(int position, long id, boolean added);
}
