/*
 * Contract on DiagPresenter that returns a boolean for an int through isSupported.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface IntCheckCallback extends DiagPresenter {
    boolean isSupported(int i);
}
