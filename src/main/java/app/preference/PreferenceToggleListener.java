/*
 * Callback given an item id and its new checked state.
 */
package app.preference;

public interface PreferenceToggleListener {
    boolean onToggle(int id, boolean checked);
}
