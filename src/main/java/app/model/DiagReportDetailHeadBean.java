/*
 * Mutable holder of one report header: text fields for vehicle details, a nullable boxed date, two
 * primitive scan times and a counter. All fields are public, so the getters and setters are
 * convenience paths rather than the only access.
 */
package app.model;

public class DiagReportDetailHeadBean {
    public String make;
    public String vinCode;
    public String plateNumber;
    public String model;
    public String mileage;
    public String color;
    public String year;
    public String capacity;
    public String status;
    public String engine;
    public String registration;
    /**
     * Boxed Long, so it may be null, unlike the primitive scan times below.
     */
    public Long date;

    public long firstScanTime;
    public long lastScanTime;

    /**
     * Not set by the constructor: it starts at 0 and changes only through direct field writes,
     * since there is no setter.
     */
    public int count = 0;

    /**
     * Copies every argument except count. Mileage, date and both scan times have no setters, so
     * after construction they change only through the public fields.
     */
    public DiagReportDetailHeadBean(String make,String vinCode,String plateNumber,String model,String mileage ,String color,String year,String capacity,String status,String engine,String registration,Long date, long firstScanTime, long lastScanTime){
        this.make = make;
        this.vinCode = vinCode;
        this.plateNumber = plateNumber;
        this.model = model;
        this.mileage = mileage ;
        this.color = color;
        this.year = year;
        this.capacity = capacity;
        this.status = status;
        this.engine = engine;
        this.registration = registration;
        this.date = date;
        this.firstScanTime = firstScanTime;
        this.lastScanTime = lastScanTime;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getColor() {
        return color;
    }

    public Long getDate() {
        return date;
    }

    public String getEngine() {
        return engine;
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

    public String getRegistration() {
        return registration;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the counter, which stays 0 unless a caller assigns the field directly.
     */
    public int getCount() {
        return count;
    }

    public String getVinCode() {
        return vinCode;
    }


    public String getYear() {
        return year;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }


    public void setRegistration(String registration) {
        this.registration = registration;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Lists every field except count; a null date prints as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "DiagReportDetailItemHeadBean{" +
                "make='" + make + '\'' +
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
                ", firstScanTime=" + firstScanTime +
                ", lastScanTime=" + lastScanTime +
                '}';
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
