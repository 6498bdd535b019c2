/*
 * View contract on BaseView that shows a header and alert lists, optionally at a long cursor.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListNamedView extends BaseView {
    void showAlerts(List list);

    void showAlertsAt(List list, long cursor);

    void showHeader(String header);
}
