/*
 * Keeps at most one loading dialog per helper. showLoading either builds and shows a dialog or,
 * while the current one is added, applies the new builder to it; dismissLoading closes the dialog
 * and forgets it. Both methods synchronize on the helper, so show and dismiss calls from different
 * threads do not interleave on the dialog field.
 */
package ui.input;

import androidx.fragment.app.FragmentManager;

import app.dialog.LoadingDialog;

public class LoadingDialogHelper {
    public LoadingDialog dialog;

    public final synchronized void dismissLoading() {
        new StringBuilder()
                .append("dismissLoading: ")
                .append(getClass().getName());
        if (dialog != null) {
            // dismissAllowingStateLoss lets the dismiss go through even after the host has saved
            // its state.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public synchronized void showLoading(LoadingDialog.Builder builder,
                                         FragmentManager fragmentManager) {
        // A null builder or manager makes the call a no-op.
        if (builder != null && fragmentManager != null) {
            new StringBuilder()
                    .append("showLoading: ")
                    .append(getClass().getName());
            if (dialog == null) {
                dialog = builder.build();
                dialog.showSafely(fragmentManager);
            } else {
                // A dialog that is no longer added is not updated in place; it is dismissed and
                // replaced by a fresh build.
                if (dialog.isAdded()) {
                    dialog.applyBuilder(builder);
                } else {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                    dialog = builder.build();
                    dialog.showSafely(fragmentManager);
                }
            }
        }
    }
}
