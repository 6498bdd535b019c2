/*
 * Contract on DiagPresenter with one showMessageAt call pairing an int with a string.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface IdStringCallback extends DiagPresenter {
    void showMessageAt(int i, String str);
}
