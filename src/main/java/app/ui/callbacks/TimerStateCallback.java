/*
 * Contract on DiagPresenter that sets a long timeout, or cancels with no argument.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface TimerStateCallback extends DiagPresenter {
    void cancelTimer();

    void setTimeout(long j);
}
