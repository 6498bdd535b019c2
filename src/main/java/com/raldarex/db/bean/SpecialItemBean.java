/*
 * Holds one vehicle entry (names, ids, version, serial number, language, continent) that can
 * travel between Android components as a Parcel and be matched against a search string.
 * setVehicleName also fills key with the name's first letter and pinYin with its pinyin through
 * PinyinIndexUtils, and isFilter searches vehicleId, vehicleName and pinYin. writeToParcel and the
 * Parcel constructor move all twelve fields in one fixed order. equals and hashCode use the same
 * eight fields and ignore linkVehicleId, v_id, key and pinYin, so two beans that differ only in
 * those compare equal.
 */
package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;

import java.util.Objects;

import filter.Filterable;

public class SpecialItemBean implements Parcelable, Filterable {
    private String specialName;
    private String iVersion;//iVersion
    private String vehicleId;//车辆id
    private String vehicleName;//车辆名
    private String version;//版本
    private String serialNum;//序列号
    private String language;//语言
    private String linkVehicleId;//连接车辆id
    private String v_id;//车辆id
    private Long continent;
    private String key;
    /**
     * Starts as an empty string, so a bean whose vehicle name was never set still has a non-null
     * pinYin.
     */
    private String pinYin = "";

    public SpecialItemBean() {
    }

    public String getLinkVehicleId() {
        return linkVehicleId;
    }

    public void setLinkVehicleId(String linkVehicleId) {
        this.linkVehicleId = linkVehicleId;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getiVersion() {
        return iVersion;
    }

    public void setiVersion(String iVersion) {
        this.iVersion = iVersion;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    /**
     * A null or empty name leaves key and pinYin at their previous values. A later setKey or
     * setPinYin overrides what was derived here, and a later setVehicleName with a non-empty name
     * overwrites an explicitly set key.
     */
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
        if (!TextUtils.isEmpty(vehicleName)) {
            this.key = PinyinIndexUtils.getFirstLetter(vehicleName);
            this.pinYin = PinyinIndexUtils.getPinyin(vehicleName);
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Reads the same iVersion field as getiVersion; setIVersion and setiVersion likewise write one
     * shared field.
     */
    public String getIVersion() {
        return iVersion;
    }


    public Long getContinent() {
        return continent;
    }

    public void setIVersion(String iVersion) {
        this.iVersion = iVersion;
    }

    public void setContinent(Long continent) {
        this.continent = continent;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }


    /**
     * Only the eight fields that hashCode also hashes take part, which keeps equal beans at equal
     * hash codes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpecialItemBean bean = (SpecialItemBean) o;
        return Objects.equals(continent, bean.continent) &&
                Objects.equals(specialName, bean.specialName) &&
                Objects.equals(iVersion, bean.iVersion) &&
                Objects.equals(vehicleId, bean.vehicleId) &&
                Objects.equals(vehicleName, bean.vehicleName) &&
                Objects.equals(version, bean.version) &&
                Objects.equals(serialNum, bean.serialNum) &&
                Objects.equals(language, bean.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(specialName, iVersion, vehicleId, vehicleName, version, serialNum, language, continent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the read order of the Parcel constructor; a new field must be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.specialName);
        dest.writeString(this.iVersion);
        dest.writeString(this.vehicleId);
        dest.writeString(this.vehicleName);
        dest.writeString(this.version);
        dest.writeString(this.serialNum);
        dest.writeString(this.language);
        dest.writeString(this.linkVehicleId);
        dest.writeString(this.v_id);
        // writeValue keeps a null continent as null.
        dest.writeValue(this.continent);
        dest.writeString(this.key);
        dest.writeString(this.pinYin);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. continent stays null when it
     * was never set on the sender's copy.
     */
    public SpecialItemBean(Parcel in) {
        this.specialName = in.readString();
        this.iVersion = in.readString();
        this.vehicleId = in.readString();
        this.vehicleName = in.readString();
        this.version = in.readString();
        this.serialNum = in.readString();
        this.language = in.readString();
        this.linkVehicleId = in.readString();
        this.v_id = in.readString();
        this.continent = (Long) in.readValue(Long.class.getClassLoader());
        this.key = in.readString();
        this.pinYin = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild SpecialItemBean values and
     * arrays from a Parcel.
     */
    public static final Creator<SpecialItemBean> CREATOR = new Creator<SpecialItemBean>() {
        @Override
        public SpecialItemBean createFromParcel(Parcel source) {
            return new SpecialItemBean(source);
        }

        @Override
        public SpecialItemBean[] newArray(int size) {
            return new SpecialItemBean[size];
        }
    };

    /**
     * Each field is lowercased before the contains check but filter is not, so the caller must
     * pass it lowercase: "bm" matches a vehicleName of "BMW", while "BM" matches nothing. Checking
     * stops at the first field that matches.
     */
    @Override
    public boolean isFilter(String filter) {
        if (vehicleId != null && vehicleId.toLowerCase().contains(filter)) {
            return true;
        } else if (vehicleName != null && vehicleName.toLowerCase().contains(filter)) {
            return true;
        } else if (pinYin != null && pinYin.toLowerCase().contains(filter)) {
            return true;
        } else {
            return false;
        }
    }
}
