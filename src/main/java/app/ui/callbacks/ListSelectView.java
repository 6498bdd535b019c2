/*
 * View contract on BaseView that takes two separate lists, one for headers and one for details.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListSelectView extends BaseView {
    void showDetails(List list);

    void showHeaders(List list);
}
