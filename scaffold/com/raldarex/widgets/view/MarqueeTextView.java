package com.raldarex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Scaffold twin of the missing com.raldarex.widgets.view.MarqueeTextView (part P3): signatures only. */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
