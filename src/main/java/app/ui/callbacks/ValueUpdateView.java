/*
 * View contract on BaseView that shows an int status together with a message string.
 */
package app.ui.callbacks;

import mvp.BaseView;

public interface ValueUpdateView extends BaseView {
    void showValue(int status, String message);
}
