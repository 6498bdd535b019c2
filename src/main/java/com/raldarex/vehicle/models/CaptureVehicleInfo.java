package com.raldarex.vehicle.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson data holder whose JSON names differ from some field names; the JSON name, not the Java
 * name, is the wire contract.
 */
public class CaptureVehicleInfo implements Serializable {
    @JsonProperty("area")
    private String area;
    @JsonProperty("capacity")
    private String capacity;
    @JsonProperty("engineSize")
    private String engine;
    @JsonProperty("mileage")
    private String mileage;
    @JsonProperty("carModel")
    private String model;
    @JsonProperty("serialNumber")
    private String serialNumber;
    @JsonProperty("subModel")
    private String subModel;
    /**
     * Serialized as "carBrand" even though the field is vehicleId; renaming the annotation changes
     * the JSON key.
     */
    @JsonProperty("carBrand")
    private String vehicleId;
    @JsonProperty("version")
    private String vehicleVersion;
    /**
     * Starts as an empty string, not null, so a freshly built object serializes an empty VIN;
     * every other field starts null.
     */
    @JsonProperty("vin")
    private String vinCode = "";
    @JsonProperty("year")
    private String year;


    public String getArea() {
        return this.area;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public String getEngine() {
        return this.engine;
    }

    public String getMileage() {
        return this.mileage;
    }

    public String getModel() {
        return this.model;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSubModel() {
        return this.subModel;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleVersion() {
        return this.vehicleVersion;
    }

    public String getVinCode() {
        return this.vinCode;
    }

    public String getYear() {
        return this.year;
    }

    public void setArea(String str) {
        this.area = str;
    }

    public void setCapacity(String str) {
        this.capacity = str;
    }

    public void setEngine(String str) {
        this.engine = str;
    }

    public void setMileage(String str) {
        this.mileage = str;
    }

    public void setModel(String str) {
        this.model = str;
    }

    /**
     * Sets one field chosen by position: 0 VIN, 1 model, 2 sub-model, 3 year, 4 engine, 5
     * capacity, 6 area, 7 mileage. Any other index is silently ignored, and serial number, vehicle
     * id and version cannot be set this way. Reordering the cases changes what remote index values
     * mean.
     */
    public void setProp(int i, String str) {
        switch (i) {
            case 0:
                setVinCode(str);
                return;
            case 1:
                setModel(str);
                return;
            case 2:
                setSubModel(str);
                return;
            case 3:
                setYear(str);
                return;
            case 4:
                setEngine(str);
                return;
            case 5:
                setCapacity(str);
                return;
            case 6:
                setArea(str);
                return;
            case 7:
                setMileage(str);
                return;
            default:
                return;
        }
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }

    public void setSubModel(String str) {
        this.subModel = str;
    }

    public void setVehicleId(String str) {
        this.vehicleId = str;
    }

    public void setVehicleVersion(String str) {
        this.vehicleVersion = str;
    }

    public void setVinCode(String str) {
        this.vinCode = str;
    }

    public void setYear(String str) {
        this.year = str;
    }
}
