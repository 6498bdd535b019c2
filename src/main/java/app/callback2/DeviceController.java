/*
 * Contract for a device controller that a caller points at a host and port, starts and stops,
 * enables, and asks for channel views.
 */
package app.callback2;

import mvp.BaseView;
import mvp.DiagPresenter;

public interface DeviceController {
    void connectTo(String address, int port);

    void setObserver(DiagPresenter obs);

    void start();

    void stop();

    void setEnabled(boolean enabled);

    void setDeviceId(String channelNo);

    BaseView openChannel(String channelNo);

    void setHost(String hostAddress);
}
