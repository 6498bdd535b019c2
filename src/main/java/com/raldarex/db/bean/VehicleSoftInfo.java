/*
 * Holds one vehicle diagnostic software record, which the DAO maps to the table vehicle_soft_info,
 * and lets it be passed between Android components as a Parcelable and matched against search text
 * as a Filterable. Setting the vehicle name through setVehiclesName also derives a grouping key
 * and a pinyin string with PinyinIndexUtils, and isFilter later searches that pinyin. Equality is
 * built on the software's identity fields, not on the row id or the usage counters. Serialization
 * order is shared by writeToParcel and the Parcel constructor, so the two must change together.
 */
package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;

import java.util.Objects;

import filter.Filterable;

/**
 * 车型诊断版本信息
 */
public class VehicleSoftInfo implements Parcelable, Filterable {

    /**
     * The row key, mapped by the DAO to column _id; it stays null on a new object until an insert
     * writes the row id back. Of the fields below, libId, libPath, specialName, specialVersion,
     * key and pinYin have no column in the DAO, so they survive parceling and clone but not a
     * database round trip. The counters and dates start at 0 on a new object but can be null when
     * read from a row.
     */
    private Long id;
    /**
     * 车系Id
     */
    private String vehicleId;
    /**
     * 车系名称
     */
    private String vehiclesName = "";
    /**
     * 车系版本
     */
    private String vehicleVersion;
    /**
     * 车系的序列号。
     */
    private String serialNum;
    /**
     * 车系语言
     */
    private String softLanguage;
    /**
     * 使用次数
     */
    private Long useFrequency = 0L;
    /**
     * 发布日期
     */
    private Long releaseDate = 0L;
    /**
     * 过期日期
     */
    private Long expiryDate = 0L;
    /**
     * 下载日期
     */
    private Long downloadDate = 0L;
    /**
     * 最后一次使用日期
     */
    private Long lastUseDate = 0L;
    /**
     * 软件路径
     */
    private String filePath;
    /**
     * 大洲
     */
    private Long continent;

    /**
     * 车系Id
     */
    private String libId;

    /**
     * 车系路径
     */
    private String libPath;

    /**
     * 特殊软件名称。
     */
    private String specialName;

    /**
     * 特殊软件版本。
     */
    private String specialVersion;

    /**
     * 这里分组的key。
     */
    private String key;
    /**
     * 车系名称的拼音
     */
    private String pinYin = "";


    public Long getContinent() {
        return continent;
    }

    public void setContinent(Long continent) {
        this.continent = continent;
    }

    public Long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastUseDate() {
        return lastUseDate;
    }

