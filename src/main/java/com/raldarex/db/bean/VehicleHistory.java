/*
 * A vehicle history record that moves between JSON, Android Parcels and a searchable list. The
 * Jackson 1.x annotations decide which fields reach JSON and under which keys; fields without an
 * annotation fall to Jackson's defaults. Values come in through the full constructor, the copy
 * constructor or copyFrom, the setters, or readFromParcel, and leave through the getters and
 * writeToParcel. writeToParcel and readFromParcel must keep the same field order. assembleTitle
 * builds a display title from model, sub-model and year, which setTitle(vehicle, separator)
 * stores, and isFilter matches a search key against the id, VIN, title and the title's pinyin.
 */
package com.raldarex.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import filter.Filterable;

/**
 * Parcelable lets instances travel in Intents and Bundles, Filterable supplies isFilter to list
 * filtering, and Cloneable allows the shallow clone at the end of the class.
 */
public class VehicleHistory implements Parcelable, Filterable,Cloneable{
    /**
     * Android finds a Parcelable's factory through this public static CREATOR field;
     * createFromParcel hands the Parcel to the Parcel constructor, which reads the fields back in
     * the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<VehicleHistory> CREATOR = new Parcelable.Creator<VehicleHistory>() {
        @Override
        public VehicleHistory createFromParcel(Parcel source) {
            return new VehicleHistory(source);
        }
        @Override
        public VehicleHistory[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new VehicleHistory[size];
        }
    };
    /**
     * 主键ID
     */
    @JsonIgnore
    private Long id;
    /**
     * 车辆ID
     */
    @JsonIgnore
    private   String vehicleId;

    /**
     * 车辆的版本
     */
    @JsonProperty("vehicle_version")
    private String vehicleVersion = "";

    /**
     * 序列号
     */
    @JsonIgnore
    private String serialNumber;
    /**
     * 车辆的语言
     */
    @JsonIgnore
    private String vehicleLanguage;
    /**
     * VIN码
     */
    @JsonProperty("vin_code")
    private String vinCode = "";
    /**
     * 型号
     */
    @JsonProperty("model")
    private String model;
    /**
     * 子型号
     */
    @JsonProperty("sub_model")
    private String subModel;
    /**
     * 年
     */
    @JsonProperty("year")
    private String year;
    /**
     * 发动机型号
     */
    @JsonProperty("engine")
    private String engine;
    /**
     * 容量
     */
    @JsonProperty("capacity")
    private String capacity;
    /**
     * 地区
     */
    @JsonProperty("area")
    private String area;
    /**
     * 里程
     */
    @JsonProperty("mileage")
    private String mileage;
    /**
     * 自定义数据
     */
    @JsonProperty("custom_data")
    private String customData= "";

    /**
     * 提交日期
     */
    @JsonIgnore
    private long dateSubmit;
    /**
     * 故障码
     */
    @JsonIgnore
    private String faultCode;
    /**
     * 车牌号
     */
    @JsonIgnore
    private String numberPlate;
    /**
     * 车的颜色
     */
    @JsonIgnore
    private String CarColor;
    /**
     *  状态
     */
    @JsonIgnore
    private Long status;
    /**
     *  记录信息
     */
    @JsonIgnore
    private String recordMessage;
    /**
     *  车辆的标题
     */
    @JsonIgnore
    private String title;
    /**
     * 修改者的id
     */
    @JsonProperty("repair_user_id")
    private Long repairUserId;

    /**
     * 车型版本类型
     */
    @JsonProperty("history_type")
    private int historyType;
    /**
     * 功能种类
     */
    @JsonProperty("function_category")
    private int functionCategory;
    /**
     * 功能名称
     */
    @JsonProperty("special_name")
    private String specialName;
    /**
     * 已激活的传感器个数
     */
    @JsonProperty("tireActivatedNum")
    private String tireActivatedNum = "0";
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 指定选择
     */
    private int specifySelect;
    /**
     * 油箱容量
     */
    private String fuelTankCapacity;
    /**
     * 汽油标号
     */
    private String fuelLabel;
    /**
     * 此车辆是否选中
     */
    private boolean isSelect;
    /**
     * 年款
     */
    private String yearType;
    /**
     *  保存vehicle车辆的json
     */
    private String vehicleJson;

