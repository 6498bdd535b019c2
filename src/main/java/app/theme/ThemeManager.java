/*
 * Resolves an integer mode to a light theme id and a dialog theme id from BluetoothControl, using
 * two static tables filled for modes 0 to 2. The lazily created shared instance holds the current
 * mode, which the getCurrent methods resolve.
 */
package app.theme;

import java.util.HashMap;
import java.util.Map;

import ui.BluetoothControl;

public final class ThemeManager {
    public static ThemeManager instance;
    /**
     * Starts at 0, so before setMode the light theme is FXAppTheme_White and the dialog theme is
     * DialogTheme.
     */
    public int mode = 0;
    public static final Map<Integer, Integer> lightThemes = new HashMap();
    public static final Map<Integer, Integer> dialogThemes;

    static {
        lightThemes.put(0, Integer.valueOf(BluetoothControl.FXAppTheme_White));
        lightThemes.put(1, Integer.valueOf(BluetoothControl.FXAppTheme_White));
        lightThemes.put(2, Integer.valueOf(BluetoothControl.FXAppTheme_Indigo));
        dialogThemes = new HashMap();
        dialogThemes.put(0, Integer.valueOf(BluetoothControl.DialogTheme));
        dialogThemes.put(1, Integer.valueOf(BluetoothControl.DialogTheme_White));
        dialogThemes.put(2, Integer.valueOf(BluetoothControl.DialogTheme_Indigo));
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            // The second null check under the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public final int getLightTheme(int mode) {
        // Example: mode 2 gives FXAppTheme_Indigo, while an unmapped mode such as 7 falls back to
        // FXAppTheme.
        return lightThemes.containsKey(Integer.valueOf(mode)) ? lightThemes.get(Integer.valueOf(mode)).intValue() : BluetoothControl.FXAppTheme;
    }

    public int getCurrentLightTheme() {
        return getLightTheme(this.mode);
    }

    public int getCurrentDialogTheme() {
        return getDialogTheme(this.mode);
    }

    public final int getDialogTheme(int mode) {
        return dialogThemes.containsKey(Integer.valueOf(mode)) ? dialogThemes.get(Integer.valueOf(mode)).intValue() : BluetoothControl.DialogTheme;
    }

    /**
     * No range check is made; any mode outside 0 to 2 makes both getters return their fallbacks.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
