/*
 * View contract on BaseView that shows either a list of items or an error message.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListNameView extends BaseView {
    void showError(String message);

    void showItems(List list);
}
