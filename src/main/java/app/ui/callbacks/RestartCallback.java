/*
 * Contract on DiagPresenter with one no-argument restart call that returns no result.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface RestartCallback extends DiagPresenter {
    void restart();
}
