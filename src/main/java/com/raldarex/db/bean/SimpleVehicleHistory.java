/*
 * Holds one summary entry of a vehicle history for keyword search, plus three small nested holders
 * for per-vehicle, per-month and per-year record counts. Setters fill the main object, and two of
 * them derive extra state: setDateSubmit stores a formatted date beside the raw value, and
 * setFaultCode counts fault items from a JSON string. isFilter, from the Filterable interface,
 * decides whether the entry matches a search keyword. equals and hashCode use the same seven
 * fields and ignore the fault code text and the two counters.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;
import android.util.Log;

import com.raldarex.common.utils.PinyinIndexUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.diag.datas.FaultCodeHistoryData;

import java.util.List;
import java.util.Objects;

import filter.Filterable;

import json.JsonUtils;

public class SimpleVehicleHistory implements Filterable
{
    public static final int COL_VEHICLE_ID = 0;
    public static final int COL_VIN_CODE = 1;
    public static final int COL_DATA_SUBMIT = 2;
    public static final int COL_TITLE = 3;
    public static final int COL_HISTORY_ID = 4;

    private String title;
    private String vehicleId;
    private long historyId;
    private long dateSubmit;
    /**
     * Derived from dateSubmit inside setDateSubmit; it has no setter of its own, so it stays null
     * until that method runs.
     */
    private String dateSubmitFormat;
    private String vinCode;
    private String specialName;
    private String faultCode;
    /**
     * Sum of the item counts parsed in setFaultCode; it starts at 0.
     */
    private int faultCodeNum;
    // 轮胎激活数量
    private int tireActivatedNum = 0;

    /**
     * Compares the string fields null-safely, so a null title, vehicleId,
     * dateSubmitFormat, vinCode or specialName compares instead of throwing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SimpleVehicleHistory that = (SimpleVehicleHistory) o;
        return historyId == that.historyId &&
                dateSubmit == that.dateSubmit &&
                Objects.equals(title, that.title) &&
                Objects.equals(vehicleId, that.vehicleId) &&
                Objects.equals(dateSubmitFormat, that.dateSubmitFormat) &&
                Objects.equals(vinCode, that.vinCode) &&
                Objects.equals(specialName, that.specialName);
    }

    public long getDateSubmit() {
        return dateSubmit;
    }

    public String getDateSubmitFormat() {
        return dateSubmitFormat;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public int getFaultCodeNum() {
        return faultCodeNum;
    }

    public long getHistoryId() {
        return historyId;
    }

    public String getSpecialName() {
        return specialName;
    }

    public int getTireActivatedNum() {
        return tireActivatedNum;
    }

    public String getTitle() {
        return title;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    @Override
    public int hashCode() {

        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes;
        // faultCode, faultCodeNum and tireActivatedNum play no part.
        return Objects.hash(title, vehicleId, historyId, dateSubmit, dateSubmitFormat, vinCode, specialName);
    }

    /**
     * Only vehicleId, title, its pinyin spelling and vinCode are searched; the keyword is
     * lower-cased for every check.
     */
    @Override
    public boolean isFilter(String keyword) {
        // Both the field and the keyword are lower-cased, so matching ignores case.
        if (!TextUtils.isEmpty(vehicleId)) {
            // keyword must be non-null, since toLowerCase is called on it. Example: vehicleId
            // "AB12" and keyword "b1" lower-case to "ab12" and "b1", which matches.
            if (vehicleId.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(title)) {
            // 根据标题
            if (title.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }

            // 根据拼音
            String spellTitle = PinyinIndexUtils.getPinyin(title);
            Log.e("TAG", "isFilter: title: " + title + " spell: " + spellTitle);
            if (spellTitle.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }

        // vinCode is only null-checked, not empty-checked, so an empty vinCode matches only an
        // empty keyword.
        if (vinCode != null) {
            if (vinCode.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        // A historyId of -1 makes the entry match every keyword even when no field contains it;
        // this check runs last, after all the field checks have failed.
        if (-1 == historyId) {
            return true;
        }
        return false;
    }

    public void setDateSubmit(long dateSubmit) {
        this.dateSubmit = dateSubmit;
        // Formatting here keeps dateSubmitFormat in step with dateSubmit, and equals relies on
        // that because it compares both.
        this.dateSubmitFormat = DateUtils.formatDateTime(dateSubmit);
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
        // An empty or null string leaves faultCodeNum as it was. Otherwise the JSON is parsed into
        // FaultCodeHistoryData and the item list size of each system is added to faultCodeNum. The
        // count is never reset here, so a second call adds on top. Example: systems with 3 and 2
        // items on a fresh object give 5.
        if (!TextUtils.isEmpty(faultCode)) {
            FaultCodeHistoryData historyData = JsonUtils.getInstance().fromJson(faultCode, FaultCodeHistoryData.class);
            List<FaultCodeHistoryData.SystemItemInfo> systemItemInfoList = historyData.getSystemItemInfoList();
            if (systemItemInfoList != null) {
                for (FaultCodeHistoryData.SystemItemInfo systemItem : systemItemInfoList) {
                    faultCodeNum += systemItem.getItemList().size();
                }
            }
        }
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setTireActivatedNum(String tireActivatedNum) {
        try {
            // A string that does not parse, such as null or "abc", is swallowed and the current
            // value is kept, which is 0 on a fresh object; "12" sets 12.
            this.tireActivatedNum = Integer.parseInt(tireActivatedNum);
        } catch (Exception e) {

        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    @Override
    public String toString() {
        // Unlike equals, this includes faultCodeNum and tireActivatedNum, but it leaves out the
        // raw faultCode JSON.
        return "SimpleVehicleHistory{" +
                "title='" + title + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                ", historyId=" + historyId +
                ", dateSubmit=" + dateSubmit +
                ", dateSubmitFormat='" + dateSubmitFormat + '\'' +
                ", vinCode='" + vinCode + '\'' +
                ", specialName='" + specialName + '\'' +
                ", faultCodeNum=" + faultCodeNum +
                ", tireActivatedNum=" + tireActivatedNum +
                '}';
    }

    /**
     * 车型自诊断记录
     */
    public static class SimpleVehicleHistoryForVehicle {
        /**
         * Only vehicleId has a named column index here; year, month and count are public fields
         * that callers may set directly or through the setters.
         */
        public static final int COL_VEHICLE_ID = 0;

        private String vehicleId;
        public String year;
        public String month;
        public long count;

        public long getCount() {
            return count;
        }

        public String getMonth() {
            return month;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public String getYear() {
            return year;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "SimpleVehicleHistoryForVehicle{" +
                    "year='" + year + '\'' +
                    ", count=" + count +
                    ", month='" + month + '\'' +
                    ", vehicleId='" + vehicleId + '\'' +
                    '}';
        }
    }

    /**
     * 月份自诊断记录
     */
    public static class SimpleVehicleHistoryForMonth {
        /**
         * Column indexes cover year and month only; count has no constant here, unlike COL_COUNT
         * in the per-year holder.
         */
        public static final int COL_YEAR = 0;
        public static final int COL_MONTH = 1;

        public String year;
        public String month;
        public long count;

        public long getCount() {
            return count;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "SimpleVehicleHistoryForMonth{" +
                    "year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", count=" + count +
                    '}';
        }
    }

    /**
     * 年份自诊断记录
     */
    public static class SimpleVehicleHistoryForYear {
        public static final int COL_YEAR = 0;
        public static final int COL_COUNT = 1;

        public String year;
        public long count;

        public long getCount() {
            return count;
        }

        public String getYear() {
            return year;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "SimpleVehicleHistoryForYear{" +
                    "year='" + year + '\'' +
                    ", count=" + count +
                    '}';
        }
    }

}
