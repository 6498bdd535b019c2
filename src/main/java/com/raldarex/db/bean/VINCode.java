package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VIN prefix (WMI) and the vehicle it names, from the preset database. Stored by VINCodeDao in "vin_code".
 */
public class VINCode implements Parcelable {
    private Long id;
    private String vinCode;
    private String vehicleId;
    private String vehicleModel;

    public VINCode() {
    }

    public VINCode(Long id, String vinCode, String vehicleId, String vehicleModel) {
        this.id = id;
        this.vinCode = vinCode;
        this.vehicleId = vehicleId;
        this.vehicleModel = vehicleModel;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVinCode() {
        return this.vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleModel() {
        return this.vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(vinCode);
        dest.writeString(vehicleId);
        dest.writeString(vehicleModel);
    }

    public static final Creator<VINCode> CREATOR = new Creator<VINCode>() {
        @Override
        public VINCode createFromParcel(Parcel in) {
            return new VINCode((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public VINCode[] newArray(int size) {
            return new VINCode[size];
        }
    };
}
