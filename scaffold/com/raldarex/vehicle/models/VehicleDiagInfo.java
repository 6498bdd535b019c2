// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.vehicle.models;

import java.io.Serializable;

public class VehicleDiagInfo implements Serializable {
    public String getVehicleID() {
        return null;
    }
}
