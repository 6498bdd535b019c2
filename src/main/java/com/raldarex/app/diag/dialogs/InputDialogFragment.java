/*
 * Shows a full-screen dialog with a message and either a text field or a spinner, and reports the
 * user's answer to the presenter. The presenter fills the dialog through showTitle, showInput and
 * showSelect. The OK button, or the confirm key on the on-screen keyboard, checks the spinner
 * first. If the spinner is visible, it sends the selected position and text to confirmAll.
 * Otherwise the text is checked by validateInput and, if it passes, sent to confirm. Cancel calls
 * cancel. The custom keyboard replaces the system keyboard; it is set up in onViewCreated and
 * released in onDestroyView.
 */
package com.raldarex.app.diag.dialogs;

import keyboard.KeyboardHelper;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.diag.adapter.StringSpinnerAdapter;
import com.raldarex.app.diag.beans.InputSetting;
import app.dialog.ButtonClickHandler;
import app.ui.callbacks.DialogInputView;
import app.ui.callbacks.InputSelectView;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.diag.datas.SingleInputDiagData;
import com.raldarex.foxscan.phone.R;
import ui.ToastHelper;

public class InputDialogFragment  extends BaseDialogFragment<DialogInputView> implements InputSelectView {
    public static final String TAG = "w";
    /**
     * Keeps the title so that a showTitle call made before the views exist is still shown when
     * onBuildContent runs.
     */
    public String message;
    public TextView messageView;
    public TextView inputLabel;
    public View inputLayout;
    public EditText inputEdit;
    public View spinnerLayout;
    public Spinner spinner;
    public TextView spinnerLabel;
    public KeyboardView keyboardView;
    public View keyboardContainer;
    /**
     * Shared by onViewCreated, showInput, handleBackKey, the touch listener and onDestroyView, so
     * it is created once with the fragment instead of with the view.
     */
    public final KeyboardHelper keyboardHelper = new KeyboardHelper();
    public TextView errorView;
    /**
     * Ids 1 and 0 match the OK and Cancel buttons added in onBuildContent. Every path returns
     * false.
     */
    public ButtonClickHandler clickHandler = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int id) {
            if (id == 1){
                if (null != presenter) {
                    // The spinner is checked before the text field, so if both layouts are visible
                    // the selection is sent and the text is ignored.
                    if (null != spinnerLayout && spinnerLayout.getVisibility() == View.VISIBLE){
                        // Index 0 holds the position as text and index 1 holds the item text. For
                        // example, picking the third item "B" gives {"2", "B"}. If spinner is
                        // null, both entries stay null.
                        String[] values = new String[2];
                        if (null != spinner) {
                            Object selectedItem = spinner.getSelectedItem();
                            values[0] = String.valueOf(spinner.getSelectedItemPosition());
                            values[1] = selectedItem != null ? (String) selectedItem : "";
                        }
                        ((DialogInputView)presenter).confirmAll(values);
                    }else if(null != inputLayout && inputLayout.getVisibility() == View.VISIBLE){
                        // Stays null when inputEdit is missing, and in that case confirm receives
                        // null.
                        String value = null;
                        if(null != inputEdit){
                            if(validateInput(inputEdit.getText())){
                                 value = ""+inputEdit.getText();
                            }else{
                                // Returns before confirm, so the error text written by
                                // validateInput stays on screen and the presenter is not told
                                // anything.
                                return false;
                            }
                        }
                        // When the presenter rejects the value, only a format-error toast is
                        // shown.
                        boolean isOk = ((DialogInputView)presenter).confirm(value);
                        if (!isOk){
                            ToastHelper.showShortResource(InputDialogFragment.this.getActivity(), R.string.diag_input_error_format);
                        }
                    }
                }
            } else if (id == 0) {
                if (null != presenter) {
                    ((DialogInputView)presenter).cancel();
                }
            }
            return false;
        }
    };

    /**
     * Sends the keyboard's confirm key through the same OK path as the button, and always reports
     * the key as handled.
     */
    private boolean onKeyboardOk() {
        clickHandler.onButtonClick(1);
        return true;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void showInput(SingleInputDiagData.InputInfo fox_cmd) {
        new StringBuilder().append("onUpdateInputInfo: ").append(fox_cmd);

        // The layout is hidden only for null. An empty but non-null info leaves it visible while
        // skipping the setup below.
        if (null != inputLayout) {
            inputLayout.setVisibility(fox_cmd == null ? View.GONE : View.VISIBLE);
        }

        if (fox_cmd == null || fox_cmd.isEmpty()) {
            return;
        }

        if(null != inputEdit) {
            // Copies the presenter's limits onto the field. The system keyboard is hidden because
            // the custom keyboardHelper supplies input of the same keyboard type.
            InputSetting setting = new InputSetting();
            setting.setDefaultValue(fox_cmd.getDefaultValue());
            setting.setMaxLength(fox_cmd.getInputLength());
            setting.setMaxValue(fox_cmd.getMaxValue());
            setting.setMinValue(fox_cmd.getMinValue());
            setting.setKeyboardType(fox_cmd.getKeyboardType());
            setting.setHideSystemKeyboard(true);
            setting.setSelectionEnd(false);
            setting.setMask(fox_cmd.getMask());
            InputSetting.set(inputEdit, setting);
            keyboardHelper.setKeyboardType(context, fox_cmd.getKeyboardType());
        }
        if(null != inputLabel){
            inputLabel.setText(fox_cmd.getLabel());
        }

    }

    @Override
    public void showSelect(SingleInputDiagData.SelectInfo fox_cmd) {
        if (null != spinnerLayout){
            // Uses the same visibility rule as showInput: hidden only for null, and returns early
            // for empty.
            spinnerLayout.setVisibility(fox_cmd == null ? View.GONE : View.VISIBLE);
        }
        if (fox_cmd == null || fox_cmd.isEmpty()) {
            return;
        }

        if(null != spinner) {
            if (null != spinnerLabel) {
                spinnerLabel.setText("" + fox_cmd.getLabel());
            }
            // A new adapter is built on every call, replacing the previous options. The listener
            // only reads the item; the selection that matters is read when OK is pressed.
            final StringSpinnerAdapter adapter = new StringSpinnerAdapter(fox_cmd.getSelectValueList());
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getLogTag();
                    new StringBuilder().append("onItemSelected: ").append(adapter.getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinner.setAdapter(adapter);
        }
    }

    @Override
    public boolean handleBackKey() {
        // Back first closes the on-screen keyboard and consumes the event. Only a second press
        // reaches the base class.
        if (null != keyboardHelper && keyboardHelper.isShowing()) {
            keyboardHelper.hide();
            return true;
        }
        return super.handleBackKey();
    }

    /**
     * Maps the presenter's getIndex code to an error message: 1 is above the maximum, 2 is below
     * the minimum, 3 is a format error and 4 is empty input. Any other code clears the error and
     * passes. If errorView or presenter is null, it returns true without checking.
     */
    public final boolean validateInput(Editable input) {
        if (null != errorView && null != presenter) {
            if(null != input){
                int ret = ((DialogInputView)presenter).getIndex(input.toString());
                if(ret == 1){
                    errorView.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.input_upper_max));
                    // The upper-limit message adds getDefault in parentheses. For example, a
                    // getDefault of "100" gives the input_upper_max text followed by "(100)".
                    String max = ((DialogInputView)presenter).getDefault();
                    if(!TextUtils.isEmpty(max)){
                        builder.append("(");
                        builder.append(max);
                        builder.append(")");
                    }
                    errorView.setText(builder.toString());
                    return false;
                }else if(ret == 2){
                    errorView.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.input_lower_min));
                    // The lower-limit message adds getInput in the same way.
                    String min = ((DialogInputView)presenter).getInput();
                    if(!TextUtils.isEmpty(min)){
                        builder.append("(");
                        builder.append(min);
                        builder.append(")");
                    }
                    errorView.setText(builder.toString());
                    return false;
                }else if(ret == 3){
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(R.string.input_format_error));
                    return false;
                }else if(ret == 4){
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(R.string.input_must_no_empty));
                    return false;
                }
                errorView.setVisibility(View.GONE);
                errorView.setText(null);
            }else{
                errorView.setVisibility(View.GONE);
                errorView.setText(null);
            }
        }
        return true;
    }

    @Override
    public void showTitle(String title) {
        message = title;
        if(null != messageView){
            messageView.setText(title);
        }
    }

    @Override
    public View.OnTouchListener createTouchListener() {
        // Touches outside dialogView hide the custom keyboard. Returning false lets the touch
        // still reach the views.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (KeyboardUtils.isTouchOutside(event, dialogView, getActivity())) {
                    keyboardHelper.hide();
                }

                return false;
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != keyboardHelper){
            keyboardHelper.release();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFullScreen(true);
        keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardContainer = view.findViewById(R.id.layout_content_keyboard);
        // Relies on onBuildContent having already set inputEdit, which is bound here so the custom
        // keyboard types into it.
        keyboardHelper.init(getActivity(), keyboardView, keyboardContainer);
        keyboardHelper.bindRootView(dialogView, 1);
        keyboardHelper.bindEditText(inputEdit, true);
        keyboardHelper.setOnConfirmListener(() -> onKeyboardOk());
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup contentContainer) {
        View contentView = inflater.inflate(R.layout.layout_diag_dialog_single_input, contentContainer);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        messageView.setText(""+message);
        inputLayout = contentView.findViewById(R.id.layout_input);
        inputEdit = contentView.findViewById(R.id.et_dialog_input);
        // Stops the system soft keyboard from opening on focus, leaving keyboardHelper as the only
        // input method.
        inputEdit.setShowSoftInputOnFocus(false);
        inputLabel = contentView.findViewById(R.id.tv_dialog_input_label);
        spinnerLayout = contentView.findViewById(R.id.layout_spinner);
        spinner = contentView.findViewById(R.id.sp_dialog_select);
        spinnerLabel = contentView.findViewById(R.id.tv_dialog_select_label);
        setMiddleView(contentView);
        // These ids are the ones clickHandler tests.
        addButton(0, R.string.dialog_btn_cancel, clickHandler);
        addButton(1, R.string.dialog_btn_ok, clickHandler);
        // validateInput does nothing until this is set.
        errorView = contentView.findViewById(R.id.tv_error_info);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Returns the outer layout; onBuildContent puts the message, input and spinner views into
        // its content container.
        return inflater.inflate(R.layout.layout_dialog_base_input, parent);
    }
}
