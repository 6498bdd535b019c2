package com.raldarex.updatemodule;

import com.raldarex.foxscan.phone.R;

/** Layout resource ids of the update module. */
public final class UpdateLayouts {
    public static final int module_update_activity_update = R.layout.module_update_activity_update;
    public static final int module_update_activity_update_v2 = R.layout.module_update_activity_update_v2;
    public static final int module_update_fragment_update = R.layout.module_update_fragment_update;
    public static final int module_update_item_pop_select_layout = R.layout.module_update_item_pop_select_layout;
    public static final int module_update_item_update_layout = R.layout.module_update_item_update_layout;
    public static final int module_update_item_upgrade_head_layout = R.layout.module_update_item_upgrade_head_layout;
    public static final int module_update_layout_update_item = R.layout.module_update_layout_update_item;
    public static final int module_update_layout_update_section_head_item =
            R.layout.module_update_layout_update_section_head_item;
    public static final int module_update_pop_upgrade_select_version_layout =
            R.layout.module_update_pop_upgrade_select_version_layout;

    private UpdateLayouts() {
    }
}
