/*
 * Callbacks for connection state and for incoming data tagged with its VehicleDataType.
 */
package zalnobex;

import com.raldarex.vehicle.service.VehicleDataType;

public interface VehicleDataListener {

    void onDataReceived(VehicleDataType dataType, String data);

    void onConnected();

    void onDisconnected();
}
