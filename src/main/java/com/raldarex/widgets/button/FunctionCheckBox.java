package com.raldarex.widgets.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box in a function bar (the pause / run-all switch of the download and install lists),
 * whose label follows its state.
 */
public class FunctionCheckBox extends AppCompatCheckBox {

    public FunctionCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(int resId) {
        setText(resId);
    }
}
