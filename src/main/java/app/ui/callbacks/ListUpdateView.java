/*
 * View contract on BaseView with one method receiving a list of devices.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListUpdateView extends BaseView {
    void showDevices(List list);
}
