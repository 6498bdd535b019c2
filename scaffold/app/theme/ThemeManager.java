package app.theme;

/** Scaffold twin of pending/app/theme/ThemeManager.java (part P1): signatures only. */
public final class ThemeManager {
    public static ThemeManager getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public int getCurrentDialogTheme() { return 0; }
    public int getCurrentLightTheme() { return 0; }
}
