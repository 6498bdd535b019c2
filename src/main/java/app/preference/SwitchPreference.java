/*
 * Preference item of type 2 that holds a checked flag for the switch row and a toggle listener,
 * which the adapter calls when the user flips the switch.
 */
package app.preference;

public class SwitchPreference extends PreferenceItem {
    public boolean checked;
    public PreferenceToggleListener toggleListener;

    public SwitchPreference(int id, int labelRes) {
        super(id, labelRes);
        this.checked = false;
        setType(2);
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Passes on only the id and the new state. checked stays as it was unless setChecked is
     * called, and a rebind shows that stored value.
     */
    public void dispatchToggle(boolean checked) {
        PreferenceToggleListener preferenceToggleListener = this.toggleListener;
        if (preferenceToggleListener != null) {
            preferenceToggleListener.onToggle(getId(), checked);
        }
    }

    public SwitchPreference setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SwitchPreference setToggleListener(PreferenceToggleListener preferenceToggleListener) {
        this.toggleListener = preferenceToggleListener;
        return this;
    }
}
