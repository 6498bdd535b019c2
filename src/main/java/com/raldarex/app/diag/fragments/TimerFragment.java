/*
 * Shows a message and a countdown progress bar for a diagnostic step, and tells its ResetCallback
 * presenter to reset when the countdown finishes. Status text and timer commands may arrive before
 * the view exists: text is cached in timerText and applied in onViewCreated, while timer commands
 * are ignored until the bar is bound.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.callbacks.ResetCallback;
import app.ui.callbacks.StringBoolView;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.progressbar.CountDownProgress;

@ContentLayout(resId = R.layout.fragment_diag_timer)
public class TimerFragment extends BaseDiagFragment<ResetCallback> implements StringBoolView {
    public TextView messageView;
    public CountDownProgress progressBar;
    /**
     * Latest status text, kept so that onViewCreated can show it.
     */
    public String timerText;

    @Override
    public void showStatus(String value) {
        timerText = value;
        if (messageView != null) {
            messageView.setText(value);
        }
    }

    /**
     * A start request runs only if the bar is idle and the time is positive. A stop request always
     * resets the bar and then shows the given time without running it.
     */
    @Override
    public void setStatus(boolean startTime, long timerTimeMs) {
        if (progressBar == null) {
            return;
        }
        if (startTime) {
            // Example: start with 0 ms, or while already running, does nothing.
            if (!progressBar.isRunning() && timerTimeMs > 0) {
                progressBar.start(timerTimeMs);
            }
        } else {
            if (progressBar.isRunning()) {
                progressBar.reset();
            }
            progressBar.reset();
            progressBar.update(timerTimeMs);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = view.findViewById(R.id.tv_diag_dialog_timer_message);
        // A null timerText is shown as empty text.
        messageView.setText(timerText == null ? "" : timerText);
        progressBar = view.findViewById(R.id.pb_diag_dialog_timer);
        progressBar.setTimerTickListener(tickListener);
    }

    /**
     * onFinish resets the presenter; onTick labels the bar with whole seconds left, such as 12,345
     * ms giving 12''.
     */
    public CountDownProgress.TickListener tickListener = new CountDownProgress.TickListener() {
        @Override
        public void onFinish() {
            if (presenter != null) {
                presenter.reset();
            }
        }

        @Override
        public String onTick(long millisUntilFinished, long millisProgress) {
            return "" + (millisUntilFinished / 1000L) + "''";
        }
    };
}
