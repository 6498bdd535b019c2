package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DataSyncView extends BaseView {
    List getItems();

    long getTotal();

    void syncItems(List list, boolean z);

    void syncList(List list);

    void syncListAt(List list, long j);
}
