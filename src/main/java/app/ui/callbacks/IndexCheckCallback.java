/*
 * Contract on DiagPresenter that returns a boolean for an int id through isIndexValid.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface IndexCheckCallback extends DiagPresenter {
    boolean isIndexValid(int buttonId);
}
