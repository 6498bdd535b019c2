// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.vehicle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VehicleService extends Service {
    public static com.raldarex.vehicle.socket.server.NettyTcpSocketServer getSocketServer() { return null; }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
