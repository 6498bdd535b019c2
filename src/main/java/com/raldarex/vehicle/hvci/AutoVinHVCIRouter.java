package com.raldarex.vehicle.hvci;

/**
 * The box link for the AutoVin library: an HVCIRouter with no vehicle, through which the library
 * sends its VIN requests to the VCI box.
 */
public class AutoVinHVCIRouter extends HVCIRouter {
    public AutoVinHVCIRouter() {
        super("AUTOVIN", "");
    }
}
