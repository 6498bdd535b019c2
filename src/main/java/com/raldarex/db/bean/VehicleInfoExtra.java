/*
 * Wraps a non-null VehicleInfo database entity with display and usage data for a vehicle list. The
 * id, vehicle ID, image fields and continent are read and written straight through to the wrapped
 * entity. Text, versions, counts, file path and search keys live only in this object. Setting the
 * vehicle text also derives a first-letter index key and a pinyin string, which isFilter searches
 * along with the text and the vehicle ID. Instances travel as a Parcelable, which writes the
 * wrapped entity first and the local fields after it in one fixed order.
 */
package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;

import java.util.Objects;

import filter.Filterable;

public class VehicleInfoExtra implements Parcelable, Filterable {
    /**
     * The wrapped entity is held by reference, not copied, so every setter that delegates to it
     * changes the VehicleInfo the caller passed in, and any other holder of that object sees the
     * change.
     */
    private final VehicleInfo mVehicleInfo;

    /**
     * Display name of the vehicle; only its own setter keeps key and pinYin in step with it, while
     * setKey and setPinYin can set them independently.
     */
    private String vehicleText;

    /**
     * 当前车型下最新的版本
     */
    private String lastVersion;

    /**
     * 当前车型下最高的版本
     */
    private String topVersion;

    private String softLanguage;

    private String serialNumber;

    private String filePath;

    private long useCount;

    private long allUseCount;

    private long versionCount;

    private long lastUseDate;

    /**
     * Starts as false and changes only through setDeletable or a Parcel read.
     */
    private boolean deletable = false;

    /**
     * 首字母索引KEY
     */
    private String key;
    /**
     * Starts as an empty string rather than null, so the pinyin branch of isFilter can run on an
     * instance whose text was never set.
     */
    private String pinYin = "";

    /**
     * Rejects null so that the delegating getters and setters can use mVehicleInfo directly;
     * outside callers reach it only through newInstance.
     */
    private VehicleInfoExtra(VehicleInfo vehicleInfo) {
        if (vehicleInfo == null) {
            throw new IllegalArgumentException("VehicleInfo can not be null!");
        }
        this.mVehicleInfo = vehicleInfo;
    }

    /**
     * Returns null for a null entity instead of letting the constructor throw, so callers must
     * check the result before use.
     */
    public static VehicleInfoExtra newInstance(VehicleInfo vehicleInfo) {
        if (vehicleInfo == null) {
            return null;
        }
        return new VehicleInfoExtra(vehicleInfo);
    }

