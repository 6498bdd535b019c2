package ui;

import com.raldarex.foxscan.phone.R;

/** Theme style ids that ThemeManager picks from. */
public final class BluetoothControl {
    public static final int FXAppTheme = R.style.FXAppTheme;
    public static final int FXAppTheme_White = R.style.FXAppTheme_White;
    public static final int FXAppTheme_Indigo = R.style.FXAppTheme_Indigo;
    public static final int DialogTheme = R.style.DialogTheme;
    public static final int DialogTheme_White = R.style.DialogTheme_White;
    public static final int DialogTheme_Indigo = R.style.DialogTheme_Indigo;
}
