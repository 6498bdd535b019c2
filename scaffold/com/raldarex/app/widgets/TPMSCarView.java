// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TPMSCarView extends ConstraintLayout {
    public TPMSCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
