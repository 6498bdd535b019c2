package app.update.tip;

import app.dialog.MessageDialog;

/**
 * The release notes of one software package on the update list: its name and version, then the
 * description the server gave for that version, with one confirm button that closes the dialog.
 */
public class UpgradeTipDialog extends MessageDialog {

    public UpgradeTipDialog() {
        setButtonMode(1);
    }

    public UpgradeTipDialog(String name, String version, String detail) {
        this();
        setMessage(name + " " + version + "\n\n" + (detail == null ? "" : detail));
    }
}
