/*
 * Holds one diagnostic report record: vehicle identity and description strings, a date in epoch
 * milliseconds, two scan times, a JSON text payload and display-related strings, all reached
 * through plain getters and setters. Its one piece of logic is isFilter from Filterable. That
 * method decides whether the record matches a search keyword by checking the vehicle name, vehicle
 * id, VIN, plate number and the date formatted as yyyy.MM.dd. Setting any of those five fields
 * changes which keywords match, and the other fields take no part in filtering.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import filter.Filterable;

public class DiagReportBean implements Filterable {
    /**
     * The id is a boxed Long so a record can have no id yet, while the other numeric fields are
     * primitives that default to 0.
     */
    private Long id;

    private String vehicleId;
    private String vehicleName;
    private String vehicleVersion;
    private String make;
    private String vinCode;
    private String plateNumber;
    private String model;
    /**
     * mileage, year and capacity are Strings, so no numeric format or range is enforced on them
     * here.
     */
    private String mileage;
    private String color;
    private String year;
    private String capacity;
    private String status;
    private String engine;
    private String registration;
    /**
     * The value is milliseconds since the epoch, as passed to new Date in isFilter. With the
     * default 0 the date check still runs and formats the epoch instant in the device's time zone.
     */
    private long date = 0l;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    private String json;
    private int dataType;
    private String desc;
    private String relativeWidths;
    private String cellTitle;
    private String language;
    private String customLabel;

    /**
     * This is a plain long with no link to date. isFilter reads neither scan time, and nothing
     * checks one against the other.
     */
    private long firstScanTime;

    private long lastScanTime;

    private String reportTitle;

    private String preReportName;
    private String postReportName;

    /**
     * Assigns all 28 fields by position with no validation or null checks. Many neighbouring
     * parameters are Strings, so two swapped arguments still compile and the values land in the
     * wrong fields.
     */
    public DiagReportBean(Long id, String vehicleId, String vehicleName, String vehicleVersion,
                          String make, String vinCode, String plateNumber, String model,
                          String mileage, String color, String year, String capacity,
                          String status, String engine, String registration, long date,
                          String json, int dataType, String desc, String relativeWidths,
                          String cellTitle, String language, String customLabel,
                          long firstScanTime, long lastScanTime, String reportTitle, String preReportName, String postReportName) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.vehicleName = vehicleName;
        this.vehicleVersion = vehicleVersion;
        this.make = make;
        this.vinCode = vinCode;
        this.plateNumber = plateNumber;
        this.model = model;
        this.mileage = mileage;
        this.color = color;
        this.year = year;
        this.capacity = capacity;
        this.status = status;
        this.engine = engine;
        this.registration = registration;
        this.date = date;
        this.json = json;
        this.dataType = dataType;
        this.desc = desc;
        this.relativeWidths = relativeWidths;
        this.cellTitle = cellTitle;
        this.language = language;
        this.customLabel = customLabel;
        this.firstScanTime = firstScanTime;
        this.lastScanTime = lastScanTime;
        this.reportTitle = reportTitle;
        this.preReportName = preReportName;
        this.postReportName = postReportName;
    }

    /**
     * Getters return the stored values as they are, with no defaults, trimming or formatting
     * applied.
     */
    public String getCapacity() {
        return capacity;
    }

    public String getCellTitle() {
        return cellTitle;
    }

    public String getColor() {
        return color;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public int getDataType() {
        return dataType;
    }

    public long getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getEngine() {
        return engine;
    }

    public long getFirstScanTime() {
        return firstScanTime;
    }

    public Long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public String getMake() {
        return make;
    }

    public String getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPostReportName() {
        return postReportName;
    }

    public String getPreReportName() {
        return preReportName;
    }

    public String getRegistration() {
        return registration;
    }

    public String getRelativeWidths() {
        return relativeWidths;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleVersion() {
        return vehicleVersion;
    }

    public String getVinCode() {
        return vinCode;
    }

    public String getYear() {
        return year;
    }

    /**
     * Returns true at the first match, checking vehicle name, vehicle id, VIN, plate number and
     * then the date, and skips null or empty fields. A null or empty keyword matches every record.
     */
    @Override
    public boolean isFilter(String kw) {
        if (TextUtils.isEmpty(kw)) {
            return true;
        }
        // Fields and the keyword are both lower-cased before the contains check.
        kw = kw.toLowerCase();
        if (!TextUtils.isEmpty(vehicleName) && vehicleName.toLowerCase().contains(kw)) {
            return true;
        }
        // vehicleId may be unset, so it is skipped when empty.
        if (!TextUtils.isEmpty(vehicleId) && vehicleId.toLowerCase().contains(kw)) {
            return true;
        }
        if (!TextUtils.isEmpty(vinCode) && vinCode.toLowerCase().contains(kw)) {
            return true;
        }
        if (!TextUtils.isEmpty(plateNumber) && plateNumber.toLowerCase().contains(kw)) {
            return true;
        }
        // Creating a formatter on each call means no SimpleDateFormat instance is shared between
        // calls or threads. The pattern yields a four-digit year, a dot, a two-digit month, a dot
        // and a two-digit day. A keyword of "." therefore matches every record, and a keyword
        // containing hyphens or slashes never matches the date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String time = sdf.format(new  Date(date));
        if (time.toLowerCase().contains(kw)) {
            return true;
        }
        return false;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle = cellTitle;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * This changes the instant that isFilter formats, so it changes which date keywords match.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setFirstScanTime(long firstScanTime) {
        this.firstScanTime = firstScanTime;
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

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPostReportName(String postReportName) {
        this.postReportName = postReportName;
    }

    public void setPreReportName(String preReportName) {
        this.preReportName = preReportName;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public void setRelativeWidths(String relativeWidths) {
        this.relativeWidths = relativeWidths;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * vehicleId, vehicleName, vinCode and plateNumber all feed isFilter, so changing them through
     * their setters changes search results.
     */
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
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

    /**
     * Lists every field. A null String field prints as 'null' inside quotes, which looks the same
     * as the text null, and json is printed in full however long it is.
     */
    @Override
    public String toString() {
        return "DiagReportBean{" +
                "id=" + id +
                ", vehicleId='" + vehicleId + '\'' +
                ", vehicleName='" + vehicleName + '\'' +
                ", vehicleVersion='" + vehicleVersion + '\'' +
                ", make='" + make + '\'' +
                ", vinCode='" + vinCode + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", model='" + model + '\'' +
                ", mileage='" + mileage + '\'' +
                ", color='" + color + '\'' +
                ", year='" + year + '\'' +
                ", capacity='" + capacity + '\'' +
                ", status='" + status + '\'' +
                ", engine='" + engine + '\'' +
                ", registration='" + registration + '\'' +
                ", date=" + date +
                ", json='" + json + '\'' +
                ", dataType=" + dataType +
                ", desc='" + desc + '\'' +
                ", relativeWidths='" + relativeWidths + '\'' +
                ", cellTitle='" + cellTitle + '\'' +
                ", language='" + language + '\'' +
                ", customLabel='" + customLabel + '\'' +
                ", firstScanTime=" + firstScanTime +
                ", lastScanTime=" + lastScanTime +
                ", reportTitle='" + reportTitle + '\'' +
                ", preReportName='" + preReportName + '\'' +
                ", postReportName='" + postReportName + '\'' +
                '}';
    }

    /**
     * Every String field starts out null here.
     */
    public DiagReportBean() {
    }

}
