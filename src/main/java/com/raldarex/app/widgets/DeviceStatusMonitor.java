/*
 * Builds an information dialog with an icon, a scrollable message and three buttons: restart,
 * cancel and OK. Listeners can be assigned before the content is built; otherwise default handlers
 * are used, where restart relaunches the application and the other two simply return true. The
 * message text goes through a lazily created EditTextConfigurer shared by showMessage and
 * onBuildContent. The message is two string resources joined by a newline.
 */
package com.raldarex.app.widgets;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.dialog.ButtonClickHandler;
import app.firmware.RestartAppUtils;
import com.raldarex.foxscan.phone.R;

import text.EditTextConfigurer;

public class DeviceStatusMonitor extends BaseDialog {
    public TextView messageView;
    public EditTextConfigurer messageStyle;
    public ButtonClickHandler okListener;
    public ButtonClickHandler cancelListener;
    public ButtonClickHandler restartListener;

    /**
     * Used only when okListener is still null at the moment onBuildContent runs.
     */
    public ButtonClickHandler defaultOkListener = (btnId) -> DeviceStatusMonitor.acceptOk(btnId);
    public ButtonClickHandler defaultRestartListener = (btnId) -> restartApp(btnId);

    public static boolean acceptOk(int btnId) {
        return true;
    }

    /**
     * Relaunches through the hosting activity, so the dialog must still be attached to one when
     * the button is pressed.
     */
    private boolean restartApp(int id) {
        RestartAppUtils.relaunchApplication(getActivity());
        return true;
    }

    public ButtonClickHandler defaultCancelListener = (btId) -> DeviceStatusMonitor.acceptCancel(btId);

    public static boolean acceptCancel(int btnId) {
        return true;
    }


    /**
     * Stores the text in the shared style and pushes it to messageView; onBuildContent calls this
     * only after messageView has been bound.
     */
    public void showMessage(String message) {
        if (messageStyle == null) {
            messageStyle = new EditTextConfigurer();
        }
        messageStyle.setText(message);
        messageStyle.applyTo(messageView);
    }


    public View contentView;

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        contentView = inflater.inflate(R.layout.layout_dialog_image, parent);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        ImageView imageView = contentView.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.icon_info);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A style set before build is applied here, but the showMessage call below then replaces
        // its text with the fixed message.
        if (messageStyle != null) {
            messageStyle.applyTo(messageView);
        }
        setMiddleView(contentView);
        showMessage(getString(R.string.there_are_already_diagnostic) + "\n" +
                getString(R.string.cannot_recover_restart_app));
        // Listeners are read once at build time, so replacing them after build has no effect on
        // the buttons; ids 2, 1 and 0 are restart, cancel and OK.
        addButton(2, R.string.restart_app, restartListener == null ? defaultRestartListener : restartListener);
        addButton(1, R.string.dialog_btn_cancel, cancelListener == null ? defaultCancelListener : cancelListener);
        addButton(0, R.string.dialog_btn_ok, okListener == null ? defaultOkListener : okListener);
    }
}
