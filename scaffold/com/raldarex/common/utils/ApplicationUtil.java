// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.common.utils;

import android.content.Context;

public class ApplicationUtil {
    public static float getScaleFontSize(Context context) {
        return 1f;
    }
}
