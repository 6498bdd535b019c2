/*
 * Plain data holder for one device record: an id, several text fields, a last-use number and a
 * binding flag, each with a getter and a setter and no checks on the values set. The no-argument
 * constructor keeps the field defaults, while the full constructor copies every argument as given,
 * including null.
 */
package com.raldarex.db.bean;

public class DeviceInfo {
    /**
     * Boxed Long, so null is a possible value; it is what the no-argument constructor leaves here.
     */
    private Long id;

    private String serialNumber;
    /**
     * These six strings start as "" only under the no-argument constructor. The full constructor
     * overwrites them with its arguments, which may be null, so their getters can still return
     * null.
     */
    private String hardwareVersion = "";
    private String loginPassword = "";
    private String productionDate = "";
    private String name = "";
    private String mac = "";
    private String userId = "";

    /**
     * Starts at 0L under the no-argument constructor. Being a boxed Long, it can also be set to
     * null through the setter or the full constructor.
     */
    private Long lastUseDate = 0L;
    private String vciType;
    /**
     * Primitive, so it defaults to false and can never be null; its getter is named
     * getBindCurrentUser rather than using an is prefix.
     */
    private boolean bindCurrentUser;

    public DeviceInfo(Long id, String serialNumber, String hardwareVersion,
            String loginPassword, String productionDate, String name, String mac,
            String userId, Long lastUseDate, String vciType,
            boolean bindCurrentUser) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.hardwareVersion = hardwareVersion;
        this.loginPassword = loginPassword;
        this.productionDate = productionDate;
        this.name = name;
        this.mac = mac;
        this.userId = userId;
        this.lastUseDate = lastUseDate;
        this.vciType = vciType;
        this.bindCurrentUser = bindCurrentUser;
    }

    public DeviceInfo() {
    }

    public boolean getBindCurrentUser() {
        return bindCurrentUser;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public Long getId() {
        return id;
    }

    public Long getLastUseDate() {
        return lastUseDate;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getVciType() {
        return vciType;
    }

    public void setBindCurrentUser(boolean bindCurrentUser) {
        this.bindCurrentUser = bindCurrentUser;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUseDate(Long lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVciType(String vciType) {
        this.vciType = vciType;
    }

    /**
     * Builds the text by string concatenation, so null fields print as the word null. String
     * fields are wrapped in single quotes, while id, lastUseDate and bindCurrentUser are not.
     * Example: new DeviceInfo() gives id=null, serialNumber='null', hardwareVersion='' and
     * lastUseDate=0.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id=" + id +
                ", serialNumber='" + serialNumber + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", loginPassword='" + loginPassword + '\'' +
                ", productionDate='" + productionDate + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", userId='" + userId + '\'' +
                ", lastUseDate=" + lastUseDate +
                ", vciType='" + vciType + '\'' +
                ", bindCurrentUser=" + bindCurrentUser +
                '}';
    }
}
