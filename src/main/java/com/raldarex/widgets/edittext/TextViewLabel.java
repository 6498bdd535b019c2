package com.raldarex.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label text of a report header row.
 */
public class TextViewLabel extends AppCompatTextView {

    public TextViewLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
