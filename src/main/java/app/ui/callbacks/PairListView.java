/*
 * View contract on BaseView that takes either one list of pairs or two lists together.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface PairListView extends BaseView {
    void showPairLists(List list, List list2);

    void showPairs(List list);
}
