/*
 * Contract on DiagPresenter with one showIndexed call pairing an int with a list.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface IndexedListCallback extends DiagPresenter {
    void showIndexed(int i, List list);
}
