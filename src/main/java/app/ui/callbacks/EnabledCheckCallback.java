/*
 * Contract on DiagPresenter that answers isAvailable with a boolean for each int button id.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface EnabledCheckCallback extends DiagPresenter {
    boolean isAvailable(int buttonId);
}
