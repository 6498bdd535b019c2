package app.preference;

/**
 * Type 2 row; toggles go through dispatchToggle, while checked is only the shown start state.
 */
public class SwitchPreference extends PreferenceItem {
    public boolean checked;
    public PreferenceToggleListener toggleListener;

    public SwitchPreference(int i2, int i3) {
        super(i2, i3);
        // Changing the toggle does not update checked; the listener must call setChecked and
        // rebind.
        this.checked = false;
        setType(2);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void dispatchToggle(boolean z2) {
        PreferenceToggleListener preferenceToggleListener = this.toggleListener;
        if (preferenceToggleListener != null) {
            // The listener's boolean result is ignored.
            preferenceToggleListener.onToggle(getId(), z2);
        }
    }

    public SwitchPreference setChecked(boolean z2) {
        this.checked = z2;
        return this;
    }

    public SwitchPreference setToggleListener(PreferenceToggleListener preferenceToggleListener) {
        this.toggleListener = preferenceToggleListener;
        return this;
    }
}
