package ui;

import com.raldarex.foxscan.phone.R;

/**
 * View ids of the dialogs.
 */
public final class IgnoredSoftRegistry {
    public static final int count_down_progress = R.id.count_down_progress;
    public static final int et_dialog_input = R.id.et_dialog_input;
    public static final int image_view = R.id.image_view;
    public static final int pb_dialog_horizontal = R.id.pb_dialog_horizontal;
    public static final int tv_dialog_message = R.id.tv_dialog_message;

    private IgnoredSoftRegistry() {
    }
}
