/*
 * Contract on DiagPresenter whose checkItems returns a boolean verdict for a whole list.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface ListCheckCallback extends DiagPresenter {
    boolean checkItems(List list);
}
