package com.raldarex.updatemodule;

import com.raldarex.foxscan.phone.R;

/** Drawable resource ids of the update list rows. */
public final class DrawableResources {
    public static final int cb_normal = R.drawable.cb_normal;
    public static final int cb_selected = R.drawable.cb_selected;
    public static final int ic_down = R.drawable.ic_down;
    public static final int ic_up = R.drawable.ic_up;
    public static final int ic_update_latest_version = R.drawable.ic_update_latest_version;
    public static final int progress_upgrade = R.drawable.progress_upgrade;
    public static final int progress_upgrade_install = R.drawable.progress_upgrade_install;
    public static final int shape_solid_grey99 = R.drawable.shape_solid_grey99;

    private DrawableResources() {
    }
}
