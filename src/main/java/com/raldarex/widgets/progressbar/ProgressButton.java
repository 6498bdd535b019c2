package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The state button of an update row: shows the row's state or progress as its text. */
public class ProgressButton extends AppCompatTextView {

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
