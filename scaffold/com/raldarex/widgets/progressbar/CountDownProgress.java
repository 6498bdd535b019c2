package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Scaffold twin of pending/com/raldarex/widgets/progressbar/CountDownProgress.java (part P3): signatures only. */
public class CountDownProgress extends ProgressBar {
    public CountDownProgress(Context context, AttributeSet attrs) { super(context, attrs); }
    public synchronized void start3(long millisUntilFinished) { }
    public void setTimerTickListener(TickListener mTickListener) { }

    public interface TickListener {
        void onCountdownFinished();

        String formatTickText(long millisUntilFinished, long elapsed);
    }
}
