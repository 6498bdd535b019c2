/*
 * View contract on BaseView that takes two separate lists: items and a summary.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ItemListView extends BaseView {
    void showItems(List list);

    void showSummary(List list);
}
