/*
 * Preference item fixed to type 3, which the adapter binds as a numbered row with a background
 * icon.
 */
package app.preference;

public class VinPreference extends PreferenceItem {
    public VinPreference(int id, int labelRes) {
        super(id, labelRes);
        setType(3);
    }

    public VinPreference(int id, int labelRes, int iconRes) {
        super(id, labelRes, iconRes);
        setType(3);
    }
}
