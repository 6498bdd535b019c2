package com.raldarex.updatemodule;

import com.raldarex.foxscan.phone.R;

/** String resource ids of the update module. */
public final class UpdateStrings {
    public static final int btn_continue = R.string.btn_continue;
    public static final int installed = R.string.installed;
    public static final int tip_in_non_wifi_network = R.string.tip_in_non_wifi_network;
    public static final int tip_login_check = R.string.tip_login_check;
    public static final int tip_no_network_available = R.string.tip_no_network_available;
    public static final int title_release_date = R.string.title_release_date;
    public static final int title_upgrade = R.string.title_upgrade;
    public static final int update_content = R.string.update_content;
    public static final int update_current_version = R.string.update_current_version;
    public static final int update_downloaded = R.string.update_downloaded;
    public static final int update_downloaded_ = R.string.update_downloaded_;
    public static final int update_error_network = R.string.update_error_network;
    public static final int update_laste_version = R.string.update_laste_version;
    public static final int update_update_waiting = R.string.update_update_waiting;
    public static final int update_upgrade = R.string.update_upgrade;
    public static final int user_does_not_have_permission_to_operate_the_serial_number =
            R.string.user_does_not_have_permission_to_operate_the_serial_number;
    public static final int vci_upgrade_retry = R.string.vci_upgrade_retry;
    public static final int waiting_install = R.string.waiting_install;

    private UpdateStrings() {
    }
}
