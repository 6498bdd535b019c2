/*
 * Contract on DiagPresenter with a single setLevel(int) call for implementers.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface IntCallback extends DiagPresenter {
    void setLevel(int id);
}
