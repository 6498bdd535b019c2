package app.preference;

public class VinPreference extends PreferenceItem {
    public VinPreference(int i2, int i3) {
        super(i2, i3);
        // Type 3 selects the vin layout and VinViewHolder.
        setType(3);
    }

    public VinPreference(int i2, int i3, int i4) {
        super(i2, i3, i4);
        setType(3);
    }
}
