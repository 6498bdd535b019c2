/*
 * View contract on BaseView that either shows a row list or hides the rows.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListEndView extends BaseView {
    void hideRows();

    void showRowsList(List list);
}
