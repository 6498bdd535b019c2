/*
 * Holds the vehicle details gathered for one diagnostic report: mostly public string fields, plus
 * an int tire-sensor count and an int status. ReportSession creates one per report in start and
 * fills it through setCarInfoValue, which maps numeric field indices onto the setters here.
 * toString prints every field, so a whole record can be logged on one line.
 */
package com.raldarex.app.diag.report;

public class CarInfo {
    public String brand;
    /**
     * Starts as an empty string, so getVinCode returns "" until a VIN is set; the other string
     * fields start as null.
     */
    public String vinCode = "";
    public String mileage;
    public String area;
    public String model;
    public String subModel;
    public String year;
    public String carColor;
    public String engine;
    public String information;
    public String imagePath;
    public String tel;
    public String capacity;
    public String carNo;
    /**
     * Only setTireActivatedNum changes this; it stays 0 until a parseable value arrives.
     */
    public int tireActivatedNum = 0;
    public int status = 0;

    /**
     * Brand, carColor, carNo and status have getters but no setters, so code writes them through
     * the public fields.
     */
    public String getBrand() {
        return this.brand;
    }

    public String getVinCode() {
        return this.vinCode;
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

    public String getCarColor() {
        return this.carColor;
    }

    public String getCarNo() {
        return this.carNo;
    }

    public String getSubModel() {
        return this.subModel;
    }

    public String getYear() {
        return this.year;
    }

    public String getModel() {
        return this.model;
    }

    public int getStatus() {
        return this.status;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    /**
     * Parses the text as a decimal integer and swallows any exception, so bad input keeps the
     * previous count: "4" sets 4, and a later "" or "abc" leaves it at 4.
     */
    public void setTireActivatedNum(String activeSensor) {
        try {
            this.tireActivatedNum = Integer.parseInt(activeSensor);
        } catch (Exception e) {
        }
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and null ones print as 'null'; the two ints
        // print bare.
        return "CarInfo{"
                + "brand='" + this.brand + '\''
                + ", vinCode='" + this.vinCode + '\''
                + ", mileage='" + this.mileage + '\''
                + ", area='" + this.area + '\''
                + ", model='" + this.model + '\''
                + ", subModel='" + this.subModel + '\''
                + ", year='" + this.year + '\''
                + ", carColor='" + this.carColor + '\''
                + ", engine='" + this.engine + '\''
                + ", information='" + this.information + '\''
                + ", imagePath='" + this.imagePath + '\''
                + ", tel='" + this.tel + '\''
                + ", capacity='" + this.capacity + '\''
                + ", carNo='" + this.carNo + '\''
                + ", tireActivatedNum=" + this.tireActivatedNum
                + ", status=" + this.status
                + '}';
    }
}
