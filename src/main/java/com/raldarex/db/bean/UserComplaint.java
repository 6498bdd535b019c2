/*
 * Plain mutable record of a user's complaint or feedback report: an optional Long id, free-text
 * fields describing the product, vehicle and problem, contact details, and a few flags and
 * numbers. Every field is reached only through its getter and setter, with no validation,
 * defaulting or conversion, so values come back exactly as they were set.
 */
package com.raldarex.db.bean;

/**
 * An entity mapped to a table.
 */
public class UserComplaint {

    /**
     * Boxed so it can hold null; the no-arg constructor leaves it null.
     */
    private Long id;
    private String userName;
    private String feedbackTitle;
    private String title;
    private String productName;
    private String softwareName;
    private String version;
    private String vin;
    private String vehicle;
    private String carModels;
    private String years;
    private String engine;
    private String partNumber;
    private String problem;
    private String attachments;
    private String email;
    private String company;
    private String phone;
    private String diag;
    private String cars;
    private String other;
    private String serialNumber;
    private String head;
    private String testPath;
    /**
     * several, sent, hadFeedback, time and feedbackType are primitives, so an instance from the
     * no-arg constructor starts with false and 0 for them rather than null.
     */
    private boolean several;
    private long time;
    private boolean sent;
    private boolean hadFeedback;
    private String recordId;
    private String capacity;
    private int feedbackType;

    /**
     * Takes every field by position; most parameters are neighbouring Strings, so swapping two of
     * them still compiles and silently stores values in the wrong fields. Callers must follow the
     * declaration order exactly, from id through feedbackType.
     */
    public UserComplaint(Long id, String userName, String feedbackTitle,
                         String title, String productName, String softwareName, String version,
                         String vin, String vehicle, String carModels, String years, String engine,
                         String partNumber, String problem, String attachments, String email,
                         String company, String phone, String diag, String cars, String other,
                         String serialNumber, String head, String testPath, boolean several, long time,
                         boolean sent, boolean hadFeedback, String recordId, String capacity, int feedbackType) {
        this.id = id;
        this.userName = userName;
        this.feedbackTitle = feedbackTitle;
        this.title = title;
        this.productName = productName;
        this.softwareName = softwareName;
        this.version = version;
        this.vin = vin;
        this.vehicle = vehicle;
        this.carModels = carModels;
        this.years = years;
        this.engine = engine;
        this.partNumber = partNumber;
        this.problem = problem;
        this.attachments = attachments;
        this.email = email;
        this.company = company;
        this.phone = phone;
        this.diag = diag;
        this.cars = cars;
        this.other = other;
        this.serialNumber = serialNumber;
        this.head = head;
        this.testPath = testPath;
        this.several = several;
        this.time = time;
        this.sent = sent;
        this.hadFeedback = hadFeedback;
        this.recordId = recordId;
        this.capacity = capacity;
        this.feedbackType = feedbackType;
    }

    /**
     * Leaves id and every String null, and the primitives at false or 0, until setters run.
     */
    public UserComplaint() {
    }

    public String getAttachments() {
        return attachments;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCarModels() {
        return carModels;
    }

    public String getCars() {
        return cars;
    }

    public String getCompany() {
        return company;
    }

    public String getDiag() {
        return diag;
    }

    public String getEmail() {
        return email;
    }

    public String getEngine() {
        return engine;
    }

    public String getFeedbackTitle() {
        return feedbackTitle;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    /**
     * The boolean getters use the get prefix, so callers must ask for getHadFeedback, getSent and
     * getSeveral, not is-prefixed names.
     */
    public boolean getHadFeedback() {
        return hadFeedback;
    }

    public String getHead() {
        return head;
    }

    public Long getId() {
        return id;
    }

    public String getOther() {
        return other;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getProblem() {
        return problem;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecordId() {
        return recordId;
    }

    public boolean getSent() {
        return sent;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean getSeveral() {
        return several;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public String getTestPath() {
        return testPath;
    }

    /**
     * Returns the raw long as stored; this class applies no unit or conversion to it.
     */
    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVersion() {
        return version;
    }

    public String getVin() {
        return vin;
    }

    public String getYears() {
        return years;
    }

    /**
     * Setters accept null and store it unchanged, and none checks format, for example of email,
     * phone or vin.
     */
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCarModels(String carModels) {
        this.carModels = carModels;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDiag(String diag) {
        this.diag = diag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setHadFeedback(boolean hadFeedback) {
        this.hadFeedback = hadFeedback;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Setting null returns the object to the same id state the no-arg constructor gives.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSeveral(boolean several) {
        this.several = several;
    }

    public void setSoftwareName(String softwareName) {
        this.softwareName = softwareName;
    }

    public void setTestPath(String testPath) {
        this.testPath = testPath;
    }

    /**
     * Overwrites time directly; nothing here converts it, so readers of getTime see exactly the
     * value written.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * version is a free String; nothing in this class parses or compares it.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
