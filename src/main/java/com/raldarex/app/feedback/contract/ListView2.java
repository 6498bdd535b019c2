/*
 * Screen side of ListPresenter: a loading indicator, the file items to display, and receiving its
 * presenter when attached.
 */
package com.raldarex.app.feedback.contract;

import java.util.List;

public interface ListView2 {

    void onLoadingChanged(boolean loading);

    void showItems(List fileInfoList);

    void attachPresenter(ListPresenter presenter);
}
