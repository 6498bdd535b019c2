/*
 * View contract on BaseView that takes a title string and a progress value with its maximum.
 */
package app.ui.callbacks;

import mvp.BaseView;

public interface IndexStringView extends BaseView {
    void showSpan(int progress, int maxValue);

    void showTitle(String title);
}
