/*
 * Contract on DiagPresenter that answers hasFlag with a boolean for an int and a long id.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface ProgressBitCallback extends DiagPresenter {
    boolean hasFlag(int buttonId, long selectId);
}
