/*
 * View contract on BaseView that shows a message string, or two lists at once.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface StringAndListView extends BaseView {
    void showMessage(String message);

    void showTwoLists(List list, List list2);
}
