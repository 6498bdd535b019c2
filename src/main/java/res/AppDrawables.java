package res;

import com.raldarex.foxscan.phone.R;

/** Drawable resource ids of the phone's settings, about and language screens. */
public final class AppDrawables {
    public static final int cb_normal = R.drawable.cb_normal;
    public static final int cb_selected = R.drawable.cb_selected;
    public static final int ic_about_me = R.drawable.ic_about_me;
    public static final int ic_arrow_bt = R.drawable.ic_arrow_bt;
    public static final int ic_feedback_suggestions = R.drawable.ic_feedback_suggestions;
    public static final int ic_lan_selected = R.drawable.ic_lan_selected;
    public static final int ic_login_account = R.drawable.ic_login_account;
    public static final int ic_login_account_small = R.drawable.ic_login_account_small;
    public static final int ic_setting_bg = R.drawable.ic_setting_bg;
    public static final int ic_setting_car = R.drawable.ic_setting_car;
    public static final int ic_setting_delete = R.drawable.ic_setting_delete;
    public static final int ic_setting_unit = R.drawable.ic_setting_unit;
    public static final int ic_version_mine = R.drawable.ic_version_mine;
    public static final int icon_setting_language = R.drawable.icon_setting_language;
    public static final int icon_lan_croatian = R.drawable.icon_lan_croatian;
    public static final int icon_lan_czech = R.drawable.icon_lan_czech;
    public static final int icon_lan_de = R.drawable.icon_lan_de;
    public static final int icon_lan_el = R.drawable.icon_lan_el;
    public static final int icon_lan_en = R.drawable.icon_lan_en;
    public static final int icon_lan_es = R.drawable.icon_lan_es;
    public static final int icon_lan_fr = R.drawable.icon_lan_fr;
    public static final int icon_lan_hu = R.drawable.icon_lan_hu;
    public static final int icon_lan_in = R.drawable.icon_lan_in;
    public static final int icon_lan_it = R.drawable.icon_lan_it;
    public static final int icon_lan_ja = R.drawable.icon_lan_ja;
    public static final int icon_lan_kr = R.drawable.icon_lan_kr;
    public static final int icon_lan_nl = R.drawable.icon_lan_nl;
    public static final int icon_lan_pl = R.drawable.icon_lan_pl;
    public static final int icon_lan_pt = R.drawable.icon_lan_pt;
    public static final int icon_lan_ro = R.drawable.icon_lan_ro;
    public static final int icon_lan_ru = R.drawable.icon_lan_ru;
    public static final int icon_lan_se = R.drawable.icon_lan_se;
    public static final int icon_lan_sk = R.drawable.icon_lan_sk;
    public static final int icon_lan_slovenian = R.drawable.icon_lan_slovenian;
    public static final int icon_lan_th = R.drawable.icon_lan_th;
    public static final int icon_lan_tr = R.drawable.icon_lan_tr;
    public static final int icon_lan_zh = R.drawable.icon_lan_zh;
    public static final int icon_lan_zh_hk = R.drawable.icon_lan_zh_hk;

    private AppDrawables() {
    }
}
