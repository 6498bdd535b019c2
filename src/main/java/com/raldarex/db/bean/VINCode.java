package com.raldarex.db.bean;

/**
 * A VIN prefix (WMI) and the vehicle it names, from the preset database. Stored by VINCodeDao in "vin_code".
 */
public class VINCode {
    private Long id;
    private String vinCode;
    private String vehicleId;
    private String vehicleModel;

    public VINCode() {
    }

    public VINCode(Long id, String vinCode, String vehicleId, String vehicleModel) {
        this.id = id;
        this.vinCode = vinCode;
        this.vehicleId = vehicleId;
        this.vehicleModel = vehicleModel;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVinCode() {
        return this.vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleModel() {
        return this.vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
}
