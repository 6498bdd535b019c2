package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** Twin of CircleProgressBar (signatures only, until its part lands). */
public class CircleProgressBar extends CompoundButton {
    public CircleProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setMax(int max) {  }
    public void setProgress(int progress) {  }
    public void setProgressFormatter(ProgressFormatter formatter) {  }
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }
}
