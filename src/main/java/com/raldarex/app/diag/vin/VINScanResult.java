/*
 * Carries the result of a VIN scan: a required VINCode plus optional extra vehicle details. It is
 * Parcelable so it can be passed between Android components. Model and id are read from the
 * VINCode, and getVehicleText returns null when there are no extra details.
 */
package com.raldarex.app.diag.vin;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldarex.db.bean.VINCode;
import com.raldarex.db.bean.VehicleInfoExtra;

/**
 * 扫描VIN码后获得的结果
 */
public class VINScanResult implements Parcelable {

    public VINCode vinCode;
    public VehicleInfoExtra vehicleInfoExtra;

    public VINScanResult(VINCode vinCode, VehicleInfoExtra vehicleInfoExtra) {
        // The model and id getters dereference vinCode, so it must be present.
        if (vinCode == null) {
            throw new IllegalArgumentException("VINCode can not be null!");
        }
        this.vinCode = vinCode;
        this.vehicleInfoExtra = vehicleInfoExtra;
    }

    public String getVehicleModel() {
        return vinCode.getVehicleModel();
    }

    public String getVehicleId() {
        return vinCode.getVehicleId();
    }

    public VehicleInfoExtra getVehicleInfoExtra() {
        return vehicleInfoExtra;
    }

    public String getVehicleText() {
        if (vehicleInfoExtra == null) {
            return null;
        }
        return vehicleInfoExtra.getVehicleText();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The extra details are written before the VIN code, and the Parcel constructor reads them
        // in that same order, so both must change together.
        dest.writeParcelable(vehicleInfoExtra, flags);
        dest.writeParcelable(vinCode, flags);
    }

    public static final Creator<VINScanResult> CREATOR = new Creator<VINScanResult>() {
        @Override
        public VINScanResult createFromParcel(Parcel in) {
            return new VINScanResult(in);
        }

        @Override
        public VINScanResult[] newArray(int size) {
            return new VINScanResult[size];
        }
    };

    public VINScanResult(Parcel in) {
        vehicleInfoExtra = in.readParcelable(VehicleInfoExtra.class.getClassLoader());
        vinCode = in.readParcelable(VINCode.class.getClassLoader());
    }
}
