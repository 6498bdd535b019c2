/*
 * Text input dialog for values of up to 17 characters, entered through a custom keyboard helper
 * instead of the system keyboard. It can't be dismissed by touching outside, and the back key
 * hides the custom keyboard. The keyboard's confirm action is routed to the handler of button 1,
 * so confirming on the keyboard works like pressing that button.
 */
package com.raldarex.app.diag.dialogs;

import input.SelectionDialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;

import com.raldarex.app.diag.beans.InputSetting;
import com.raldarex.foxscan.phone.R;

public class InputDialog extends SelectionDialogFragment {
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyboardHelper != null) {
                    keyboardHelper.hide();
                }
            }
            // Always returns false, so after the keyboard is hidden the back key still gets the
            // dialog's default handling.
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(keyListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Padding is set again on each resume, 20dp above and 60dp below the content layout.
        int top = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.dp_60);
        getContentLayout().setPadding(0, top, 0, bottom);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Suppresses the system keyboard for the input field, since the custom keyboard is used.
        InputSetting.hidSystemKeyboard(inputView);

        // Limits the input to 17 characters.
        setInputFilter(new InputFilter.LengthFilter(17));
        keyboardHelper.setKeyboardType(context, 0x63);
        // The keyboard's confirm key calls the same path as button 1.
        keyboardHelper.setOnConfirmListener(this::handleBackKey);
    }

    // forwards to the handler of button 1
    private boolean handleBackKey() {
        if (confirmHandler != null) {
            return confirmHandler.onButtonClick(1);
        }
        return false;
    }

}
