/*
 * Contract on DiagPresenter with a single setMode(int) call and nothing else.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface IntActionCallback extends DiagPresenter {
    void setMode(int i);
}
