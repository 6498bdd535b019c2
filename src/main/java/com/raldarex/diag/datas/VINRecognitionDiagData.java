/*
 * Data model for a VIN recognition screen, read from and written to JSON by codehaus Jackson under
 * short keys set with @JsonProperty. UIData adds a message, a list of input boxes (InputInfo) and
 * a list of buttons (ButtonInfo) to the common header in BaseUIData. The whole object sits under
 * the "DATA" key of the BaseDiagData envelope. Apart from accessors and log strings, the only
 * logic is InputInfo.isEmpty, which marks an input whose id is -1.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The type argument ties getUIData and setUIData to the nested UIData, so Jackson knows which
 * concrete class to build for the "DATA" object.
 */
public class VINRecognitionDiagData extends BaseDiagData<VINRecognitionDiagData.UIData> {

    /**
     * One button on the page, keyed ID, LB and EN in JSON; Serializable so it can travel with the
     * Serializable envelope.
     */
    public static class ButtonInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        /**
         * Defaults to false when the EN key is missing from the incoming JSON.
         */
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

        @Override
        public String toString() {
            return "ButtonInfo{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }

    /**
     * One input box on the page, with its label, starting text, keyboard kind, length, mask, edit
     * flag, hint and message.
     */
    public static class InputInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("DV")
        private String defaultValue;   //原框中默认值
        @JsonProperty("KB")
        private int keyboardType;
        /**
         * Stored as sent; nothing in this class checks the text length against it.
         */
        @JsonProperty("IPTLEN")
        private int inputLength;
        @JsonProperty("MK")
        private String mask;
        /**
         * The JSON key is "EditEnable", while the getter is isSupportEdit and the setter is
         * setSupportEdit; the annotation on the field is what fixes the key name.
         */
        @JsonProperty("EditEnable")
        private boolean isSupportEdit;     //原框是否可直接编辑输入
        @JsonProperty("PlaceholderText")
        private String hint;            //提示
        @JsonProperty("MSG")
        private String message;

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getHint() {
            return hint;
        }

        public int getId() {
            return id;
        }

        public int getInputLength() {
            return inputLength;
        }

        public int getKeyboardType() {
            return keyboardType;
        }

        public String getLabel() {
            return label;
        }

        public String getMask() {
            return mask;
        }

        public String getMessage() {
            return message;
        }

        /**
         * True only for the id -1. An int field is 0 when the JSON has no ID key, so an input with
         * no ID counts as not empty; for example, {"LB":"VIN"} gives id 0 and isEmpty false.
         */
        public boolean isEmpty() {
            return id == -1;
        }

        public boolean isSupportEdit() {
            return isSupportEdit;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInputLength(int inputLength) {
            this.inputLength = inputLength;
        }

        public void setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSupportEdit(boolean supportEdit) {
            isSupportEdit = supportEdit;
        }

        /**
         * Log text only; hint and message are printed without quotes, unlike the other string
         * fields.
         */
        @Override
        public String toString() {
            return "InputInfo{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", defaultValue='" + defaultValue + '\'' +
                    ", keyboardType=" + keyboardType +
                    ", inputLength=" + inputLength +
                    ", mask='" + mask + '\'' +
                    ", isSupportEdit=" + isSupportEdit +
                    ", hint=" + hint +
                    ", message=" + message +
                    '}';
        }
    }

    /**
     * Page payload for this screen; either list stays null when its key (INS or BS) is absent from
     * the JSON.
     */
    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        /**
         * Built from the "INS" array, in the order the array is sent.
         */
        @JsonProperty("INS")
        private List<InputInfo> inputInfoList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public List<InputInfo> getInputInfoList() {
            return inputInfoList;
        }

        public String getMessage() {
            return message;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setInputInfoList(List<InputInfo> inputInfoList) {
            this.inputInfoList = inputInfoList;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Prints the nested lists through each element's toString, so every input and button
         * appears in full.
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "message='" + message + '\'' +
                    ", inputInfoList=" + inputInfoList +
                    ", buttonInfoList=" + buttonInfoList +
                    '}';
        }
    }
}
