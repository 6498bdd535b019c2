/*
 * Holds one vehicle record (id, vehicleId, image path and type, continent) and lets Android pass
 * it between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same encoding: each nullable Long is a flag byte, 0 for
 * null or 1 followed by the long, and the two Strings are written directly. CREATOR rebuilds
 * instances through that constructor. Equality and hashing ignore id.
 */
package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 车辆信息
 */
public class VehicleInfo implements Parcelable {

    private Long id;
    private String vehicleId;
    private String imagePath;
    private Long imageType;
    private Long continent;     //洲

    public VehicleInfo(Long id, String vehicleId, String imagePath, Long imageType, Long continent) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.imagePath = imagePath;
        this.imageType = imageType;
        this.continent = continent;
    }

    public VehicleInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a flag byte of 0 means no long
     * follows, so reading one there would shift every later field.
     */
    public VehicleInfo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        vehicleId = in.readString();
        imagePath = in.readString();
        if (in. readByte() == 0) {
            imageType = null;
        } else {
            imageType = in.readLong();
        }
        if (in. readByte() == 0) {
            continent = null;
        } else {
            continent = in.readLong();
        }
    }

    /**
     * Required by Parcelable: Android looks up this static field to unmarshal instances and to
     * allocate arrays of them.
     */
    public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };

    public Long getContinent() {
        return continent;
    }

    public Long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Long getImageType() {
        return imageType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setContinent(Long continent) {
        this.continent = continent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageType(Long imageType) {
        this.imageType = imageType;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        // Includes only vehicleId; id, the image fields and continent are left out.
        return "VehicleInfo{" +
                ", vehicleId='" + vehicleId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VehicleInfo that = (VehicleInfo) o;
        // id is not compared, so two objects from different rows with the same vehicleId,
        // imagePath, imageType and continent are equal; hashCode hashes those same four fields to
        // keep the equals and hashCode contract.
        return Objects.equals(vehicleId, that.vehicleId) &&
                Objects.equals(imagePath, that.imagePath) &&
                Objects.equals(imageType, that.imageType) &&
                Objects.equals(continent, that.continent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vehicleId, imagePath, imageType, continent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot go through writeLong, so a 0 byte marks null and a 1 byte precedes
        // the value; for example id 7 writes 1 then 7, while a null id writes just 0.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeString(vehicleId);
        dest.writeString(imagePath);
        if (imageType == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(imageType);
        }
        if (continent == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(continent);
        }
    }
}
