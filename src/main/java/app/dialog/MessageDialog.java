/*
 * Builds a message dialog with scrollable text, an optional image and up to two buttons, positive
 * at index 1 and negative at index 0. setPositiveButton and setNegativeButton add a button at
 * once. Otherwise onBuildContent decides which buttons to add from buttonMode, the stored
 * listeners and specs, and cancelable. Any handler left unset falls back to defaultListener, which
 * returns true. The fluent setters return this so calls can be chained.
 */
package app.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;
import ui.UnitChangeNotifier;

import text.EditTextConfigurer;

public class MessageDialog extends BaseDialog {

    public TextView messageView;
    public EditTextConfigurer messageSpec;
    public View middleView;
    public boolean cancelable = true;
    public ButtonClickHandler positiveListener;
    public EditTextConfigurer positiveSpec;
    public ButtonClickHandler negativeListener;
    public EditTextConfigurer negativeSpec;
    /**
     * The default 2 adds both OK and cancel when nothing else is set. 1 adds only OK. 0 adds a
     * button only when a listener or spec exists for it.
     */
    public int buttonMode = 2;
    public ImageView imageView;
    /**
     * -1 means no image, and setImageRes then hides imageView.
     */
    public int imageRes = -1;
    public ButtonClickHandler defaultListener = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int which) {
            return true;
        }
    };
    /**
     * -1 leaves the layout's gravity as it is. Any other value is passed to messageView.setGravity
     * in onBuildContent.
     */
    public int gravity = -1;


    /**
     * @Title: setCancelButtonShown
     * @Description:未设置取消按钮文字时是否显示默认取消按钮，默认：true
     * @param isCancelable
     * @return MessageDialog
     */
    public MessageDialog setCancelButtonShown(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }

    /**
     * Also records the label resource in negativeSpec. onBuildContent later resolves that spec to
     * text for index 0 instead of using the default cancel label.
     */
    public MessageDialog setNegativeButton(int res, ButtonClickHandler callback) {
        this.negativeListener = callback;
        if (negativeSpec == null) {
            negativeSpec = new EditTextConfigurer();
        }
        negativeSpec.setTextRes(res);
        this.addButton(0, res, callback);
        return this;
    }


    /**
     * @Title: setNegativeListener
     * @Description:设置取消按钮的callback
     * @param callback
     * @return MessageDialog
     */
    public MessageDialog setNegativeListener(ButtonClickHandler callback) {
        this.negativeListener = callback;
        this.putCallback(0, this.negativeListener);
        return this;
    }


    /**
     * @Title: setButtonMode
     * @Description: 设置按钮组合方案
     * @param mode <b>1</b>=确定按钮显示;<b>2</b>=确定、取消按钮显示;
     * @return MessageDialog
     */
    public MessageDialog setButtonMode(int mode) {
        this.buttonMode = mode;
        return this;
    }

    /**
     * Can be called before building: the id is stored and applied when onBuildContent calls this
     * again once imageView exists.
     */
    public void setImageRes(int res) {
        this.imageRes = res;
        if (imageView != null) {
            if (res != -1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageRes);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public MessageDialog setMessageRes(int res) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setTextRes(res);
        messageSpec.applyTo(messageView);
        return this;
    }

    public MessageDialog setMessage(String text) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setText(text);
        messageSpec.applyToMessage(messageView);
        return this;
    }


    public MessageDialog setPositiveButton(int res, ButtonClickHandler callback) {
        this.positiveListener = callback;
        if (positiveSpec == null) {
            positiveSpec = new EditTextConfigurer();
        }
        positiveSpec.setTextRes(res);
        this.addButton(1, res, callback);
        return this;
    }


    /**
     * @Title: setPositiveListener
     * @Description:设置确定按钮的callback
     * @param callback
     * @return MessageDialog
     */
    public MessageDialog setPositiveListener(ButtonClickHandler callback) {
        this.positiveListener = callback;
        this.putCallback(1, this.positiveListener);
        return this;
    }


    public MessageDialog setTitleResId(int res) {
        super.setTitleRes(res);
        return this;
    }


    public MessageDialog setTitle(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_message, parent);
        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (messageSpec != null) {
            messageSpec.applyToMessage(messageView);
        }
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
        imageView = (ImageView) middleView.findViewById(IgnoredSoftRegistry.image_view);
        setImageRes(imageRes);
        setMiddleView(middleView);
        // The conditions are joined by OR, so a set listener or spec adds its button even when
        // buttonMode is lower. Example: buttonMode 1 with negativeListener set still enters the
        // second block.
        if (buttonMode >= 1 || positiveListener != null || positiveSpec != null) {
            putCallback(1, positiveListener == null ? defaultListener : positiveListener);
            if (positiveSpec != null) {
                addButtonText(1, positiveSpec.resolveText(context));
            } else {
                addButtonRes(1, UnitChangeNotifier.dialog_btn_ok);
            }
        }
        // Uses the same OR rule for the negative button at index 0.
        if (buttonMode >= 2 || negativeListener != null || negativeSpec != null) {
            putCallback(0, negativeListener == null ? defaultListener : negativeListener);
            if (negativeSpec != null) {
                addButtonText(0, negativeSpec.resolveText(context));
            } else if (cancelable) {
                addButtonRes(0, UnitChangeNotifier.dialog_btn_cancel);
            }
        }
    }

}
