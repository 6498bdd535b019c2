/*
 * Shows an image and a scrollable message with an OK button (id 1) and, once setCancelCallback is
 * called, a Cancel button (id 0), which id order places before OK. Setters store state that
 * onBuildContent applies when the views are created. Handlers default to defaultCallback, which
 * returns true, so the buttons close the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import text.EditTextConfigurer;

import ui.Layouts;
import ui.Strings;
import com.raldarex.businesslib.ViewIds;

public class ImageDialog2 extends BaseDialog {
    public TextView messageView;
    public EditTextConfigurer messageBinder;
    public View contentView;
    public ButtonClickHandler positiveCallback;
    public ButtonClickHandler negativeCallback;
    public ImageView imageView;
    /**
     * -1 means no image; setImageResource and onBuildContent both skip it.
     */
    public int imageRes = -1;

    public ButtonClickHandler defaultCallback = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int id) {
            return true;
        }
    };

    /**
     * Adds the Cancel button only on the first call; later calls just swap the handler for id 0. A
     * null handler still closes the dialog, because a missing handler counts as true.
     */
    public void setCancelCallback(ButtonClickHandler negativeCallback) {
        this.negativeCallback = negativeCallback;
        if (getButtonBinders().get(0) == null) {
            int negativeTextId = Strings.dialog_btn_cancel;
            ButtonClickHandler buttonClickHandler = negativeCallback == null ? defaultCallback : negativeCallback;
            addButton(0, negativeTextId, buttonClickHandler);
        } else {
            putCallback(0, negativeCallback);
        }
    }

    public void setImageResource(int resId) {
        imageRes = resId;
        if (imageView != null && resId != -1) {
            imageView.setImageResource(resId);
        }
    }

    public ImageDialog2 setMessageRes(int res) {
        if (this.messageBinder == null) {
            this.messageBinder = new EditTextConfigurer();
        }

        this.messageBinder.setTextRes(res);
        this.messageBinder.bindTo(this.messageView);
        return this;
    }

    public void setMessage(String text) {
        if (this.messageBinder == null) {
            this.messageBinder = new EditTextConfigurer();
        }
        this.messageBinder.setText(text);
        this.messageBinder.refresh(this.messageView);
    }

    /**
     * Stored for onBuildContent and also registered right away, so a dialog that is already built
     * uses it too.
     */
    public ImageDialog2 setOkCallback(ButtonClickHandler callback) {
        positiveCallback = callback;
        putCallback(1, callback);
        return this;
    }


    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup container) {
        // Disables cancel-on-touch-outside; BaseDialog applies the setting after this hook
        // returns.
        setCancelOnTouchOutside(false);
        contentView = inflater.inflate(Layouts.layout_dialog_image, container);
        messageView = contentView.findViewById(ViewIds.tv_dialog_message);
        imageView = contentView.findViewById(ViewIds.image_view);

        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (messageBinder != null) {
            messageBinder.refresh(messageView);
        }

        // Applies an image that was set before the views existed.
        if(imageView != null && imageRes != -1){
            imageView.setImageResource(imageRes);
        }
        setMiddleView(contentView);
        int okTextRes = Strings.dialog_btn_ok;
        // addButton registers id 1 again, replacing any handler set earlier through putCallback
        // with positiveCallback or the default.
        ButtonClickHandler okHandler = positiveCallback == null ? defaultCallback : positiveCallback;
        addButton(1, okTextRes, okHandler);
    }
}
