/*
 * View contract on BaseView with three separate list sinks: details, entries and rows.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListSortView extends BaseView {
    void showDetailsList(List list);

    void showEntries(List list);

    void showRows(List list);
}
