/*
 * Holds the JSON model of a tire pressure monitoring screen. Jackson fills UIData from the keys in
 * each @JsonProperty, and callers read wheels, functions, buttons, units and learn guidance
 * through the getters. Eight button lists share the TPMSButton type and differ only by key, and
 * two function lists share Function. Per-wheel data arrives as a TireBean list, alongside
 * TPMSAutoProgramBean progress entries and plain int selectors. TireBean.input and Function.select
 * carry @JsonIgnore instead of a key, so Jackson skips them and their values come from their
 * setters.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Adds nothing beyond BaseDiagData except fixing its payload type to the nested UIData.
 */
public class DiagTPMSData extends BaseDiagData<DiagTPMSData.UIData> {
    /**
     * Object and list fields stay null when their keys are absent. Each int field stays 0 in that
     * case, so a 0 reads the same as a missing key.
     */
    public static class UIData extends BaseUIData {
        /**
         * ACTBUTTONS, DIAGBUTTONS, PACTB, PAB, PMB, POBDB, PROGBUTTONS and LEARNBUTTONS all
         * deserialize into TPMSButton lists. A button does not record which list it came from;
         * only the getter it was read through tells them apart.
         */
        @JsonProperty("ACTBUTTONS")
        private List<TPMSButton> actButtonList;
        @JsonProperty("DIAGBUTTONS")
        private List<TPMSButton> diagButtonList;
        @JsonProperty("PACTB")
        private List<TPMSButton> proACTButtonList;
        @JsonProperty("PAB")
        private List<TPMSButton> proAutoButtonList;
        @JsonProperty("PMB")
        private List<TPMSButton> proManualButtonList;
        /**
         * The "PAI" entries reuse the PSENSORID, PG and MAV keys that also appear in TireBean.
         */
        @JsonProperty("PAI")
        private List<TPMSAutoProgramBean> proAutoInfoList;
        @JsonProperty("POBDB")
        private List<TPMSButton> proOBDButtonList;
        @JsonProperty("PROGBUTTONS")
        private List<TPMSButton> proButtonList;
        @JsonProperty("LEARNBUTTONS")
        private List<TPMSButton> learnButtonList;
        /**
         * Jackson matches keys exactly by default, so the spelling "WHELLC" here and "WHELLDATA"
         * below must stay as written. This tire is a different value from TireBean.tire, which
         * reads "WHEEL".
         */
        @JsonProperty("WHELLC")
        private int tire;
        /**
         * current, currentProFunction and currentTire are plain ints. Nothing in this class checks
         * them against the function or wheel lists, so an out-of-range value passes through
         * unchanged.
         */
        @JsonProperty("CURRENTFUN")
        private int current;
        @JsonProperty("CPF")
        private int currentProFunction;
        @JsonProperty("CURRENTPROGWHEEL")
        private int currentTire;
        /**
         * tireMode is stored as the raw int from "ACTIVATIONMETHOD", with no mapping or validation
         * here.
         */
        @JsonProperty("ACTIVATIONMETHOD")
        private int tireMode;
        /**
         * sensorLen is not compared with the length of any sensor id string in TireBean.
         */
        @JsonProperty("SENSORIDLEN")
        private int sensorLen;
        /**
         * "UNT" is a single Unit object, not a list.
         */
        @JsonProperty("UNT")
        private Unit unit;
        /**
         * "FUNCTION" and "PROFUNC" both deserialize into Function objects. Each parsed Function
         * starts with select false because that field has no key.
         */
        @JsonProperty("FUNCTION")
        private List<Function> functionList;
        @JsonProperty("PROFUNC")
        private List<Function> proFunctionList;
        @JsonProperty("WHELLDATA")
        private List<TireBean> tireList;
        /**
         * "LEARNINFO" is one object; it stays null when the key is absent.
         */
        @JsonProperty("LEARNINFO")
        private LearnInfo learnInfo;

        public List<TPMSButton> getActButtonList() {
            return actButtonList;
        }

        public int getCurrent() {
            return current;
        }

        public int getCurrentProFunction() {
            return currentProFunction;
        }

        public int getCurrentTire() {
            return currentTire;
        }

        public List<TPMSButton> getDiagButtonList() {
            return diagButtonList;
        }

        public List<Function> getFunctionList() {
            return functionList;
        }

        public List<TPMSButton> getLearnButtonList() {
            return learnButtonList;
        }

        public LearnInfo getLearnInfo() {
            return learnInfo;
        }

