/*
 * View contract on BaseView that takes a status message, or a boolean paired with a long.
 */
package app.ui.callbacks;

import mvp.BaseView;

public interface StringBoolView extends BaseView {
    void setStatus(boolean z, long j);

    void showStatus(String message);
}
