package com.raldarex.widgets.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A two-state function button (pause / start): a tap flips its checked state before the click
 * listener runs, and its label is set from a string resource.
 */
public class FunctionCheckBox extends AppCompatCheckBox {

    public FunctionCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(int textRes) {
        setText(textRes);
    }
}
