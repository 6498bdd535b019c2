/*
 * Loading dialog shown while a VIN scan runs, with a single Cancel button. Update type 1 passes
 * its text to the scan notifier's listeners, and type 2 replaces the shown message. Pressing
 * Cancel asks the presenter to restart, sets the cancelling flag so that later type 1 and 2
 * updates are ignored, and shows a stopping message. The dialog can't be dismissed by back or an
 * outside touch.
 */
package com.raldarex.app.diag.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.callbacks.RestartCallback;
import app.ui.callbacks.ValueUpdateView;

import com.raldarex.app.diag.vin.VinScanNotifier;
import com.raldarex.foxscan.phone.R;

public class VinScanDialog extends BaseDialogFragment<RestartCallback> implements ValueUpdateView {
    public View contentView;
    public TextView messageView;

    /**
     * Once true, this flag is never reset here, so the stopping message stays until the dialog is
     * closed.
     */
    public boolean cancelling = false;

    public String message;

    @Override
    public void showValue(int type, String message) {
        new StringBuilder().append("onUpdateMessage: state=").append(type).append(",msg=").append(message);
        // Type 0 does nothing. Any other type that is not 1 or 2 is also ignored.
        switch (type) {
            case 0:
                break;
            case 1:
                if (cancelling) {
                    return;
                }
                VinScanNotifier.getInstance().notifyListeners(message);
                break;
            case 2:
                if (cancelling) {
                    break;
                }
                // The message is stored so that onBuildContent can show it if the view is not
                // built yet.
                this.message = message;
                if (messageView != null) {
                    messageView.setText(message);
                }
        }
    }


    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        contentView = inflater.inflate(R.layout.layout_dialog_loading, viewGroup);
        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        if (messageView != null && message != null) {
            messageView.setText(message);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
        setMiddleView(contentView);

        setTitleRes(R.string.title_scanning_vin);
        // Cancel button with id 0. The handler returns false after starting the stop.
        addButton(0, R.string.cancel, buttonId -> {
            // handle cancel press
            if (presenter != null) {
                ((RestartCallback) presenter).restart();
            }
            cancelling = true;
            // show the stopping message
            if (messageView != null) {
                messageView.setText(R.string.stopping_soft);
            }

            return false;
        });

        // Closing the dialog is left to the Cancel path.
        setCancelable(false);
    }
}
