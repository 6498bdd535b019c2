package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Layouts of the dialogs.
 */
public final class BaseDialogFragment {
    public static final int layout_dialog_image = R.layout.layout_dialog_image;
    public static final int layout_dialog_input = R.layout.layout_dialog_input;
    public static final int layout_dialog_loading = R.layout.layout_dialog_loading;
    public static final int layout_dialog_message = R.layout.layout_dialog_message;
    public static final int layout_dialog_progress = R.layout.layout_dialog_progress;
    public static final int layout_dialog_timer = R.layout.layout_dialog_timer;

    private BaseDialogFragment() {
    }
}
