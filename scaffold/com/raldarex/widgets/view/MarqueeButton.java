// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MarqueeButton extends AppCompatButton {
    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
