/*
 * Preference item fixed to type 1, so the adapter shows it with the radio layout and
 * IconViewHolder.
 */
package app.preference;

public class RadioPreference extends PreferenceItem {
    public RadioPreference(int id, int labelRes) {
        super(id, labelRes);
        setType(1);
    }

    public RadioPreference(int id, int labelRes, int iconRes) {
        super(id, labelRes, iconRes);
        setType(1);
    }
}
