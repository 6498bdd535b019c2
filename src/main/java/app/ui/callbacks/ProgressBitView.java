package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

/**
 * The actuation test screen as ActTestPresenter drives it.
 */
public interface ProgressBitView extends BaseView {
    /** Ids of the rows shown, or null before the list is laid out. */
    List<Long> getSelection();

    /** The first row shown, or -1. */
    long getCount();

    void showLoading(List<Integer> columnWidthRatios);

    void showRecords(List items, boolean clear, boolean firstRowLocked, long cursor);

    void showResult(List buttons);
}
