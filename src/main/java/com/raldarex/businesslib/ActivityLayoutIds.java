package com.raldarex.businesslib;

/**
 * Layouts of the base activities and dialogs.
 */
public final class ActivityLayoutIds {
    public static final int activity_base_dialog_layout = R.layout.activity_base_dialog_layout;
    public static final int activity_common = R.layout.activity_common;
    public static final int activity_message_dialog_mid_layout = R.layout.activity_message_dialog_mid_layout;
    public static final int base_activity_layout_phone = R.layout.base_activity_layout_phone;
    public static final int base_activity_v2_layout = R.layout.base_activity_v2_layout;
    public static final int layout_dialog_button = R.layout.layout_dialog_button;
    public static final int layout_dialog_device_lock = R.layout.layout_dialog_device_lock;

    private ActivityLayoutIds() {
    }
}
