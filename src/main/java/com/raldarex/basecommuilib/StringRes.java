package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

/** String ids the shared UI code looks up under this holder. */
public abstract class StringRes {
    public static final int choose_file = R.string.choose_file;
    public static final int data_manager_message_deletion = R.string.data_manager_message_deletion;
    public static final int delete = R.string.delete;
    public static final int diag_select_item_first = R.string.diag_select_item_first;
    public static final int dialog_btn_cancel = R.string.dialog_btn_cancel;
    public static final int dialog_btn_ok = R.string.dialog_btn_ok;
    public static final int dialog_need_select_one = R.string.dialog_need_select_one;
    public static final int error_server = R.string.error_server;
    public static final int file_name_can_not_be_empty = R.string.file_name_can_not_be_empty;
    public static final int file_name_cannot_same_as_before = R.string.file_name_cannot_same_as_before;
    public static final int file_with_the_same_name_already_exists = R.string.file_with_the_same_name_already_exists;
    public static final int loading_info = R.string.loading_info;
    public static final int prompt_setting = R.string.prompt_setting;
    public static final int rename = R.string.rename;
    public static final int rename_tip = R.string.rename_tip;
    public static final int update_error_network = R.string.update_error_network;
}
