/*
 * Implements ColorStyle with HSV adjustments and two plain flags whose setters return this for
 * chaining.
 */
package theme.color;

import android.graphics.Color;

public class ColorTheme implements ColorStyle {
    public boolean checked;
    public boolean focused;

    // Lowers saturation and raises brightness
    @Override
    public int pressedColor(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        // Example: HSV (200, 0.9, 0.5) becomes (200, 0.6, 0.8). Color.HSVToColor pins out-of-range
        // values, so a saturation of 0.2 ends at 0, and the result is fully opaque whatever the
        // input alpha was.
        hsv[1] -= 0.3F;
        hsv[2] += 0.3F;
        return Color.HSVToColor(hsv);
    }

    // Lowers brightness
    @Override
    public int shadowColor(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        // Example: a brightness of 0.05 drops to -0.05 and is pinned to 0, giving black.
        hsv[2] -= 0.1F;
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    public ColorTheme setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ColorTheme setFocused(boolean focused) {
        this.focused = focused;
        return this;
    }
}
