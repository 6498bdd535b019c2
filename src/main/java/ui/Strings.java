package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Button texts of the dialogs.
 */
public final class Strings {
    public static final int dialog_btn_cancel = R.string.dialog_btn_cancel;
    public static final int dialog_btn_ok = R.string.dialog_btn_ok;
    public static final int error_no_space_left = R.string.error_no_space_left;

    private Strings() {
    }
}
