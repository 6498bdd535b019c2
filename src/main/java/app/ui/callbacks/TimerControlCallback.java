/*
 * Contract on DiagPresenter that sets a long delay, and stops the timer with no argument.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface TimerControlCallback extends DiagPresenter {
    void setDelay(long id);

    void stopTimer();
}
