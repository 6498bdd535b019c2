package com.raldarex.db.bean;

/**
 * The display name of a vehicle in one language. Stored by VehicleTextDao in "vehicle_text".
 */
public class VehicleText {
    private Long id;
    private String vehicleId;
    private String language;
    private String value;

    public VehicleText() {
    }

    public VehicleText(Long id, String vehicleId, String language, String value) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.language = language;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
