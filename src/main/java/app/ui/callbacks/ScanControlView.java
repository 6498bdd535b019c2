/*
 * View contract on BaseView that exposes a running flag, an int range setter and a list sink.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ScanControlView extends BaseView {
    boolean isRunning();

    void setRange(int i, int i2);

    void showList(List list);
}
