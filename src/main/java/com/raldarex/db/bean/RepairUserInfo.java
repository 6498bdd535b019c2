package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer of the workshop, with the vehicles kept as JSON. Stored by RepairUserInfoDao in "repair_user_info".
 */
public class RepairUserInfo implements Parcelable {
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

    // The screens hand a customer to one another as a Parcelable; fields are read in the order written.
    protected RepairUserInfo(Parcel in) {
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readLong(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        for (String value : new String[]{ulr, firstName, lastName, address, email, tel, remark, plateNumber, vehicleInfo}) {
            dest.writeString(value);
        }
        dest.writeLong(time);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepairUserInfo> CREATOR = new Creator<RepairUserInfo>() {
        @Override
        public RepairUserInfo createFromParcel(Parcel source) {
            return new RepairUserInfo(source);
        }

        @Override
        public RepairUserInfo[] newArray(int size) {
            return new RepairUserInfo[size];
        }
    };
}
