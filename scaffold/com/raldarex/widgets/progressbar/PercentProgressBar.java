package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Scaffold twin of pending/com/raldarex/widgets/progressbar/PercentProgressBar.java (part P3): signatures only. */
public class PercentProgressBar extends ProgressBar {
    public PercentProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }
}
