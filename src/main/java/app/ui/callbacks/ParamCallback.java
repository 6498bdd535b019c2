/*
 * Contract on DiagPresenter that takes an int result, and a selection made of two ints and two
 * strings.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface ParamCallback extends DiagPresenter {
    void setResult(int i);

    void showSelection(int i, int i2, String str, String str2);
}
