package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DataLoadView extends BaseView {
    long getCount();

    List getSelection();

    void showLoading(List list);

    void showRecords(List list, boolean z, boolean z2, long j);

    void showResult(List list);
}
