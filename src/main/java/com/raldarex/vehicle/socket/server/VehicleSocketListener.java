/*
 * Callbacks an implementer receives when a client connects, when typed vehicle data arrives, and
 * when the server stops.
 */
package com.raldarex.vehicle.socket.server;

import com.raldarex.vehicle.service.VehicleDataType;

import java.util.List;

public interface VehicleSocketListener
{
    void onClientConnected( String address, int remotePort );

    void onDataReceived( VehicleDataType dataType, String title, String message, List info );

    void onServerStopped();
}
