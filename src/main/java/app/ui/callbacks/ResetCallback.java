/*
 * Contract on DiagPresenter with one no-argument reset call that returns no result.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface ResetCallback extends DiagPresenter {
    void reset();
}
