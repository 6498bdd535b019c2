/*
 * View contract on BaseView that shows row lists, entries at a long cursor, and an enabled flag.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListProgressView extends BaseView {
    void setEnabled(boolean enabled);

    void showRows(List list);

    void showEntriesAt(List list, long cursor);
}
