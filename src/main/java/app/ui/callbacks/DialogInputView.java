/*
 * Contract on DiagPresenter for text input: boolean cancel and confirm results, a default value,
 * an index lookup and the current input.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface DialogInputView extends DiagPresenter {
    boolean cancel();

    boolean confirm(String value);

    boolean confirmAll(String[] strArr);

    String getDefault();

    int getIndex(String str);

    String getInput();
}
