package com.raldarex.businesslib;

/**
 * Strings of the business screens and dialogs.
 */
public final class BusinessLibStrings {
    public static final int cancel = R.string.cancel;
    public static final int device = R.string.device;
    public static final int device_lock_state = R.string.device_lock_state;
    public static final int device_lock_state_locked = R.string.device_lock_state_locked;
    public static final int device_lock_state_unlock = R.string.device_lock_state_unlock;
    public static final int device_must_bind = R.string.device_must_bind;
    public static final int diag_need_exit_last_soft = R.string.diag_need_exit_last_soft;
    public static final int dialog_btn_unlock = R.string.dialog_btn_unlock;
    public static final int error_usb = R.string.error_usb;
    public static final int ok = R.string.ok;
    public static final int opening_vci_failed = R.string.opening_vci_failed;
    public static final int play_store_detail = R.string.play_store_detail;
    public static final int serial_num_no_bind = R.string.serial_num_no_bind;
    public static final int setting_uninstall_models_waiting = R.string.setting_uninstall_models_waiting;
    public static final int stop_recording_first = R.string.stop_recording_first;
    public static final int tip_device_unlock = R.string.tip_device_unlock;
    public static final int tip_input_correct_vin = R.string.tip_input_correct_vin;
    public static final int title_completed = R.string.title_completed;
    public static final int title_error = R.string.title_error;
    public static final int title_information = R.string.title_information;
    public static final int title_warning = R.string.title_warning;
    public static final int unknown_error_code = R.string.unknown_error_code;
    public static final int update_error_network = R.string.update_error_network;
    public static final int user_login_token_error = R.string.user_login_token_error;
    public static final int vci_connect_error_tip = R.string.vci_connect_error_tip;
    public static final int vci_upgrade_reconnect_usb = R.string.vci_upgrade_reconnect_usb;
    public static final int vci_upgrade_waiting = R.string.vci_upgrade_waiting;
    public static final int waiting = R.string.waiting;

    private BusinessLibStrings() {
    }
}
