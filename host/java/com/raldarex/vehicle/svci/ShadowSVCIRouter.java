package com.raldarex.vehicle.svci;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The vehicle software's native calls (libVehicleInterfaceLib, built for Android, does not load on
 * the test JVM) go to the simulated vehicle in stubs/ ({@link SimulatedVehicle}). Registered in
 * robolectric.properties, so every Robolectric run uses it.
 */
@Implements(value = SVCIRouter.class, isInAndroidSdk = false)
public class ShadowSVCIRouter {
    @RealObject
    private SVCIRouter realRouter;
    private SimulatedVehicle vehicle;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int onLoadVehicle(String vehicleName, String localip) {
        vehicle = new SimulatedVehicle(realRouter, vehicleName);
        return 0;
    }

    @Implementation
    protected int onStartVehicle(String strConfig, String... preStartParameters) {
        return vehicle == null ? -1 : vehicle.start();
    }

    @Implementation
    protected int onReceiveFromUI(String strCommand) {
        return vehicle == null ? -1 : vehicle.receive(strCommand);
    }

    @Implementation
    protected int onExitVehicle() {
        return vehicle == null ? 0 : vehicle.exit();
    }
}
