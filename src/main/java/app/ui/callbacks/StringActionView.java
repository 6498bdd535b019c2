/*
 * Contract on DiagPresenter that exposes a name string and a no-argument refresh call.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface StringActionView extends DiagPresenter {
    String getName();

    void refresh();
}
