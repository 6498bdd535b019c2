/*
 * Holds the vehicle details gathered during data capture as strings, read from and written to JSON
 * by Jackson 1 under the names in its annotations. Fields are filled either through their named
 * setters or by position through setProp, which maps a numeric index onto eight of them.
 */
package com.raldarex.vehicle.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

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
     * This value is read and written under the JSON name carBrand, while the field and its
     * accessors are called vehicleId.
     */
    @JsonProperty("carBrand")
    private String vehicleId;
    @JsonProperty("version")
    private String vehicleVersion;
    /**
     * Starts as an empty string, so a fresh object reports an empty VIN rather than null until one
     * is set; every other field starts null.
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

    public void setArea(String area) {
        this.area = area;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Maps an index to a field: 0 VIN, 1 model, 2 sub-model, 3 year, 4 engine, 5 capacity, 6 area,
     * 7 mileage, so setProp(3, "2015") sets year. Indices outside 0 to 7 change nothing and raise
     * no error. Serial number, vehicleId and vehicleVersion have no index and can only be set
     * through their own setters.
     */
    public void setProp(int index, String value) {
        switch (index) {
            case 0:
                setVinCode(value);
                return;
            case 1:
                setModel(value);
                return;
            case 2:
                setSubModel(value);
                return;
            case 3:
                setYear(value);
                return;
            case 4:
                setEngine(value);
                return;
            case 5:
                setCapacity(value);
                return;
            case 6:
                setArea(value);
                return;
            case 7:
                setMileage(value);
                return;
            default:
                return;
        }
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
