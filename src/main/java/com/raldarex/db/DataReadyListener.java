package com.raldarex.db;

/**
 * Callback for the vehicle, special function and per-function vehicle data sets becoming
 * available.
 */
public interface DataReadyListener {
    void onVehiclesDataReady();

    void onSpecialFunctionsDataReady();

    /**
     * functionKey names which special function's vehicle list is now ready.
     */
    void onSpecialFunctionVehiclesDataReady(String functionKey);
}