    public void setLastUseDate(Long lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public Long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getSoftLanguage() {
        return softLanguage;
    }

    public void setSoftLanguage(String softLanguage) {
        this.softLanguage = softLanguage;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getSpecialVersion() {
        return specialVersion;
    }

    public void setSpecialVersion(String specialVersion) {
        this.specialVersion = specialVersion;
    }

    public Long getUseFrequency() {
        return useFrequency;
    }

    public void setUseFrequency(Long useFrequency) {
        this.useFrequency = useFrequency;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehiclesName() {
        return vehiclesName;
    }

    /**
     * Only a non-empty name refreshes key (first letter) and pinYin. A null or empty name is
     * stored, but the previous key and pinYin are kept. Both constructors that take values assign
     * the field directly and skip this step.
     */
    public void setVehiclesName(String vehiclesName) {
        this.vehiclesName = vehiclesName;
        if (!TextUtils.isEmpty(vehiclesName)) {
            key = PinyinIndexUtils.getFirstLetter(vehiclesName);
            pinYin = PinyinIndexUtils.getPinyin(vehiclesName);
        }
    }

    public String getVehicleVersion() {
        return vehicleVersion;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    /**
     * Returns libId, or vehicleId when libId is null or empty, which is always the case for a row
     * read by the DAO because libId has no column.
     */
    public String getLibIdEx() {
        if (TextUtils.isEmpty(libId)) {
            return getVehicleId();
        }
        return libId;
    }

    /**
     * Returns libPath, or filePath when libPath is null or empty, mirroring getLibIdEx.
     */
    public String getLibPathEx() {
        if (TextUtils.isEmpty(libPath)) {
            return getFilePath();
        }
        return libPath;
    }

    public String getLibPath() {
        return libPath;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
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
     * Used by the DAO's readEntity. The name is assigned without setVehiclesName, so key stays
     * null and pinYin keeps its default empty string. The six fields without columns stay null.
     */
    public VehicleSoftInfo(Long id, String vehicleId, String vehiclesName,
                           String vehicleVersion, String serialNum, String softLanguage,
                           Long useFrequency, Long releaseDate, Long expiryDate, Long downloadDate,
                           Long lastUseDate, String filePath, Long continent) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.vehiclesName = vehiclesName;
        this.vehicleVersion = vehicleVersion;
        this.serialNum = serialNum;
        this.softLanguage = softLanguage;
        this.useFrequency = useFrequency;
        this.releaseDate = releaseDate;
        this.expiryDate = expiryDate;
        this.downloadDate = downloadDate;
        this.lastUseDate = lastUseDate;
        this.filePath = filePath;
        this.continent = continent;
    }

    public VehicleSoftInfo() {
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 19 values in a fixed order with no field names, so the Parcel constructor must read
     * the same types at the same positions. A field added here must be added there at the same
     * place. writeValue is used for the Long fields so that null survives the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.vehicleId);
        dest.writeString(this.vehiclesName);
        dest.writeString(this.vehicleVersion);
        dest.writeString(this.serialNum);
        dest.writeString(this.softLanguage);
        dest.writeValue(this.useFrequency);
        dest.writeValue(this.releaseDate);
        dest.writeValue(this.expiryDate);
        dest.writeValue(this.downloadDate);
        dest.writeValue(this.lastUseDate);
        dest.writeString(this.filePath);
        dest.writeString(this.libPath);
        dest.writeString(this.libId);
        dest.writeString(this.specialName);
        dest.writeString(this.specialVersion);
        dest.writeString(this.key);
        dest.writeString(this.pinYin);
        dest.writeValue(this.continent);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. key and pinYin are restored as written
     * rather than derived again from the name.
     */
    public VehicleSoftInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.vehicleId = in.readString();
        this.vehiclesName = in.readString();
        this.vehicleVersion = in.readString();
        this.serialNum = in.readString();
        this.softLanguage = in.readString();
        this.useFrequency = (Long) in.readValue(Long.class.getClassLoader());
        this.releaseDate = (Long) in.readValue(Long.class.getClassLoader());
        this.expiryDate = (Long) in.readValue(Long.class.getClassLoader());
        this.downloadDate = (Long) in.readValue(Long.class.getClassLoader());
        this.lastUseDate = (Long) in.readValue(Long.class.getClassLoader());
        this.filePath = in.readString();
        this.libPath = in.readString();
        this.libId = in.readString();
        this.specialName = in.readString();
        this.specialVersion = in.readString();
        this.key = in.readString();
        this.pinYin = in.readString();
        this.continent = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<VehicleSoftInfo> CREATOR = new Parcelable.Creator<VehicleSoftInfo>() {
        @Override
        public VehicleSoftInfo createFromParcel(Parcel source) {
            return new VehicleSoftInfo(source);
        }

        @Override
        public VehicleSoftInfo[] newArray(int size) {
            return new VehicleSoftInfo[size];
        }
    };

    /**
     * Copies all 19 fields one by one, including id, so the copy refers to the same database row.
     * The argument must be non-null, since its getters are called directly.
     */
    public static VehicleSoftInfo clone(VehicleSoftInfo other) {
        VehicleSoftInfo vehicleSoftInfo = new VehicleSoftInfo();
        vehicleSoftInfo.setReleaseDate(other.getReleaseDate());
        vehicleSoftInfo.setLastUseDate(other.getLastUseDate());
        vehicleSoftInfo.setUseFrequency(other.getUseFrequency());
        vehicleSoftInfo.setVehicleId(other.getVehicleId());
        vehicleSoftInfo.setVehiclesName(other.getVehiclesName());
        vehicleSoftInfo.setVehicleVersion(other.getVehicleVersion());
        vehicleSoftInfo.setLibId(other.getLibId());
        vehicleSoftInfo.setSoftLanguage(other.getSoftLanguage());
        vehicleSoftInfo.setLibPath(other.getLibPath());
        vehicleSoftInfo.setFilePath(other.getFilePath());
        // setVehiclesName just above may have derived new key and pinYin values. Copying these
        // afterwards makes the source's own values win, for example a key that was changed with
        // setKey after the name was set.
        vehicleSoftInfo.setKey(other.getKey());
        vehicleSoftInfo.setPinYin(other.getPinYin());
        vehicleSoftInfo.setDownloadDate(other.getDownloadDate());
        vehicleSoftInfo.setId(other.getId());
        vehicleSoftInfo.setSerialNum(other.getSerialNum());
        vehicleSoftInfo.setExpiryDate(other.getExpiryDate());
        vehicleSoftInfo.setSpecialName(other.getSpecialName());
        vehicleSoftInfo.setSpecialVersion(other.getSpecialVersion());
        vehicleSoftInfo.setContinent(other.getContinent());
        return vehicleSoftInfo;
    }

    /**
     * Shows only six fields, so the id, paths, dates and counters are absent from log output.
     */
    @Override
    public String toString() {
        return "VehicleSoftInfo{" +
                "vehicleId='" + vehicleId + '\'' +
                ", vehiclesName='" + vehiclesName + '\'' +
                ", vehicleVersion='" + vehicleVersion + '\'' +
                ", softLanguage='" + softLanguage + '\'' +
                ", continent='" + continent + '\'' +
                ", pinYin='" + pinYin + '\'' +
                '}';
    }

    /**
     * Treats a null counter as 0, so the first call yields 1, and a counter of 4 becomes 5. The
     * change is in memory only until the entity is saved.
     */
    public void incrementUseCount() {
        if (useFrequency == null) {
            useFrequency = 0L;
        }
        useFrequency = useFrequency + 1;
    }

    /**
     * Compares nine identity fields and ignores id, name, counters, dates, continent, key and
     * pinYin. Two records that differ only in useFrequency are therefore equal. This is stricter
     * than the DAO's unique index, which covers only four of these fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleSoftInfo that = (VehicleSoftInfo) o;
        boolean b =
                Objects.equals(vehicleId, that.vehicleId) &&
                        Objects.equals(vehicleVersion, that.vehicleVersion) &&
                        Objects.equals(serialNum, that.serialNum) &&
                        Objects.equals(softLanguage, that.softLanguage) &&
                        Objects.equals(filePath, that.filePath) &&
                        Objects.equals(libPath, that.libPath) &&
                        Objects.equals(libId, that.libId) &&
                        Objects.equals(specialName, that.specialName) &&
                        Objects.equals(specialVersion, that.specialVersion);
        return b;
    }

    /**
     * Hashes exactly the nine fields that equals compares, so equal objects always share a hash;
     * both lists must change together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(vehicleId, vehicleVersion, serialNum,
                softLanguage, filePath, libPath, libId,
                specialName, specialVersion);
    }

    /**
     * An empty or whitespace-only filter matches every record. Otherwise the match is a
     * case-insensitive substring test on the name, then vehicleId, then pinYin. For example, "bm"
     * matches the name "BMW".
     */
    @Override
    public boolean isFilter(String filterStr) {
        if (TextUtils.isEmpty(filterStr) || TextUtils.isEmpty(filterStr.trim())) {
            return true;
        }
        if (vehiclesName != null && vehiclesName.toLowerCase().contains(filterStr.toLowerCase())) {
            return true;
        }
        // The pinYin test lets letters typed by the user match a name through its derived pinyin,
        // which is empty for records whose name never went through setVehiclesName.
        return (vehicleId != null && vehicleId.toLowerCase().contains(filterStr.toLowerCase())) ||
                pinYin.toLowerCase().contains(filterStr.toLowerCase());
    }

}
