/*
 * Contract on DiagPresenter that answers isReady with a boolean for an int and a long id.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface ReadinessCallback extends DiagPresenter {
    boolean isReady(int buttonId, long itemId);
}
