/*
 * Shared base for the diagnostic dialogs, linking each dialog to a presenter it receives through
 * setPresenter. The dialog forwards resume and back-key events to that presenter. A main-thread
 * handler can switch on a close button that asks before exiting, and title and message updates go
 * through setMessage, which subclasses override. The dialog can't be dismissed by touching outside
 * it, and hideDialog dismisses it even after state has been saved.
 */
package com.raldarex.app.diag.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import app.dialog.BaseDialog;
import app.dialog.ButtonClickHandler;

import com.raldarex.foxscan.phone.R;

import mvp.BaseView;
import mvp.DiagPresenter;

public class BaseDialogFragment<P extends DiagPresenter> extends BaseDialog implements BaseView {
    /**
     * Stays null until setPresenter is called, so every use checks for null first.
     */
    public DiagPresenter presenter;

    @Override
    public void reset() {
    }

    @Override
    public void setPresenter(DiagPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Bound to the main looper, so a message sent from any thread is handled on the UI thread,
     * where the close button can safely be changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows the close button and makes it open an exit confirmation. Other
            // message codes are ignored.
            if (msg.what == 0) {
                setCloseButtonVisible(true);
                setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exit confirmation shown as a child of this dialog. Only the positive
                        // button calls presenter.exit, and both handlers return true.
                        final app.dialog.MessageDialog exitVciDialog = new app.dialog.MessageDialog();
                        exitVciDialog.setTitleResId(R.string.dialog_title_exit);
                        exitVciDialog.setPositiveListener(new ButtonClickHandler() {
                            @Override
                            public boolean onButtonClick(int buttonId) {
                                if (presenter != null) {
                                    presenter.exit(context);
                                }
                                return true;
                            }
                        });
                        exitVciDialog.setNegativeListener(new ButtonClickHandler() {
                            @Override
                            public boolean onButtonClick(int buttonId) {
                                return true;
                            }
                        });
                        exitVciDialog.setMessageRes(R.string.dialog_show_exit);
                        exitVciDialog.showSafely(getChildFragmentManager());
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending message 0 so that its handler can't change the close button after the
        // view has gone.
        handler.removeMessages(0);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getDialog() is null when the fragment is not shown as a dialog, so the settings are
        // applied only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(keyListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void hideDialog(String title, String message) {
        dismissAllowingStateLoss();
    }

    @Override
    public void updateMessage(String title, String message) {
        setMessage(message);
    }

    /** Shows a new message text; dialogs that show one override it. */
    public void setMessage(String message) {
    }

    /**
     * Sends only the down event of the back key to handleBackKey. Returning false for other keys,
     * or when the presenter declines, leaves the default back handling in place.
     */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            new StringBuilder().append("onKey: ").append(keyCode).append(",event").append(event);
            new StringBuilder().append("onKey: ").append(isVisible());
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (handleBackKey()) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Returns the presenter's decision on whether the back press was consumed, and false when
     * there is no presenter.
     */
    public boolean handleBackKey() {
        if (presenter != null) {
            return presenter.onBackPressed();
        }
        return false;
    }
}
