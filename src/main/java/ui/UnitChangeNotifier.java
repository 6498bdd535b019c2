package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Button texts of the dialogs.
 */
public final class UnitChangeNotifier {
    public static final int dialog_btn_cancel = R.string.dialog_btn_cancel;
    public static final int dialog_btn_ok = R.string.dialog_btn_ok;

    private UnitChangeNotifier() {
    }
}
