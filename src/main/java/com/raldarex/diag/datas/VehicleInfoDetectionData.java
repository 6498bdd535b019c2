/*
 * Data model for a vehicle info detection screen, mapped to short JSON keys by codehaus Jackson.
 * UIData carries a message, a progress value with its maximum, a vehicle id and a list of buttons,
 * on top of the BaseUIData header. It is wrapped by BaseDiagData under "DATA", and the class holds
 * no logic beyond accessors.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class VehicleInfoDetectionData extends BaseDiagData<VehicleInfoDetectionData.UIData> {

    /**
     * Button descriptor with the same keys as the other screens' buttons; it has no toString, so
     * UIData.toString prints each button as a class name and hash.
     */
    public static class ButtonInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("EN")
        private boolean enable;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        /**
         * Progress value and its maximum are stored exactly as sent; nothing here keeps progress
         * within maxValue or guards against a maxValue of 0.
         */
        @JsonProperty("PG")
        private int progress;
        @JsonProperty("MAV")
        private int maxValue;
        /**
         * Unlike the short keys around it, this field uses the full key "VehicleID".
         */
        @JsonProperty("VehicleID")
        private String vehicleID;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public String getMessage() {
            return message;
        }

        public int getProgress() {
            return progress;
        }

        public String getVehicleID() {
            return vehicleID;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setVehicleID(String vehicleID) {
            this.vehicleID = vehicleID;
        }

        /**
         * Log text that starts with vehicleID so the vehicle is easy to spot in logs.
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "vehicleID='" + vehicleID + '\'' +
                    ", message='" + message + '\'' +
                    ", progress=" + progress +
                    ", maxValue=" + maxValue +
                    ", buttonInfoList=" + buttonInfoList +
                    '}';
        }
    }
}
