// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewLabel extends AppCompatTextView {
    public TextViewLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
