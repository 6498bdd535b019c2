// Scaffold twin of a missing class of another part (color.ColorResolver, aliases compat./colors.ColorResolver): signatures only, until the real class lands.
package color;

import android.content.Context;

public final class ColorResolver {
    public static int getColor(Context context, int colorRes) { throw new UnsupportedOperationException(); }
    public static int resolveColor(Context context, int colorRes) { throw new UnsupportedOperationException(); }
    public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableRes) { throw new UnsupportedOperationException(); }
}
