/*
 * View contract on BaseView that takes selection and warning lists, and a list at a long cursor.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListSyncView extends BaseView {
    void showListAt(List list, long cursor);

    void showSelection(List list);

    void showWarnings(List list);
}
