/*
 * Paint subclass that clamps any alpha to the range 0–255 and ignores text locale changes. Its
 * constructors can also install a PorterDuff transfer mode, optionally after passing Paint flags.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class SafePaint extends Paint {
    public SafePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public SafePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override // android.graphics.Paint
    public void setAlpha(int alpha) {
        // Below API 30 the clamped alpha is written straight into the color's top byte.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int color = getColor();
            // The mask keeps the low 24 RGB bits and the clamped alpha replaces the top byte. For
            // example, color 0x80FF0000 with alpha 300 clamps to 255 and becomes 0xFFFF0000, and
            // alpha -5 clamps to 0.
            setColor((MathUtils.clamp(alpha, 0, 255) << 24) | (color & 16777215));
        } else {
            super.setAlpha(MathUtils.clamp(alpha, 0, 255));
        }
    }

    @Override // android.graphics.Paint
    public void setTextLocales(LocaleList locales) {
        // Text locales are ignored.
    }

    public SafePaint(int flags) {
        super(flags);
    }

    public SafePaint() {
    }
}
