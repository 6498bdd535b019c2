package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

/**
 * Drawables of the common list items.
 */
public final class DrawableRes {
    public static final int divider_transparent_5dp = R.drawable.divider_transparent_5dp;
    public static final int icon_new = R.drawable.icon_new;
    public static final int icon_setting_language = R.drawable.icon_setting_language;

    private DrawableRes() {
    }
}
