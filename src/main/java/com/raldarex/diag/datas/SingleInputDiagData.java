/*
 * Describes a single-input screen: UIData carries a message plus one InputInfo for text entry and
 * one SelectInfo for a choice from a list, under "MSG", "INS" and "SES". InputInfo bundles the
 * entry constraints (keyboard type, length, mask, and min and max given as strings), and several
 * of its string fields are left out of the JSON when null. InputInfo and SelectInfo both use an id
 * of -1 as the empty marker that isEmpty checks, so either part can be present yet flagged as
 * unused.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class SingleInputDiagData extends BaseDiagData<SingleInputDiagData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        /**
         * Either part is null when its key is absent, and isEmpty can only be called on a non-null
         * object, so check for null before calling isEmpty.
         */
        @JsonProperty("INS")
        private InputInfo inputInfo;
        @JsonProperty("SES")
        private SelectInfo selectInfo;

        public InputInfo getInputInfo() {
            return inputInfo;
        }

        public String getMessage() {
            return message;
        }

        public SelectInfo getSelectInfo() {
            return selectInfo;
        }

        public void setInputInfo(InputInfo inputInfo) {
            this.inputInfo = inputInfo;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSelectInfo(SelectInfo selectInfo) {
            this.selectInfo = selectInfo;
        }

        @Override
        public String toString() {
            return "UIData{" +
                    "message='" + message + '\'' +
                    ", inputInfo=" + inputInfo +
                    ", selectInfo=" + selectInfo +
                    '}';
        }
    }

    /**
     * The fields marked NON_NULL (label, defaultValue, mask, minValue, maxValue) are dropped from
     * the serialized JSON when null. The int fields id, keyboardType and inputLength are always
     * written, as 0 when never set.
     */
    public static class InputInfo implements Serializable {
        /**
         * ID标识
         */
        @JsonProperty("ID")
        private int id;

        /**
         * 标签
         */
        @JsonProperty("LB")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String label;

        /**
         * 默认值
         */
        @JsonProperty("DV")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String defaultValue;

        /**
         * 键盘类型
         */
        @JsonProperty("KB")
        private int keyboardType;

        /**
         * 输入长度
         */
        @JsonProperty("IPTLEN")
        private int inputLength;

        /**
         * 掩码字符串
         */
        @JsonProperty("MK")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String mask;

        /**
         * 输入最小值
         */
        @JsonProperty("MIV")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String minValue;

        /**
         * 输入最大值
         */
        @JsonProperty("MAV")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String maxValue;

        /**
         * Only id == -1 counts as empty. A new instance has id 0 and so is not empty until
         * setId(-1) is called or the JSON supplies an "ID" of -1, and an object with a label but
         * id -1 still reports empty.
         */
        public boolean isEmpty() {
            return id == -1;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public int getId() {
            return id;
        }

        /**
         * Defaults to 0 when "IPTLEN" is absent and is not range-checked here.
         */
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

        /**
         * Min and max are kept as strings under "MIV" and "MAV" with no numeric parsing or min <=
         * max check here, and a null means the bound was absent from the JSON.
         */
        public String getMaxValue() {
            return maxValue;
        }

        public String getMinValue() {
            return minValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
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

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        /**
         * String fields are wrapped in quotes, so a null prints as 'null' and cannot be told apart
         * from the text "null".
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
                    ", minValue='" + minValue + '\'' +
                    ", maxValue='" + maxValue + '\'' +
                    '}';
        }
    }

    /**
     * Holds the choice list under "SV" and uses the same -1 empty convention as InputInfo. No
     * field here is marked NON_NULL, so under the default inclusion setting a null label or list
     * is written as an explicit JSON null.
     */
    public static class SelectInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("SV")
        private List<String> selectValueList;

        public boolean isEmpty() {
            return id == -1;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getSelectValueList() {
            return selectValueList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelectValueList(List<String> selectValueList) {
            this.selectValueList = selectValueList;
        }

        @Override
        public String toString() {
            return "SelectInfo{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", selectValueList=" + selectValueList +
                    '}';
        }
    }
}
