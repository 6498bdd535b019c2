/*
 * Contract on DiagPresenter that shows an option list and sets the selected int.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface SelectableListView extends DiagPresenter {
    void setSelected(int i);

    void showOptions(List list);
}
