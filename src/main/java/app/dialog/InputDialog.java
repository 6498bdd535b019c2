/*
 * Builds a dialog with a message label, an editable input field, an OK button at index 1 and a
 * cancel button at index 0. Each setter stores its value in a field and applies it at once if
 * inputView already exists. onBuildContent then applies whatever was stored, so settings work
 * before or after building. Pressing the keyboard's Done action hides the soft keyboard and runs
 * the positive handler as if OK were pressed, and the dialog is dismissed when that handler
 * returns true.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;
import ui.UnitChangeNotifier;

import text.EditTextConfigurer;

public class InputDialog extends BaseDialog {

    public TextView messageView;
    public EditTextConfigurer messageSpec;
    public EditText inputView;
    public EditTextConfigurer inputTextSpec;
    public String hintText;
    public View middleView;
    public ButtonClickHandler positiveListener;
    public ButtonClickHandler negativeListener;
    public ButtonClickHandler defaultListener = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int which) {
            return true;
        }
    };
    /**
     * TYPE_NULL means no type was chosen. While inputType holds it, onBuildContent keeps the
     * layout's own input type.
     */
    public int inputType = InputType.TYPE_NULL;
    public InputFilter[] inputFilters;


    public void setInputFilters(InputFilter... filters) {
        // Null filters are stored but are never passed to setFilters, here or in onBuildContent.
        if (inputView != null && filters != null) {
            inputView.setFilters(filters);
        }
        inputFilters = filters;
    }


    public void setHint(String hint) {
        if (inputView != null) {
            inputView.setHint(hint);
        }
        hintText = hint;
    }


    public void setInputType(int type) {
        inputType = type;
        if (inputView != null) {
            inputView.setInputType(type);
        }
    }


    public void setInputText(String text) {
        if (inputTextSpec == null) {
            inputTextSpec = new EditTextConfigurer();
        }
        inputTextSpec.setText(text);
        inputTextSpec.applyTo(inputView);
        // Puts the cursor after the preset text so typing continues at its end. Example: for "abc"
        // the selection is set to 3. Empty text sets no selection.
        if (inputView != null) {
            String name = "" + inputView.getText();
            if (name != null && name.length() > 0)
                inputView.setSelection(name.length());
        }
    }


    /**
     * inputView is created only in onBuildContent, so calling this earlier throws
     * NullPointerException.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }


    public void setMessage(String text) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setText(text);
        messageSpec.applyToMessage(messageView);
        // Makes the label visible when a message is set after building. onBuildContent does not
        // change the label's visibility itself.
        if (messageView != null)
            messageView.setVisibility(View.VISIBLE);
    }


    public void setPositiveListener(ButtonClickHandler callback) {
        this.positiveListener = callback;
        this.putCallback(1, this.positiveListener);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setDecorTouchDismiss(true);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public EditText getInputField() {
        return inputView;
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_input, parent);

        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        inputView = (EditText) middleView.findViewById(IgnoredSoftRegistry.et_dialog_input);
        if (inputType != InputType.TYPE_NULL) {
            inputView.setInputType(inputType);
        }
        // Gives the keyboard a Done action, which the editor listener at the end of this method
        // treats as pressing OK.
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (inputTextSpec != null) {
            inputTextSpec.applyTo(inputView);
            String name = "" + inputView.getText();
            if (name != null && name.length() > 0)
                inputView.setSelection(name.length());
        }
        if (inputFilters != null) inputView.setFilters(inputFilters);
        // A null or empty hint leaves the layout's hint unchanged.
        if (!TextUtils.isEmpty(hintText)) inputView.setHint(hintText);
        if (messageSpec != null) {
            messageSpec.applyToLabel(messageView);
        }


        setMiddleView(middleView);

        int titleId = UnitChangeNotifier.dialog_btn_ok;
        addButton(1, titleId, positiveListener == null ? defaultListener : positiveListener);
        titleId = UnitChangeNotifier.dialog_btn_cancel;
        addButton(0, titleId, negativeListener == null ? defaultListener : negativeListener);
        // 输入法“完成”键：收起键盘后按确定按钮处理
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // context is the onBuildContent parameter captured by this listener. The
                    // keyboard is hidden only when isActive reports an active input method.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    ButtonClickHandler handler = positiveListener == null ? defaultListener : positiveListener;
                    // A null handler counts as confirmation. defaultListener always returns true,
                    // so Done closes the dialog unless a custom positive listener returns false.
                    boolean result = handler == null || handler.onButtonClick(1);
                    if (result)
                        dismiss();
                }
                // Returns true for every action, so the editor event is consumed even when the
                // action is not Done.
                return true;
            }
        });
    }
}
