package app.preference;

public class RadioPreference extends PreferenceItem {
    public RadioPreference(int i2, int i3) {
        super(i2, i3);
        // Type 1 selects the radio layout and IconViewHolder.
        setType(1);
    }

    public RadioPreference(int i2, int i3, int i4) {
        super(i2, i3, i4);
        setType(1);
    }
}
