// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.widgets;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class HoveredTextView extends AppCompatTextView {
    public HoveredTextView(Context context) {
        super(context);
    }
}
