package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Drawables of the dialog buttons.
 */
public final class Drawables {
    public static final int bg_toast = R.drawable.bg_toast;
    public static final int ic_sort_letter_module_update = R.drawable.ic_sort_letter_module_update;
    public static final int ic_sort_time_module_update = R.drawable.ic_sort_time_module_update;
    public static final int icon_bg_phone_1 = R.drawable.icon_bg_phone_1;
    public static final int icon_clean_search11 = R.drawable.icon_clean_search11;
    public static final int sel_text_tab_layout = R.drawable.sel_text_tab_layout;
    public static final int shape_diag_report_bg_blue_round_3 = R.drawable.shape_diag_report_bg_blue_round_3;

    private Drawables() {
    }
}
