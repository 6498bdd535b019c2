/*
 * Single callback signalling that the theme has been updated.
 */
package app.callback3;

public interface ThemeListener {
    void onThemeUpdate();
}
