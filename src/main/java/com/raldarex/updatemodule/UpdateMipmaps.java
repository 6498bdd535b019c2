package com.raldarex.updatemodule;

import com.raldarex.foxscan.phone.R;

/** Mipmap ids of the sort icons of the update screen. */
public final class UpdateMipmaps {
    public static final int ic_sort_letter_module_update = R.mipmap.ic_sort_letter_module_update;
    public static final int ic_sort_time_module_update = R.mipmap.ic_sort_time_module_update;

    private UpdateMipmaps() {
    }
}
