package app.ui.callbacks;

import mvp.DiagPresenter;

public interface TimeoutCallback extends DiagPresenter {
    void setInterval(long j);

    void setStart(long j);

    void setStop(long j);
}
