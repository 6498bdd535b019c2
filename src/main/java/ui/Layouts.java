package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Layouts of the dialog frame and its buttons.
 */
public final class Layouts {
    public static final int layout_dialog_base = R.layout.layout_dialog_base;
    public static final int layout_dialog_button = R.layout.layout_dialog_button;
    public static final int layout_dialog_image = R.layout.layout_dialog_image;

    private Layouts() {
    }
}
