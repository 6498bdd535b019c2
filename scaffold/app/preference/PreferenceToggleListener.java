// Scaffold twin of pending/app/preference/PreferenceToggleListener.java (part P4): signatures only, until the real class lands.
package app.preference;

public interface PreferenceToggleListener {
    boolean onToggle(int i2, boolean z2);
}
