/*
 * Callbacks through which a list presenter drives its screen.
 */
package com.raldarex.app.shop.contract;

import java.util.List;

public interface BaseListView {
    void setPresenter(BaseListPresenter presenter);

    void showItems(List items);

    void onActionResult(Boolean success);
}
