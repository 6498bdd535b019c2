package com.raldarex.db.bean;

/**
 * A customer of the workshop, with the vehicles kept as JSON. Stored by RepairUserInfoDao in "repair_user_info".
 */
public class RepairUserInfo {
    private Long id;
    private String ulr;
    private String firstName;
    private String lastName;
    private String address;
    private String email;
    private String tel;
    private String remark;
    private String plateNumber;
    private String vehicleInfo;
    private long time;
    private String extra;

    public RepairUserInfo() {
    }

    public RepairUserInfo(Long id, String ulr, String firstName, String lastName, String address, String email, String tel, String remark, String plateNumber, String vehicleInfo, long time, String extra) {
        this.id = id;
        this.ulr = ulr;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.email = email;
        this.tel = tel;
        this.remark = remark;
        this.plateNumber = plateNumber;
        this.vehicleInfo = vehicleInfo;
        this.time = time;
        this.extra = extra;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUlr() {
        return this.ulr;
    }

    public void setUlr(String ulr) {
        this.ulr = ulr;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleInfo() {
        return this.vehicleInfo;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
