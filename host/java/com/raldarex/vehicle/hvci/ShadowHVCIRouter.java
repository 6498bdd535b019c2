package com.raldarex.vehicle.hvci;

import com.raldarex.vci.VCIServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native VCI init of the vehicle software's library (libVehicleInterfaceLib does not load on
 * the test JVM): it succeeds only while the VCI link reports Opened. Registered in
 * robolectric.properties.
 */
@Implements(value = HVCIRouter.class, isInAndroidSdk = false)
public class ShadowHVCIRouter {
    @Implementation
    protected boolean initHVCI(int boxType) {
        return VCIServiceManager.getInstance().isVCIOpened();
    }
}
