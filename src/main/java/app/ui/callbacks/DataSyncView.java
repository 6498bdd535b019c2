/*
 * View contract on BaseView that takes lists via syncItems, syncList and syncListAt, and reports
 * getItems and getTotal.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DataSyncView extends BaseView {
    List getItems();

    long getTotal();

    void syncItems(List list, boolean showSaveButton);

    void syncList(List list);

    void syncListAt(List list, long cursor);
}
