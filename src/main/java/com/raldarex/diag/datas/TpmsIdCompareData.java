/*
 * Describes a sensor id comparison screen: UIData holds a list of ItemInfo rows under "IS" and a
 * ButtonInfo list under "BS". Each ItemInfo pairs a label with two id strings, one under
 * "ECUSENSORID" and one under "SENSORID", kept as given; no comparison happens in these classes.
 * ButtonInfo repeats the id, label and enable shape used by the other screen classes.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TpmsIdCompareData extends BaseDiagData<TpmsIdCompareData.UIData> {

    public static class UIData extends BaseUIData {

        /**
         * The Java names itemInfos and buttonInfos differ from the ...List naming in the sibling
         * classes, but the JSON keys "IS" and "BS" are the same.
         */
        @JsonProperty("IS")
        private List<ItemInfo> itemInfos;

        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfos;

        public List<ButtonInfo> getButtonInfos() {
            return buttonInfos;
        }

        public List<ItemInfo> getItemInfos() {
            return itemInfos;
        }

        public void setButtonInfos(List<ButtonInfo> buttonInfos) {
            this.buttonInfos = buttonInfos;
        }

        public void setItemInfos(List<ItemInfo> itemInfos) {
            this.itemInfos = itemInfos;
        }

        @Override
        public String toString() {
            return "UIData{" +
                    "itemInfos=" + itemInfos +
                    ", buttonInfos=" + buttonInfos +
                    '}';
        }
    }

    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("ECUSENSORID")
        private String ecuSensorId;
        @JsonProperty("SENSORID")
        private String sensorId;

        public String getEcuSensorId() {
            return ecuSensorId;
        }

        public String getLabel() {
            return label;
        }

        public String getSensorId() {
            return sensorId;
        }

        public void setEcuSensorId(String ecuSensorId) {
            this.ecuSensorId = ecuSensorId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSensorId(String sensorId) {
            this.sensorId = sensorId;
        }

        /**
         * Reads the id through getId(), inherited from BaseItemInfo, since this class declares no
         * id field of its own.
         */
        @Override
        public String toString() {
            return "ItemInfo{" +
                    "id=" +getId() +
                    ", label='" + label + '\'' +
                    ", ecuSensorId='" + ecuSensorId + '\'' +
                    ", sensorId='" + sensorId + '\'' +
                    '}';
        }
    }

    /**
     * A new instance has enable false, so a button whose JSON lacks "EN" comes out disabled, and
     * its id defaults to 0.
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

        @Override
        public String toString() {
            return "ButtonInfo{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }
}
