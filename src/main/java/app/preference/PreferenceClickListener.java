/*
 * Callback given the id of a clicked preference item.
 */
package app.preference;

public interface PreferenceClickListener {
    boolean onClick(int id);
}
