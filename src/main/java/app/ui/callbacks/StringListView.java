/*
 * View contract on BaseView that shows label and name lists, plus a pair of strings.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface StringListView extends BaseView {
    void showLabels(List list);

    void showNames(List list);

    void showPair(String str, String str2);
}
