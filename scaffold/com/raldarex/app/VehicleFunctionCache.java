// Scaffold twin of another part's class (P7, VehicleFunctionCache.kt on branch core): signatures only, until the real class lands.
package com.raldarex.app;

public final class VehicleFunctionCache {
    public static final VehicleFunctionCache INSTANCE = new VehicleFunctionCache();

    public int getVehicleFunction(String vehicleID) { throw new UnsupportedOperationException(); }
}
