/*
 * Callback contract on DiagPresenter that carries one int through setCount.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface CountCallback extends DiagPresenter {
    void setCount(int id);
}