        public List<TPMSButton> getProACTButtonList() {
            return proACTButtonList;
        }

        public List<TPMSButton> getProAutoButtonList() {
            return proAutoButtonList;
        }

        public List<TPMSAutoProgramBean> getProAutoInfoList() {
            return proAutoInfoList;
        }

        public List<TPMSButton> getProButtonList() {
            return proButtonList;
        }

        public List<Function> getProFunctionList() {
            return proFunctionList;
        }

        public List<TPMSButton> getProManualButtonList() {
            return proManualButtonList;
        }

        public List<TPMSButton> getProOBDButtonList() {
            return proOBDButtonList;
        }

        public int getSensorLen() {
            return sensorLen;
        }

        public int getTire() {
            return tire;
        }

        public List<TireBean> getTireList() {
            return tireList;
        }

        public int getTireMode() {
            return tireMode;
        }

        public Unit getUnit() {
            return unit;
        }

        public void setActButtonList(List<TPMSButton> actButtonList) {
            this.actButtonList = actButtonList;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setCurrentProFunction(int currentProFunction) {
            this.currentProFunction = currentProFunction;
        }

        public void setCurrentTire(int currentTire) {
            this.currentTire = currentTire;
        }

        public void setDiagButtonList(List<TPMSButton> diagButtonList) {
            this.diagButtonList = diagButtonList;
        }

        public void setFunctionList(List<Function> functionList) {
            this.functionList = functionList;
        }

        public void setLearnButtonList(List<TPMSButton> learnButtonList) {
            this.learnButtonList = learnButtonList;
        }

        public void setLearnInfo(LearnInfo learnInfo) {
            this.learnInfo = learnInfo;
        }

        public void setProACTButtonList(List<TPMSButton> proACTButtonList) {
            this.proACTButtonList = proACTButtonList;
        }

        public void setProAutoButtonList(List<TPMSButton> proAutoButtonList) {
            this.proAutoButtonList = proAutoButtonList;
        }

        public void setProAutoInfoList(List<TPMSAutoProgramBean> proAutoInfoList) {
            this.proAutoInfoList = proAutoInfoList;
        }

        public void setProButtonList(List<TPMSButton> proButtonList) {
            this.proButtonList = proButtonList;
        }

        public void setProFunctionList(List<Function> proFunctionList) {
            this.proFunctionList = proFunctionList;
        }

        public void setProManualButtonList(List<TPMSButton> proManualButtonList) {
            this.proManualButtonList = proManualButtonList;
        }

        public void setProOBDButtonList(List<TPMSButton> proOBDButtonList) {
            this.proOBDButtonList = proOBDButtonList;
        }

        public void setSensorLen(int sensorLen) {
            this.sensorLen = sensorLen;
        }

        public void setTire(int tire) {
            this.tire = tire;
        }

        public void setTireList(List<TireBean> tireList) {
            this.tireList = tireList;
        }

        public void setTireMode(int tireMode) {
            this.tireMode = tireMode;
        }

        public void setUnit(Unit unit) {
            this.unit = unit;
        }

        /**
         * The text covers tire, current, unit, functionList, tireList, learnInfo and four of the
         * button lists. The pro ACT, auto, manual and OBD button lists, proAutoInfoList,
         * proFunctionList, currentProFunction, currentTire, tireMode and sensorLen are not
         * printed.
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "tire=" + tire +
                    ", current=" + current +
                    ", unit=" + unit +
                    ", functionList=" + functionList +
                    ", tireList=" + tireList +
                    ", learnInfo=" + learnInfo +
                    ", actButtonList=" + actButtonList +
                    ", diagButtonList=" + diagButtonList +
                    ", proButtonList=" + proButtonList +
                    ", learnButtonList=" + learnButtonList +
                    '}';
        }

        /**
         * One wheel entry. The readings sensor, rf, temperature and battery, the three sensor ids
         * and sensorSN arrive as strings, so no numeric parsing or unit conversion happens here.
         * count, pressState, proState, progress, maxValue and tireState are ints that default to
         * 0.
         */
        public static class TireBean implements Serializable {
            @JsonProperty("WHEEL")
            private int tire;
            @JsonProperty("ASENSORID")
            private String aSensorId;
            @JsonProperty("SENSORP")
            private String sensor;
            @JsonProperty("RF")
            private String rf;
            @JsonProperty("TEMPERATURE")
            private String temperature;
            @JsonProperty("BATTERY")
            private String battery;
            @JsonProperty("OSENSORID")
            private String oSensorId;
            @JsonProperty("PSENSORID")
            private String pSensorId;
            @JsonProperty("SENSORPSN")
            private String sensorSN;
            @JsonProperty("DTCCOUNT")
            private int count;
            /**
             * "PressState" and "ProgState" use mixed case, unlike the upper-case keys around them,
             * and must be matched exactly.
             */
            @JsonProperty("PressState")
            private int pressState;
            /**
             * input has no key. It starts null after parsing and keeps whatever setInput last
             * stored.
             */
            @JsonIgnore
            private String input;
            @JsonProperty("ProgState")
            private int proState;
            /**
             * progress and maxValue are independent ints. Nothing here ties progress to maxValue
             * or keeps it within that bound.
             */
            @JsonProperty("PG")
            private int progress;
            @JsonProperty("MAV")
            private int maxValue;
            @JsonProperty("TIRESTATE")
            private int tireState;

            public String getASensorId() {
                return aSensorId;
            }

            public String getBattery() {
                return battery;
            }

            public int getCount() {
                return count;
            }

            public String getInput() {
                return input;
            }

            public int getMaxValue() {
                return maxValue;
            }

            public String getOSensorId() {
                return oSensorId;
            }

            public String getPSensorId() {
                return pSensorId;
            }

            public int getPressState() {
                return pressState;
            }

            public int getProState() {
                return proState;
            }

            public int getProgress() {
                return progress;
            }

            public String getRf() {
                return rf;
            }

            public String getSensor() {
                return sensor;
            }

            public String getSensorSN() {
                return sensorSN;
            }

            public String getTemperature() {
                return temperature;
            }

            public int getTire() {
                return tire;
            }

            public int getTireState() {
                return tireState;
            }

            public void setASensorId(String aSensorId) {
                this.aSensorId = aSensorId;
            }

            public void setBattery(String battery) {
                this.battery = battery;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setInput(String input) {
                this.input = input;
            }

            public void setMaxValue(int maxValue) {
                this.maxValue = maxValue;
            }

            public void setOSensorId(String oSensorId) {
                this.oSensorId = oSensorId;
            }

            public void setPSensorId(String pSensorId) {
                this.pSensorId = pSensorId;
            }

            public void setPressState(int pressState) {
                this.pressState = pressState;
            }

            public void setProState(int proState) {
                this.proState = proState;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public void setRf(String rf) {
                this.rf = rf;
            }

            public void setSensor(String sensor) {
                this.sensor = sensor;
            }

            public void setSensorSN(String sensorSN) {
                this.sensorSN = sensorSN;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setTire(int tire) {
                this.tire = tire;
            }

            public void setTireState(int tireState) {
                this.tireState = tireState;
            }

            /**
             * input is printed too, so the logged text shows this in-memory value alongside the
             * parsed fields.
             */
            @Override
            public String toString() {
                return "TireBean{" +
                        "tire=" + tire +
                        ", aSensorId='" + aSensorId + '\'' +
                        ", sensor='" + sensor + '\'' +
                        ", rf='" + rf + '\'' +
                        ", temperature='" + temperature + '\'' +
                        ", battery='" + battery + '\'' +
                        ", oSensorId='" + oSensorId + '\'' +
                        ", pSensorId='" + pSensorId + '\'' +
                        ", sensorSN='" + sensorSN + '\'' +
                        ", count=" + count +
                        ", tireState=" + tireState +
                        ", input='" + input + '\'' +
                        ", proState=" + proState +
                        ", progress=" + progress +
                        ", maxValue=" + maxValue +
                        '}';
            }
        }

        /**
         * Three strings stored as received under IDUNIT, PRESSUNIT and TEMPERATUREUNIT. The field
         * names hex and air are this class's own and do not follow the keys.
         */
        public static class Unit implements Serializable {
            @JsonProperty("IDUNIT")
            private String hex;
            @JsonProperty("PRESSUNIT")
            private String air;
            @JsonProperty("TEMPERATUREUNIT")
            private String temperature;

            public String getAir() {
                return air;
            }

            public String getHex() {
                return hex;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setAir(String air) {
                this.air = air;
            }

            public void setHex(String hex) {
                this.hex = hex;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            @Override
            public String toString() {
                return "Unit{" +
                        "hex='" + hex + '\'' +
                        ", air='" + air + '\'' +
                        ", temperature='" + temperature + '\'' +
                        '}';
            }
        }

        /**
         * functionId comes from "FUNCTIONID" and enable from "EN". select lives only in memory.
         */
        public static class Function implements Serializable {
            @JsonProperty("FUNCTIONID")
            private int functionId;
            @JsonProperty("LB")
            private String label;
            @JsonProperty("EN")
            private boolean enable;
            /**
             * Because select has no key, a freshly parsed Function reports isSelect() false until
             * setSelect(true) is called.
             */
            @JsonIgnore
            private boolean select;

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
        }

        /**
         * One type serves all eight button lists. Its toString labels the text "ActButton"
         * whatever list the button belongs to.
         */
        public static class TPMSButton implements Serializable {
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

            @Override
            public String toString() {
                return "ActButton{" +
                        "id=" + id +
                        ", label='" + label + '\'' +
                        ", enable=" + enable +
                        '}';
            }
        }

        /**
         * getSensorId and setSensorId read and write the field pSensorId, bound to "PSENSORID".
         * These accessor names drop the leading p that TireBean keeps in getPSensorId.
         */
        public static class TPMSAutoProgramBean implements Serializable {
            @JsonProperty("PSENSORID")
            private String pSensorId;
            @JsonProperty("PG")
            private int progress;
            @JsonProperty("MAV")
            private int maxValue;

            public int getMaxValue() {
                return maxValue;
            }

            public int getProgress() {
                return progress;
            }

            public String getSensorId() {
                return pSensorId;
            }

            public void setMaxValue(int maxValue) {
                this.maxValue = maxValue;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public void setSensorId(String pSensorId) {
                this.pSensorId = pSensorId;
            }

            @Override
            public String toString() {
                return "TPMSAutoProgramBean{" +
                        "pSensorId='" + pSensorId + '\'' +
                        ", progress=" + progress +
                        ", maxValue=" + maxValue +
                        '}';
            }
        }

        /**
         * All text fields plus a string list; each stays null when its key is absent.
         */
        public static class LearnInfo implements Serializable {
            /**
             * The key is spelled "SUPLIER" and fills the field supply; it must be matched exactly
             * as written.
             */
            @JsonProperty("SUPLIER")
            private String supply;
            @JsonProperty("RF")
            private String rf;
            @JsonProperty("PARTNO")
            private String partNo;
            /**
             * The field named model reads the key "NUTTORQUEVAL", so getModel returns that key's
             * value. Searching by field name alone will not reveal the key.
             */
            @JsonProperty("NUTTORQUEVAL")
            private String model;
            @JsonProperty("PRINTNUM")
            private String printNum;
            @JsonProperty("LGUIDE")
            private String guide;
            @JsonProperty("LTYPE")
            private String guideType;
            /**
             * An absent "FP" key leaves filePath null rather than an empty list.
             */
            @JsonProperty("FP")
            private List<String> filePath;

            public List<String> getFilePath() {
                return filePath;
            }

            public String getGuide() {
                return guide;
            }

            public String getGuideType() {
                return guideType;
            }

            public String getModel() {
                return model;
            }

            public String getPartNo() {
                return partNo;
            }

            public String getPrintNum() {
                return printNum;
            }

            public String getRf() {
                return rf;
            }

            public String getSupply() {
                return supply;
            }

            public void setFilePath(List<String> filePath) {
                this.filePath = filePath;
            }

            public void setGuide(String guide) {
                this.guide = guide;
            }

            public void setGuideType(String guideType) {
                this.guideType = guideType;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setPartNo(String partNo) {
                this.partNo = partNo;
            }

            public void setPrintNum(String printNum) {
                this.printNum = printNum;
            }

            public void setRf(String rf) {
                this.rf = rf;
            }

            public void setSupply(String supply) {
                this.supply = supply;
            }

            /**
             * filePath is wrapped in quotes like the string fields, so the list's own text appears
             * between them, as in filePath='[a, b]'.
             */
            @Override
            public String toString() {
                return "LearnInfo{" +
                        "supply='" + supply + '\'' +
                        ", rf='" + rf + '\'' +
                        ", partNo='" + partNo + '\'' +
                        ", model='" + model + '\'' +
                        ", printNum='" + printNum + '\'' +
                        ", guide='" + guide + '\'' +
                        ", guideType='" + guideType + '\'' +
                        ", filePath='" + filePath + '\'' +
                        '}';
            }
        }
    }
}
