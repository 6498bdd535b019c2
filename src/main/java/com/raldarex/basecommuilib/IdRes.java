package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

/**
 * View ids of the common list items and dialogs.
 */
public final class IdRes {
    public static final int badgeView = R.id.badgeView;
    public static final int image_icon = R.id.image_icon;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_selected = R.id.iv_selected;
    public static final int ll_item_vin = R.id.ll_item_vin;
    public static final int lrv_common = R.id.lrv_common;
    public static final int switch_toggle = R.id.switch_toggle;
    public static final int tv_label = R.id.tv_label;
    public static final int tv_last_text = R.id.tv_last_text;
    public static final int tv_last_text_lan = R.id.tv_last_text_lan;
    public static final int txt_sn = R.id.txt_sn;

    private IdRes() {
    }
}
