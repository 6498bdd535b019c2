package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density conversions for the progress widgets' default sizes.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
