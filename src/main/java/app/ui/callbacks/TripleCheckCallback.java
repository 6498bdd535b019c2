/*
 * Contract on DiagPresenter whose checkValue returns a boolean over an int, a long and a string.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface TripleCheckCallback extends DiagPresenter {
    boolean checkValue(int i, long j, String str);
}
