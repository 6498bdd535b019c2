package app.factory;

import android.text.InputType;

import app.dialog.InputDialog;

/**
 * Builds the dialogs that several screens share.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** A text-entry dialog for a new file name; the caller sets its title, text and listener. */
    public static InputDialog createRenameDialog() {
        InputDialog dialog = new InputDialog();
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        return dialog;
    }
}