    public boolean isDeletable() {
        return deletable;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getAllUseCount() {
        return allUseCount;
    }

    public void setAllUseCount(long allUseCount) {
        this.allUseCount = allUseCount;
    }

    public String getTopVersion() {
        return topVersion;
    }

    public void setTopVersion(String topVersion) {
        this.topVersion = topVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSoftLanguage() {
        return softLanguage;
    }

    public void setSoftLanguage(String softLanguage) {
        this.softLanguage = softLanguage;
    }

    public String getVehicleId() {
        return mVehicleInfo.getVehicleId();
    }

    public void setVehicleId(String vehicleId) {
        mVehicleInfo.setVehicleId(vehicleId);
    }

    public String getVehicleText() {
        return vehicleText;
    }

    /**
     * Stores the text and, only when it is non-empty, recomputes key and pinYin from it with
     * PinyinIndexUtils; a null or empty text leaves the previous key and pinYin in place, so they
     * can still describe an earlier text.
     */
    public void setVehicleText(String vehicleText) {
        this.vehicleText = vehicleText;
        if (!TextUtils.isEmpty(vehicleText)) {
            key = PinyinIndexUtils.getFirstLetter(vehicleText);
            pinYin = PinyinIndexUtils.getPinyin(vehicleText);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getUseCount() {
        return useCount;
    }

    public void setUseCount(long useCount) {
        this.useCount = useCount;
    }

    public long getLastUseDate() {
        return lastUseDate;
    }

    public void setLastUseDate(long lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public long getVersionCount() {
        return versionCount;
    }

    public void setVersionCount(long versionCount) {
        this.versionCount = versionCount;
    }

    /**
     * The private constructor rejects null, but the Parcel constructor assigns whatever
     * readParcelable returns, so this guard yields 0 rather than failing when no entity was read.
     */
    public Long getContinent() {
        if (mVehicleInfo != null) {
            return mVehicleInfo.getContinent();
        }
        return 0L;
    }

    /**
     * Does nothing when there is no wrapped entity, mirroring the guard in getContinent.
     */
    public void setContinent(Long continent) {
        if (mVehicleInfo != null) {
            mVehicleInfo.setContinent(continent);
        }
    }

    public void setId(Long id) {
        mVehicleInfo.setId(id);
    }

    /**
     * Hashes only the wrapped entity and the string fields. Each of these is also compared in
     * equals, so two equal instances always produce the same hash even though counts, flags, key
     * and pinYin are left out.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mVehicleInfo, vehicleText, lastVersion, topVersion, softLanguage, serialNumber, filePath);
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getId() {
        return mVehicleInfo.getId();
    }

    public String getImagePath() {
        return mVehicleInfo.getImagePath();
    }

    public void setImagePath(String imagePath) {
        mVehicleInfo.setImagePath(imagePath);
    }

    public Long getImageType() {
        return mVehicleInfo.getImageType();
    }

    public void setImageType(Long imageType) {
        mVehicleInfo.setImageType(imageType);
    }

    /**
     * Compares every local field plus the wrapped entity, so two wrappers around different
     * VehicleInfo objects are equal only if VehicleInfo's equals says so.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleInfoExtra that = (VehicleInfoExtra) o;
        return useCount == that.useCount && allUseCount == that.allUseCount && lastUseDate == that.lastUseDate && versionCount == that.versionCount && deletable == that.deletable
                && Objects.equals(this.mVehicleInfo, that.mVehicleInfo) && Objects.equals(vehicleText, that.vehicleText)
                && Objects.equals(lastVersion, that.lastVersion) && Objects.equals(topVersion, that.topVersion) && Objects.equals(softLanguage, that.softLanguage)
                && Objects.equals(serialNumber, that.serialNumber) && Objects.equals(filePath, that.filePath) && Objects.equals(key, that.key)
                && Objects.equals(pinYin, that.pinYin);
    }

    @Override
    public String toString() {
        return "VehicleInfoExtra{" + ", vehicleId='" + getVehicleId() + '\'' + ", softLanguage='" + softLanguage + '\'' + ", useCount=" + useCount + ", lastUseDate=" + lastUseDate
                + ", key='" + key + '\'' + ", pinYin='" + pinYin + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field write order here must match the read order in the Parcel constructor exactly.
        parcel.writeParcelable(mVehicleInfo, flags);
        parcel.writeString(vehicleText);
        parcel.writeString(lastVersion);
        parcel.writeString(topVersion);
        parcel.writeString(softLanguage);
        parcel.writeLong(useCount);
        parcel.writeLong(allUseCount);
        parcel.writeLong(lastUseDate);
        parcel.writeLong(versionCount);
        parcel.writeString(serialNumber);
        parcel.writeString(filePath);
        // The flag travels as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        parcel.writeByte((byte) (deletable ? 1 : 0));
        parcel.writeString(key);
        parcel.writeString(pinYin);
    }

    public VehicleInfoExtra(Parcel parcel) {
        // Reads with VehicleInfo's class loader so the nested Parcelable can be resolved; unlike
        // the private constructor, nothing here rejects a null result.
        mVehicleInfo = parcel.readParcelable(VehicleInfo.class.getClassLoader());
        vehicleText = parcel.readString();
        lastVersion = parcel.readString();
        topVersion = parcel.readString();
        softLanguage = parcel.readString();
        useCount = parcel.readLong();
        allUseCount = parcel.readLong();
        lastUseDate = parcel.readLong();
        versionCount = parcel.readLong();
        serialNumber = parcel.readString();
        filePath = parcel.readString();
        deletable = parcel.readByte() != 0;
        key = parcel.readString();
        pinYin = parcel.readString();
    }

    /**
     * A null, empty or all-blank key matches every entry. Otherwise the untrimmed key is matched
     * case-insensitively as a substring of the vehicle text, then the vehicle ID, then the pinyin,
     * stopping at the first hit. For example, "bm" matches the text "BMW" in the first step, but "
     * bm" with a leading space does not. A pinyin-only match needs pinYin to have been filled
     * through setVehicleText or setPinYin.
     */
    @Override
    public boolean isFilter(String kew) {
        if (TextUtils.isEmpty(kew) || TextUtils.isEmpty(kew.trim())) {
            return true;
        }
        if (vehicleText != null && (vehicleText.toLowerCase().contains(kew.toLowerCase()))) {//匹配中文
            return true;
        } else if (getVehicleId() != null && (getVehicleId().toLowerCase().contains(kew.toLowerCase()))) {//匹配车型ID
            return true;
        } else {//匹配拼音
            // Throws if pinYin was set to null via setPinYin.
            return pinYin.toLowerCase().contains(kew.toLowerCase());

        }

    }

    /**
     * The Parcelable contract requires this public static field; it rebuilds instances through the
     * Parcel constructor and allocates typed arrays for them.
     */
    public final static Parcelable.Creator<VehicleInfoExtra> CREATOR = new Parcelable.Creator<VehicleInfoExtra>() {
        @Override
        public VehicleInfoExtra createFromParcel(Parcel parcel) {
            return new VehicleInfoExtra(parcel);
        }

        @Override
        public VehicleInfoExtra[] newArray(int size) {
            return new VehicleInfoExtra[size];
        }
    };
}
