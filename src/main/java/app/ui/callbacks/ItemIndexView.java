/*
 * View contract on BaseView that takes a flag list, a label string and a progress value with its
 * maximum.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ItemIndexView extends BaseView {
    void showFlags(List list);

    void showLabel(String prompt);

    void showSpanSel(int progress, int maxValue);
}
