/*
 * Holds a screen parsed through Jackson 1.x with these fields: a list of functions, a list of
 * label/value/unit rows, a message, an int state, a vehicle id and a flag from "DED". Function is
 * also Parcelable, so it can be passed between Android components. Its select flag is kept out of
 * JSON by @JsonIgnore, yet it is written to and read from the Parcel. writeToParcel, the Parcel
 * constructor and readFromParcel must all keep the same field order: functionId, label, enable,
 * select.
 */
package com.raldarex.diag.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class OBDFunAppDiagData extends BaseDiagData<OBDFunAppDiagData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("FUNCTION")
        private List<OBDFunAppDiagData.Function> functionList;
        @JsonProperty("IS")
        private List<OBDFunAppDiagData.ItemInfo> itemInfoList;
        @JsonProperty("MSG")
        private String message;
        @JsonProperty("STAT")
        private int state;
        @JsonProperty("VehicleID")
        private String vehicleId;

        /**
         * False when "DED" is absent.
         */
        @JsonProperty("DED")
        private boolean existDTC;


        public UIData() {
        }

        public List<OBDFunAppDiagData.Function> getFunctionList() {
            return functionList;
        }

        public List<OBDFunAppDiagData.ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public String getMessage() {
            return message;
        }

        public int getState() {
            return state;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public boolean isExistDTC() {
            return existDTC;
        }

        public void setExistDTC(boolean existDTC) {
            this.existDTC = existDTC;
        }

        public void setFunctionList(List<OBDFunAppDiagData.Function> functionList) {
            this.functionList = functionList;
        }

        public void setItemInfoList(List<OBDFunAppDiagData.ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        /**
         * Prints every field except state.
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "functionList=" + functionList +
                    ", itemInfoList=" + itemInfoList +
                    ", message='" + message + '\'' +
                    ", vehicleId='" + vehicleId + '\'' +
                    ", existDTC='" + existDTC + '\'' +
                    '}';
        }
    }

    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private String value;
        @JsonProperty("UNT")
        private String unit;

        /**
         * Builds a row in code. The no-argument constructor below is the one Jackson 1.x needs to
         * create rows from JSON.
         */
        public ItemInfo(String label, String value, String unit) {
            this.label = label;
            this.value = value;
            this.unit = unit;
        }

        public ItemInfo() {
        }

        public String getLabel() {
            return label;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }

    /**
     * Carries an int id, a label and an enabled flag from JSON, plus a select flag that is set
     * only in code.
     */
    public static class Function implements Serializable, Parcelable {
        @JsonProperty("FUNCTIONID")
        private int functionId;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("EN")
        private boolean enable;

        /**
         * Kept out of JSON in both directions, so it is false after parsing. It does travel
         * through Parcel, so it survives being passed as a Parcelable.
         */
        @JsonIgnore
        private boolean select;

        public Function() {
        }

        public int getFunctionId() {
            return functionId;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setFunctionId(int functionId) {
            this.functionId = functionId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            return "Function{" +
                    "functionId=" + functionId +
                    ", label='" + label + '\'' +
                    ", enable=" + enable +
                    ", select=" + select +
                    '}';
        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Example: functionId 5, label "A", enable true and select false are written as int 5,
         * string "A", byte 1, byte 0.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(functionId);
            parcel.writeString(label);
            parcel.writeByte(enable ? (byte) 1 : (byte) 0);
            parcel.writeByte(select ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in exactly the order writeToParcel wrote, and any non-zero byte counts as true.
         * Reordering either side would shift every later field.
         */
        public Function(Parcel parcel) {
            functionId = parcel.readInt();
            label = parcel.readString();
            enable = parcel.readByte() != 0;
            select = parcel.readByte() != 0;
        }

        /**
         * Same sequence as the Parcel constructor, but it overwrites an existing instance instead
         * of making a new one.
         */
        public void readFromParcel(Parcel parcel) {
            functionId = parcel.readInt();
            label = parcel.readString();
            enable = parcel.readByte() != 0;
            select = parcel.readByte() != 0;
        }

        /**
         * Android finds this public static field by name to rebuild Function objects from a
         * Parcel. newArray only allocates an array whose slots are null.
         */
        public static final Creator<Function> CREATOR = new Creator<Function>() {
            @Override
            public Function createFromParcel(Parcel parcel) {
                return new Function(parcel);
            }

            @Override
            public Function[] newArray(int size) {
                return new Function[size];
            }
        };
    }
}
