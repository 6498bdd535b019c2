/*
 * Holds the fields of one report record (vehicle identity, mileage, size and weight values, a date
 * and a JSON string) and decides in isFilter whether the record matches a search text. Fields are
 * plain nullable objects, filled through the all-field constructor or the setters and read back
 * through the getters; isFilter is the only method with logic. It tests a fixed set of fields in
 * order and stops at the first hit. Fields outside that set, such as brand, model, year, status,
 * speed and json, never affect matching.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import filter.Filterable;

public class DiagTPMSReportBean implements Filterable {
    private Long id;
    private String vehicleId;
    private String vehicleName;
    private String plateNumber;
    private String brand;
    private String model;
    private String subModel;
    private String year;
    private String mileage;
    private String mileageUnit;
    private String status;
    /**
     * Nullable; when it is null, isFilter has no date to compare and returns false once every
     * other field has failed.
     */
    private Long date;
    private String json;
    private String width;
    private String ratio;
    private String size;
    private String weight;
    private String speed;
    private String make;
    private String vehiclePath;
    private String language;
    private String vin;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public DiagTPMSReportBean() {
    }

    /**
     * Assigns every field from the argument of the same name; all are object types, so any of them
     * may be null.
     */
    public DiagTPMSReportBean(Long id, String vehicleId, String vehicleName, String plateNumber, String brand, String model, String subModel, String year, String mileage, String mileageUnit, String status, Long date, String json, String width, String ratio, String size, String weight, String speed, String make, String vehiclePath, String language, String vin) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.vehicleName = vehicleName;
        this.plateNumber = plateNumber;
        this.brand = brand;
        this.model = model;
        this.subModel = subModel;
        this.year = year;
        this.mileage = mileage;
        this.mileageUnit = mileageUnit;
        this.status = status;
        this.date = date;
        this.json = json;
        this.width = width;
        this.ratio = ratio;
        this.size = size;
        this.weight = weight;
        this.speed = speed;
        this.make = make;
        this.vehiclePath = vehiclePath;
        this.language = language;
        this.vin = vin;
    }

    public String getBrand() {
        return this.brand;
    }

    public Long getDate() {
        return this.date;
    }

    public Long getId() {
        return this.id;
    }

    public String getJson() {
        return this.json;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMake() {
        return this.make;
    }

    public String getMileage() {
        return this.mileage;
    }

    public String getMileageUnit() {
        return this.mileageUnit;
    }

    public String getModel() {
        return this.model;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public String getRatio() {
        return this.ratio;
    }

    public String getSize() {
        return this.size;
    }

    public String getSpeed() {
        return this.speed;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubModel() {
        return this.subModel;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleName() {
        return this.vehicleName;
    }

    public String getVehiclePath() {
        return this.vehiclePath;
    }

    public String getVin() {
        return this.vin;
    }

    public String getWeight() {
        return this.weight;
    }

    public String getWidth() {
        return this.width;
    }

    public String getYear() {
        return this.year;
    }

    /**
     * Returns true for a null or empty query, so an empty search keeps every record. Otherwise it
     * returns true at the first field that contains the query. For example, query "AB12" matches
     * plate number "xab123" because both sides are lowercased. It returns false only if no tested
     * field and not the formatted date contain the query.
     */
    @Override
    public boolean isFilter(String charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return true;
        }
        // The lowercased fields are compared with the lowercased query.
        String query = charSequence.toLowerCase();
        // Each check skips null or empty fields first, so a missing field never throws and never
        // matches.
        if (!TextUtils.isEmpty(this.vin) && this.vin.toLowerCase().contains(query)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.plateNumber) && this.plateNumber.toLowerCase().contains(query)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.vehicleName) && this.vehicleName.toLowerCase().contains(query)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.vehicleId) && this.vehicleId.toLowerCase().contains(query)) {
            return true;
        }
        // mileage, width, ratio, weight and size are compared with the query as typed, not
        // lowercased, so matching on them is case-sensitive: query "KM" does not match mileage
        // "120 km".
        if (!TextUtils.isEmpty(this.mileage) && this.mileage.contains(charSequence)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.width) && this.width.contains(charSequence)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.ratio) && this.ratio.contains(charSequence)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.weight) && this.weight.contains(charSequence)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.size) && this.size.contains(charSequence)) {
            return true;
        }
        // make is compared case-insensitively like vin and the name fields. If it also fails, the
        // final step multiplies date by 1000 to get milliseconds and formats it as yyyy.MM.dd in
        // the default locale and time zone. It then tests whether that text contains the query as
        // typed, so a query of "05" matches any date whose month or day is 05.
        if (!TextUtils.isEmpty(this.make) && this.make.toLowerCase().contains(query)) {
            return true;
        }
        // date is kept in seconds
        return this.date != null && new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(this.date * 1000L)).toLowerCase().contains(charSequence);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Accepts null, which turns off date matching in isFilter.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMileageUnit(String mileageUnit) {
        this.mileageUnit = mileageUnit;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehiclePath(String vehiclePath) {
        this.vehiclePath = vehiclePath;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
