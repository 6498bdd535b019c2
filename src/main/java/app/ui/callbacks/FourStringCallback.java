/*
 * Contract on DiagPresenter with one showNotice call taking an int and three strings.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface FourStringCallback extends DiagPresenter {
    void showNotice(int i, String str, String str2, String str3);
}
