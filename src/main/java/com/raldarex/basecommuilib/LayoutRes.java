package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

/** Layout ids the shared UI code looks up under this holder. */
public abstract class LayoutRes {
    public static final int diag_list_text_item_sn = R.layout.diag_list_text_item_sn;
    public static final int fragment_data_manager_class = R.layout.fragment_data_manager_class;
    public static final int fragment_webview_x5 = R.layout.fragment_webview_x5;
    public static final int item_diag_dynamic_text_list = R.layout.item_diag_dynamic_text_list;
    public static final int item_diag_dynamic_text_list_icon_ = R.layout.item_diag_dynamic_text_list_icon_;
    public static final int item_preference_common = R.layout.item_preference_common;
    public static final int item_preference_common_vin = R.layout.item_preference_common_vin;
    public static final int item_preference_radio = R.layout.item_preference_radio;
    public static final int item_preference_switch = R.layout.item_preference_switch;
    public static final int layout_dialog_input_ex = R.layout.layout_dialog_input_ex;
    public static final int layout_square_button = R.layout.layout_square_button;
    public static final int layout_tpms_square_button = R.layout.layout_tpms_square_button;
}
