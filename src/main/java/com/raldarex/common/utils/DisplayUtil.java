package com.raldarex.common.utils;

import android.content.Context;

/** Screen metrics. */
public class DisplayUtil {

    /** Height of the status bar in pixels, or 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
