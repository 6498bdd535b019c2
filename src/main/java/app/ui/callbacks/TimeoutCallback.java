/*
 * Contract on DiagPresenter that takes long values for the interval, start and stop.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface TimeoutCallback extends DiagPresenter {
    void setInterval(long id);

    void setStart(long id);

    void setStop(long id);
}
