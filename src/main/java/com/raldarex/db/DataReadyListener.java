package com.raldarex.db;

/**
 * Callback for the vehicle, special function and per-function vehicle data sets becoming
 * available; each does nothing unless the listener overrides it.
 */
public interface DataReadyListener {
    default void onVehiclesDataReady() {}

    default void onSpecialFunctionsDataReady() {}

    /**
     * functionKey names which special function's vehicle list is now ready.
     */
    default void onSpecialFunctionVehiclesDataReady(String functionKey) {}
}
