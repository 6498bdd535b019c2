/*
 * Contract on DiagPresenter that returns a boolean for an int id through isValid.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface ValidityCallback extends DiagPresenter {
    boolean isValid(int id);
}
