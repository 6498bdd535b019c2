/*
 * Contract on DiagPresenter that exposes scan progress: start and end times as longs, a progress
 * int, an error list, a scanning flag and clearProgress.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface ScanProgressView extends DiagPresenter {
    void clearProgress();

    List getErrors();

    int getProgress();

    boolean isScanning();

    void setEndTime(long j);

    void setStartTime(long j);
}