    /**
     * Sets every field except isSelect, which stays false; passing null here replaces the field
     * defaults, the "" of vehicleVersion, vinCode and customData and the "0" of tireActivatedNum,
     * with null.
     */
    public VehicleHistory(Long id, String vehicleId, String vehicleVersion, String serialNumber, String vehicleLanguage, String vinCode, String model, String subModel, String year, String engine, String capacity, String area, String mileage, String customData, long dateSubmit, String faultCode, String numberPlate, String carColor, Long status, String recordMessage, String title, Long repairUserId, int historyType, int functionCategory, String specialName, String tireActivatedNum, Long userId, int specifySelect, String fuelTankCapacity, String fuelLabel,String yearType, String vehicleJson) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.vehicleVersion = vehicleVersion;
        this.serialNumber = serialNumber;
        this.vehicleLanguage = vehicleLanguage;
        this.vinCode = vinCode;
        this.model = model;
        this.subModel = subModel;
        this.year = year;
        this.engine = engine;
        this.capacity = capacity;
        this.area = area;
        this.mileage = mileage;
        this.customData = customData;
        this.dateSubmit = dateSubmit;
        this.faultCode = faultCode;
        this.numberPlate = numberPlate;
        // The parameter carColor fills the upper-case field CarColor, so no this. qualifier is
        // needed.
        CarColor = carColor;
        this.status = status;
        this.recordMessage = recordMessage;
        this.title = title;
        this.repairUserId = repairUserId;
        this.historyType = historyType;
        this.functionCategory = functionCategory;
        this.specialName = specialName;
        this.tireActivatedNum = tireActivatedNum;
        this.userId = userId;
        this.specifySelect = specifySelect;
        this.fuelTankCapacity = fuelTankCapacity;
        this.fuelLabel = fuelLabel;
        this.yearType = yearType;
        this.vehicleJson = vehicleJson;
    }

    /**
     * 车辆拼接的标题
     */
    public static String assembleTitle(VehicleHistory vehicle, String separator) {
        // A null vehicle yields "" rather than null, so callers can always append the result.
        if (vehicle != null) {
            // A null separator falls back to one space.
            if (separator == null) separator = " ";
            StringBuilder sb = new StringBuilder();
            // When model is empty the sub-model opens the text with no separator before it. For
            // example, model "A", sub-model "B", year "2015" and separator "-" give "A-B-2015",
            // and an empty model gives "B-2015".
            if(TextUtils.isEmpty(vehicle.getModel())) {
                if(!TextUtils.isEmpty(vehicle.getSubModel())) sb.append(vehicle.getSubModel());
            } else {
                sb.append(vehicle.getModel());
                if(!TextUtils.isEmpty(vehicle.getSubModel())) {
                    sb.append(separator);
                    sb.append(vehicle.getSubModel());
                }
            }
            // The year is appended with a separator even when nothing came before it: with model
            // and sub-model both empty and year "2015", the result is "-2015" for separator "-".
            if(!TextUtils.isEmpty(vehicle.getYear())) {
                sb.append(separator);
                sb.append(vehicle.getYear());
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Copies field values from another record through the setters, leaving this one unchanged when
     * the source is null. id, repairUserId and isSelect are not copied, so the target keeps its
     * own values for them. The String and Long references are shared, not duplicated.
     */
    public void copyFrom(VehicleHistory vehicle) {
        if (vehicle == null) return;
        this.setTitle(vehicle.getTitle());
        this.setVinCode(vehicle.getVinCode());
        this.setCustomData(vehicle.getCustomData());
        this.setFaultCode(vehicle.getFaultCode());
        this.setModel(vehicle.getModel());
        this.setVehicleId(vehicle.getVehicleId());
        this.setSerialNumber(vehicle.getSerialNumber());
        this.setDateSubmit(vehicle.getDateSubmit());
        this.setMileage(vehicle.getMileage());
        this.setArea(vehicle.getArea());
        this.setEngine(vehicle.getEngine());
        this.setYear(vehicle.getYear());
        this.setCapacity(vehicle.getCapacity());
        this.setVehicleLanguage(vehicle.getVehicleLanguage());
        this.setSubModel(vehicle.getSubModel());
        this.setVehicleVersion(vehicle.getVehicleVersion());
        this.setTitle(vehicle.getTitle());
        this.setCarColor(vehicle.getCarColor());
        this.setNumberPlate(vehicle.getNumberPlate());
        this.setRecordMessage(vehicle.getRecordMessage());
        this.setStatus(vehicle.getStatus());
        this.setHistoryType(vehicle.getHistoryType());
        this.setFunctionCategory(vehicle.getFunctionCategory());
        this.setSpecialName(vehicle.getSpecialName());
        this.setTireActivatedNum(vehicle.getTireActivatedNum());
        this.setUserId(vehicle.getUserId());
        this.setSpecifySelect(vehicle.getSpecifySelect());
        this.setFuelTankCapacity(vehicle.getFuelTankCapacity());
        this.setFuelLabel(vehicle.getFuelLabel());
        this.setYearType(vehicle.getYearType());
        this.setVehicleJson(vehicle.getVehicleJson());
    }

    public String getArea() {
        return area;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCarColor() {
        return CarColor;
    }

    public String getCustomData() {
        return customData;
    }

    public long getDateSubmit() {
        return dateSubmit;
    }

    public String getEngine() {
        return engine;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public String getFuelLabel() {
        return fuelLabel;
    }

    public String getFuelTankCapacity() {
        return fuelTankCapacity;
    }

    public int getFunctionCategory() {
        return functionCategory;
    }

    /**
     * Reads the same functionCategory field as getFunctionCategory, so both names always return
     * the same value.
     */
    public int getHistoryCategory() {
        return functionCategory;
    }

    public int getHistoryType() {
        return historyType;
    }

    public Long getId() {
        return id;
    }

    public String getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public Long getRepairUserId() {
        return repairUserId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSpecialName() {
        return specialName;
    }

    public int getSpecifySelect() {
        return specifySelect;
    }

    public Long getStatus() {
        return status;
    }

    public String getSubModel() {
        return subModel;
    }

    public String getTireActivatedNum() {
        return tireActivatedNum;
    }

    public String getTitle() {
        return title;
    }

    public Long getUserId() {
        return userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleJson() {
        return vehicleJson;
    }

    public String getVehicleLanguage() {
        return vehicleLanguage;
    }

    public String getVehicleVersion() {
        return vehicleVersion;
    }

    public String getVinCode() {
        return vinCode;
    }

    public String getYear() {
        return year;
    }

    public String getYearType() {
        return yearType;
    }

    /**
     * Returns true when the key appears in vehicleId, vinCode or title, or in the title's pinyin.
     * The first three checks lowercase only the field, not the key, so the key must already be
     * lower case to match there. For example, VIN "ABC123" matches key "abc" but not key "ABC". A
     * null key throws from String.contains as soon as any of those fields is non-null.
     */
    @Override
    public boolean isFilter(String key) {
        if(vehicleId != null && vehicleId.toLowerCase().contains(key)) return true;
        if(vinCode != null && vinCode.toLowerCase().contains(key)) return true;
        if(title != null && title.toLowerCase().contains(key)) return true;
        // Pinyin is computed only for a non-empty title. When it comes back non-empty, its result
        // is returned directly, whether that is a match or not.
        if(!TextUtils.isEmpty(title)) {
            String pinyin = PinyinIndexUtils.getPinyin(title);
            // Only this comparison lowercases the key, so a mixed-case key can still match through
            // the pinyin form.
            if(!TextUtils.isEmpty(pinyin)) return pinyin.toLowerCase().contains(key.toLowerCase());
        }
        return false;
    }

    public boolean isSelect() {
        return isSelect;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other would shift every later read onto the wrong
     * value.
     */
    public void readFromParcel(Parcel in) {
        // readValue pairs with writeValue so that a null Long comes back as null instead of
        // failing.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.vehicleId = in.readString();
        this.vehicleVersion = in.readString();
        this.serialNumber = in.readString();
        this.vehicleLanguage = in.readString();
        this.vinCode = in.readString();
        this.model = in.readString();
        this.subModel = in.readString();
        this.year = in.readString();
        this.engine = in.readString();
        this.capacity = in.readString();
        this.area = in.readString();
        this.mileage = in.readString();
        this.customData = in.readString();
        // dateSubmit is a primitive long and goes through readLong, so it can never be null.
        this.dateSubmit = in.readLong();
        this.faultCode = in.readString();
        this.numberPlate = in.readString();
        this.CarColor = in.readString();
        this.status = (Long) in.readValue(Long.class.getClassLoader());
        this.recordMessage = in.readString();
        this.title = in.readString();
        this.repairUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.historyType = in.readInt();
        this.functionCategory = in.readInt();
        this.specialName = in.readString();
        this.tireActivatedNum = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.specifySelect = in.readInt();
        this.fuelTankCapacity = in.readString();
        this.fuelLabel = in.readString();
        // The boolean travels as one byte; any non-zero byte reads as true.
        this.isSelect = in.readByte() != 0;
        this.yearType = in.readString();
        this.vehicleJson = in.readString();
    }

    public void setArea(String area) {
        this.area = area;
    }
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
    public void setCarColor(String carColor) {
        CarColor = carColor;
    }
    public void setCustomData(String customData) {
        this.customData = customData;
    }
    public void setDateSubmit(long dateSubmit) {
        this.dateSubmit = dateSubmit;
    }
    public void setEngine(String engine) {
        this.engine = engine;
    }
    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }
    public void setFuelLabel(String fuelLabel) {
        this.fuelLabel = fuelLabel;
    }
    public void setFuelTankCapacity(String fuelTankCapacity) {
        this.fuelTankCapacity = fuelTankCapacity;
    }
    public void setFunctionCategory(int functionCategory) {
        this.functionCategory = functionCategory;
    }
    /**
     * Writes the same functionCategory field as setFunctionCategory.
     */
    public void setHistoryCategory(int functionCategory) {
        this.functionCategory = functionCategory;
    }
    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }
    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }
    public void setRepairUserId(Long repairUserId) {
        this.repairUserId = repairUserId;
    }
    /**
     * The selection flag is excluded from copyFrom and from the full constructor, but it does
     * travel through the Parcel and is kept by clone.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }
    public void setSpecifySelect(int specifySelect) {
        this.specifySelect = specifySelect;
    }
    public void setStatus(Long status) {
        this.status = status;
    }
    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }
    public void setTireActivatedNum(String tireActivatedNum) {
        this.tireActivatedNum = tireActivatedNum;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
    public void setVehicleJson(String vehicleJson) {
        this.vehicleJson = vehicleJson;
    }
    public void setVehicleLanguage(String vehicleLanguage) {
        this.vehicleLanguage = vehicleLanguage;
    }
    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }
    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public void setYearType(String yearType) {
        this.yearType = yearType;
    }

    /**
     * Leaves every field at its declared default: "" for vehicleVersion, vinCode and customData,
     * "0" for tireActivatedNum, and null, 0 or false for the rest.
     */
    public VehicleHistory(){

    }

    /**
     * Used by CREATOR; every field comes from the Parcel, so the declared defaults are
     * overwritten.
     */
    public VehicleHistory(Parcel source) {
        readFromParcel(source);
    }

    /**
     * 设置车辆的标题
     */
    public void setTitle(VehicleHistory vehicle, String separator) {
        this.title = assembleTitle(vehicle, separator);
    }
    /**
     * The field initializers run before copyFrom, so id, repairUserId and isSelect keep their
     * defaults of null, null and false. A null argument leaves a record with only the defaults.
     */
    public VehicleHistory(VehicleHistory v){
        copyFrom(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the nullable Long fields because it records a type marker and can
        // carry null, which readFromParcel relies on.
        dest.writeValue(this.id);
        dest.writeString(this.vehicleId);
        dest.writeString(this.vehicleVersion);
        dest.writeString(this.serialNumber);
        dest.writeString(this.vehicleLanguage);
        dest.writeString(this.vinCode);
        dest.writeString(this.model);
        dest.writeString(this.subModel);
        dest.writeString(this.year);
        dest.writeString(this.engine);
        dest.writeString(this.capacity);
        dest.writeString(this.area);
        dest.writeString(this.mileage);
        dest.writeString(this.customData);
        // dateSubmit is written as a plain long, matching the readLong on the reading side.
        dest.writeLong(this.dateSubmit);
        dest.writeString(this.faultCode);
        dest.writeString(this.numberPlate);
        dest.writeString(this.CarColor);
        dest.writeValue(this.status);
        dest.writeString(this.recordMessage);
        dest.writeString(this.title);
        dest.writeValue(this.repairUserId);
        // historyType, functionCategory and specifySelect are primitive ints and so are never null
        // on either side.
        dest.writeInt(this.historyType);
        dest.writeInt(this.functionCategory);
        dest.writeString(this.specialName);
        dest.writeString(this.tireActivatedNum);
        dest.writeValue(this.userId);
        dest.writeInt(this.specifySelect);
        dest.writeString(this.fuelTankCapacity);
        dest.writeString(this.fuelLabel);
        // isSelect is encoded as 1 for true and 0 for false, matching the non-zero test in
        // readFromParcel.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.yearType);
        dest.writeString(this.vehicleJson);
    }

    @Override
    public VehicleHistory clone() throws CloneNotSupportedException {
        return (VehicleHistory)super.clone();
    }
}
