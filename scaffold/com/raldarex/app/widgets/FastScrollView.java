// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FastScrollView extends ScrollView {
    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingScale(int scale) {
    }
}
