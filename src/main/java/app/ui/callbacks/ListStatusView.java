/*
 * View contract on BaseView that shows rows, optionally at a long cursor, plus a read-only flag.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListStatusView extends BaseView {
    void setReadOnly(boolean readOnly);

    void showRows(List list);

    void showRowsAt(List list, long cursor);
}
