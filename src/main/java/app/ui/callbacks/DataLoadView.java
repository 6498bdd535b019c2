/*
 * View contract on BaseView: callers push lists via showLoading, showRecords and showResult, and
 * read back getCount and getSelection.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DataLoadView extends BaseView {
    long getCount();

    List getSelection();

    void showLoading(List list);

    void showRecords(List list, boolean clearItems, boolean firstRowLock, long cursor);

    void showResult(List list);
}
