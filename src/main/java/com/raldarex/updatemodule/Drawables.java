package com.raldarex.updatemodule;

import com.raldarex.foxscan.phone.R;

/** Drawable ids of the update screen: its background and the sort icons. */
public final class Drawables {
    public static final int icon_bg_phone_1 = R.drawable.icon_bg_phone_1;
    public static final int ic_sort_letter_module_update = R.mipmap.ic_sort_letter_module_update;
    public static final int ic_sort_time_module_update = R.mipmap.ic_sort_time_module_update;

    private Drawables() {
    }
}
