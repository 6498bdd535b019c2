/*
 * Models the JSON result of an assemble input command. UIData carries a message plus two lists of
 * form controls: SelectInfo drop-downs under SES and InputInfo text boxes under INS. Both control
 * types extend ConfigInfo, so each control carries the ID and LB keys and adds its own keys on
 * top. The classes are Jackson-bound beans whose fields map to short JSON keys by @JsonProperty,
 * and they check nothing: limits such as the input length or the min and max values are carried
 * here but not enforced.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Global Assemble Input Command return data.
 */

public class AssembleInputDiagData extends BaseDiagData<AssembleInputDiagData.UIData> {

    /**
     * Config value information.
     */
    public static class ConfigInfo implements Serializable {

        /**
         * config item id.
         */
        @JsonProperty("ID") private int id;
        /**
         * config item label.
         */
        @JsonProperty("LB") private String label;

        /**
         * InputInfo and SelectInfo inherit this ID field, so an entry's kind is known from the
         * list it sits in (INS or SES), not from a type key.
         */
        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

    }

    /**
     * Input box item configuration information.
     */
    public static class InputInfo extends ConfigInfo {
        /**
         * Maximum input length.
         */
        @JsonProperty("IPTLEN") private int inputLength;
        /**
         * The type of input keyboard displayed.
         */
        @JsonProperty("KB") private int keyboardType;
        /**
         * Default display values inside the input box.
         */
        @JsonProperty("DV") private String defaultValue;
        /**
         * Maximum value of input.
         */
        @JsonProperty("MAV") private String maxValue;
        /**
         * Minimum value entered.
         */
        @JsonProperty("MIV") private String minValue;
        /**
         * Value format model.
         */
        @JsonProperty("MK") private String mask;
        /**
         * Input box switch.
         */
        @JsonProperty("EditEnable") private boolean editor = true;

        /**
         * DV, MAV and MIV are all Strings, so bounds and defaults arrive as text, and this class
         * neither parses nor compares them.
         */
        public String getDefaultValue() {
            return defaultValue;
        }

        /**
         * The EditEnable key defaults to true, so an input box stays editable unless the JSON
         * sends false or setEditor(false) is called.
         */
        public boolean getEditor() {
            return editor;
        }

        /**
         * The IPTLEN key is 0 when absent, because the field has no initializer.
         */
        public int getInputLength() {
            return inputLength;
        }

        /**
         * The KB key is an int kept as received; no set of allowed values is checked here.
         */
        public int getKeyboardType() {
            return keyboardType;
        }

        public String getMask() {
            return mask;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public String getMinValue() {
            return minValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Returns this so calls can be chained, for example new InputInfo().setEditor(false)
         * yields the same object; every other setter in this file returns nothing.
         */
        public InputInfo setEditor(boolean editor) {
            this.editor = editor;
            return this;
        }

        public void setInputLength(int inputLength) {
            this.inputLength = inputLength;
        }

        public void setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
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

    }

    /**
     * Drop-down selection box configuration information.
     */
    public static class SelectInfo extends ConfigInfo {
        /**
         * Choice of selected data.
         */
        @JsonProperty("SV") private List<String> selectValueList;

        /**
         * The SV key holds the options in the order given, kept as the same list instance that was
         * set or deserialized.
         */
        public List<String> getSelectValueList() {
            return selectValueList;
        }

        public void setSelectValueList(List<String> selectValueList) {
            this.selectValueList = selectValueList;
        }
    }

    /**
     * Assemble Input Command return ui data.
     */
    public static class UIData extends BaseUIData {
        /**
         * Assemble input message which will be displayed on screen.
         */
        @JsonProperty("MSG") private String message;
        /**
         * Assemble input return list of select item information.
         */
        @JsonProperty("SES") private List<SelectInfo> selectInfoList;
        /**
         * Assemble input return list of input item information.
         */
        @JsonProperty("INS") private List<InputInfo> inputInfoList;

        /**
         * Either list may be null when its key is missing, because neither field has an
         * initializer.
         */
        public List<InputInfo> getInputInfoList() {
            return inputInfoList;
        }

        public String getMessage() {
            return message;
        }

        public List<SelectInfo> getSelectInfoList() {
            return selectInfoList;
        }

        public void setInputInfoList(List<InputInfo> inputInfoList) {
            this.inputInfoList = inputInfoList;
        }

        /**
         * MSG is stored as given, and null is accepted.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public void setSelectInfoList(List<SelectInfo> selectInfoList) {
            this.selectInfoList = selectInfoList;
        }

    }

}
