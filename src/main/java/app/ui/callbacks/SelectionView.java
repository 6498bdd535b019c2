/*
 * View contract on BaseView that shows a choice list and selects an item by string.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface SelectionView extends BaseView {
    void selectItem(String str);

    void showChoices(List list);
}
