/*
 * View contract on BaseView with one method receiving a list of recent entries.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface SimpleListView extends BaseView {
    void showRecent(List list);
}
