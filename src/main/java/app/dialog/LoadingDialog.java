/*
 * Shows a loading text in a middle view centred in its parent and hides the bottom area. Settings
 * are collected in Builder and copied onto a dialog in the same steps, either by build, which
 * creates a new instance, or by applyBuilder on an existing one. The builder's text spec becomes
 * messageSpec and is applied to messageView when the view is built. The builder's message spec
 * becomes the title, and when it is absent the title is set to null. dismissAllowingStateLoss
 * cancels timer before the dismissal runs.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;
import ui.UnitChangeNotifier;

import text.EditTextConfigurer;

public class LoadingDialog extends BaseDialog {

    public TextView messageView;
    public EditTextConfigurer messageSpec;
    public View middleView;
    public Timer timer = null;

    public static class Builder {

        public EditTextConfigurer textSpec;
        public EditTextConfigurer messageSpec;
        /**
         * Passed to both setCancelable and setCancelOnTouchOutside, so the builder cannot set
         * these two apart.
         */
        public boolean cancelable = true;
        public long timeout;
        public ButtonClickHandler cancelListener;
        /**
         * A separate flag is needed because setCancelListener with a null listener must still lead
         * to a cancel button.
         */
        public boolean hasCancelListener = false;

        /**
         * Each constructor sets the loading text, so a builder made through either one starts with
         * a non-null textSpec.
         */
        public Builder(int textResId) {
            this.setTextRes(textResId);
        }

        public Builder(String text) {
            this.setText(text);
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog();
            if (this.textSpec != null) {
                dialog.setTextSpec(this.textSpec);
            }
            if (this.messageSpec != null) {
                dialog.setMessageSpec(this.messageSpec);
            } else {
                dialog.setTitleText(null);
            }
            dialog.setCancelable(this.cancelable);
            dialog.setCancelOnTouchOutside(this.cancelable);
            if (this.timeout > 0) {
            }
            // Index 0 gets the cancel label only after setCancelListener was called. Otherwise
            // removeButtons is called instead.
            if (hasCancelListener) {
                dialog.addButton(0, UnitChangeNotifier.dialog_btn_cancel, this.cancelListener);
            } else {
                dialog.removeButtons();
            }
            return dialog;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(ButtonClickHandler listener) {
            this.cancelListener = listener;
            this.hasCancelListener = true;
            return this;
        }

        public Builder setText(String text) {
            if (this.textSpec == null) {
                this.textSpec = new EditTextConfigurer();
            }
            this.textSpec.setText(text);
            return this;
        }

        public Builder setTextRes(int resId) {
            if (this.textSpec == null) {
                this.textSpec = new EditTextConfigurer();
            }
            this.textSpec.setTextRes(resId);
            return this;
        }

        public Builder setMessageRes(int resId) {
            if (this.messageSpec == null) {
                this.messageSpec = new EditTextConfigurer();
            }
            this.messageSpec.setTextRes(resId);
            return this;
        }

    }

    public LoadingDialog applyBuilder(Builder builder) {
        if (builder != null) {
            if (builder.textSpec != null) {
                setTextSpec(builder.textSpec);
            }
            if (builder.messageSpec != null) {
                setMessageSpec(builder.messageSpec);
            } else {
                setTitleText(null);
            }
            setCancelable(builder.cancelable);
            setCancelOnTouchOutside(builder.cancelable);
            if (builder.timeout > 0) {
            }
            if (builder.hasCancelListener) {
                addButton(0, UnitChangeNotifier.dialog_btn_cancel, builder.cancelListener);
            } else {
                removeButtons();
            }
        }
        return this;
    }

    /**
     * Stores the spec in messageSpec, the field that onBuildContent applies to messageView.
     * applyTo is also called at once with the current messageView.
     */
    public LoadingDialog setTextSpec(EditTextConfigurer spec) {
        this.messageSpec = spec;
        if (messageSpec != null) {
            messageSpec.applyTo(messageView);
        }
        return this;
    }

    /**
     * Does not store the spec. It sets the dialog title, preferring the resource id, where -1
     * means no resource, so the plain text is used instead. Example: a spec built by
     * setMessageRes(id) results in setTitleRes(id).
     */
    public LoadingDialog setMessageSpec(EditTextConfigurer messageSpec) {
        if (messageSpec != null) {
            if (messageSpec.getTextRes() != -1) {
                setTitleRes(messageSpec.getTextRes());
            } else {
                setTitleText(messageSpec.getText());
            }
        }
        return this;
    }

    /**
     * Nulling the field after cancel makes repeated calls do nothing. The method is final, so
     * subclasses cannot override it.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void dismissAllowingStateLoss() {
        // The timer is cancelled before the superclass dismisses, so no scheduled task stays
        // pending for a dismissed dialog.
        cancelTimer();
        super.dismissAllowingStateLoss();
    }


    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_loading, parent);
        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        if (messageSpec != null) {
            messageSpec.applyTo(messageView);
        }
        // MATCH_PARENT width, WRAP_CONTENT height and CENTER gravity keep the loading view full
        // width and vertically centred in a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        middleView.setLayoutParams(params);
        setMiddleView(middleView);
        setBottomVisibility(View.GONE);
    }


    public interface Callback {
    }
}
