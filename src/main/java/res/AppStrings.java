package res;

import com.raldarex.foxscan.phone.R;

/** String resource ids of the phone's settings, about and language screens. */
public final class AppStrings {
    public static final int about_copyright = R.string.about_copyright;
    public static final int about_hardware_version = R.string.about_hardware_version;
    public static final int apk_the_latest_version = R.string.apk_the_latest_version;
    public static final int bt50_version = R.string.bt50_version;
    public static final int clear_app_data = R.string.clear_app_data;
    public static final int clear_app_data_con = R.string.clear_app_data_con;
    public static final int clear_app_data_success = R.string.clear_app_data_success;
    public static final int close_an_account = R.string.close_an_account;
    public static final int close_an_account_status_failed = R.string.close_an_account_status_failed;
    public static final int close_an_account_status_success = R.string.close_an_account_status_success;
    public static final int close_an_account_tips = R.string.close_an_account_tips;
    public static final int copyright_query_link = R.string.copyright_query_link;
    public static final int download_status_download_failed = R.string.download_status_download_failed;
    public static final int exiting_vehicle_diagnostics_please_wait = R.string.exiting_vehicle_diagnostics_please_wait;
    public static final int lan_name_Chinese = R.string.lan_name_Chinese;
    public static final int lan_name_Chinese_traditional = R.string.lan_name_Chinese_traditional;
    public static final int lan_name_Croatian = R.string.lan_name_Croatian;
    public static final int lan_name_Czech = R.string.lan_name_Czech;
    public static final int lan_name_Dutch = R.string.lan_name_Dutch;
    public static final int lan_name_English = R.string.lan_name_English;
    public static final int lan_name_French = R.string.lan_name_French;
    public static final int lan_name_German = R.string.lan_name_German;
    public static final int lan_name_Greece = R.string.lan_name_Greece;
    public static final int lan_name_Hungarian = R.string.lan_name_Hungarian;
    public static final int lan_name_Indonesia = R.string.lan_name_Indonesia;
    public static final int lan_name_Italian = R.string.lan_name_Italian;
    public static final int lan_name_Japanese = R.string.lan_name_Japanese;
    public static final int lan_name_Korean = R.string.lan_name_Korean;
    public static final int lan_name_Polish = R.string.lan_name_Polish;
    public static final int lan_name_Portuguese = R.string.lan_name_Portuguese;
    public static final int lan_name_Romania = R.string.lan_name_Romania;
    public static final int lan_name_Russian = R.string.lan_name_Russian;
    public static final int lan_name_Slovak = R.string.lan_name_Slovak;
    public static final int lan_name_Slovenian = R.string.lan_name_Slovenian;
    public static final int lan_name_Spanish = R.string.lan_name_Spanish;
    public static final int lan_name_Swedish = R.string.lan_name_Swedish;
    public static final int lan_name_Thai = R.string.lan_name_Thai;
    public static final int lan_name_Turkic = R.string.lan_name_Turkic;
    public static final int login_registration = R.string.login_registration;
    public static final int mine_product_has_not_login = R.string.mine_product_has_not_login;
    public static final int pls_login_or_register = R.string.pls_login_or_register;
    public static final int request_unknown_app_sources = R.string.request_unknown_app_sources;
    public static final int restart_app_message = R.string.restart_app_message;
    public static final int restart_app_title = R.string.restart_app_title;
    public static final int setting_imperial = R.string.setting_imperial;
    public static final int setting_metric = R.string.setting_metric;
    public static final int the_system_download_manager_disabled = R.string.the_system_download_manager_disabled;
    public static final int tip_logout_msg = R.string.tip_logout_msg;
    public static final int tip_upgrade_app = R.string.tip_upgrade_app;
    public static final int title_mine_email = R.string.title_mine_email;
    public static final int title_mine_logout = R.string.title_mine_logout;
    public static final int title_privacy_policy = R.string.title_privacy_policy;
    public static final int title_setting = R.string.title_setting;
    public static final int title_setting_about_us = R.string.title_setting_about_us;
    public static final int title_setting_language = R.string.title_setting_language;
    public static final int title_setting_unit = R.string.title_setting_unit;
    public static final int title_unit = R.string.title_unit;
    public static final int title_user_agreement = R.string.title_user_agreement;
    public static final int title_vehicle_management = R.string.title_vehicle_management;
    public static final int title_version_update = R.string.title_version_update;
    public static final int update_error_network = R.string.update_error_network;

    private AppStrings() {
    }
}
