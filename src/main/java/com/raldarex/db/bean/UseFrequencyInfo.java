/*
 * Holds one use_frequency_info row: UseFrequencyInfoDao builds it through the seven-argument
 * constructor when loading and reads its getters when binding. The field initializers take effect
 * only through the no-arg constructor, because the full constructor assigns every field, nulls
 * included.
 */
package com.raldarex.db.bean;

import com.raldarex.db.usefrequency.UseFrequencyType;

/**
 * An entity mapped to a table.
 */
public class UseFrequencyInfo {

    private Long id;

    private String vehicleId;

    private Long useCount = 0L;//使用次数（该车系已使用的次数）

    private Long lastUseDate = 0L;//最新使用时间

    private String serialNum;

    private String softLanguage;

    /**
     * Starts as whatever UseFrequencyType.NORMAL reports, but only for instances made with the
     * no-arg constructor.
     */
    private int type = UseFrequencyType.NORMAL.getUseFrequencyType();

    /**
     * Parameter order matches the DAO's column ordinals; useCount and lastUseDate are boxed, so a
     * null passed here stays null.
     */
    public UseFrequencyInfo(Long id, String vehicleId, Long useCount, Long lastUseDate, String serialNum, String softLanguage, int type) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.useCount = useCount;
        this.lastUseDate = lastUseDate;
        this.serialNum = serialNum;
        this.softLanguage = softLanguage;
        this.type = type;
    }

    public UseFrequencyInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getUseCount() {
        return useCount;
    }

    public void setUseCount(Long useCount) {
        this.useCount = useCount;
    }

    /**
     * Leaves out id and type, so two objects differing only in those print identically.
     */
    @Override
    public String toString() {
        return "UseFrequencyInfo{" +
                "vehicleId='" + vehicleId + '\'' +
                ", useCount=" + useCount +
                ", lastUseDate=" + lastUseDate +
                ", serialNum='" + serialNum + '\'' +
                ", softLanguage='" + softLanguage + '\'' +
                '}';
    }

    public String getSoftLanguage() {
        return this.softLanguage;
    }

    /**
     * The DAO stores this property in the "language" column.
     */
    public void setSoftLanguage(String language) {
        this.softLanguage = language;
    }

    public String getSerialNum() {
        return this.serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public Long getLastUseDate() {
        return this.lastUseDate;
    }

    public void setLastUseDate(Long lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
