/*
 * Carries a tyre-pressure report: UIData holds a vehicle name, two unit strings and a list of
 * TyreBean entries, each for one wheel, with a wheel number, sensor id, pressure, battery text and
 * an integer tyre state. The JSON keys here are longer than elsewhere in the package and mixed in
 * case ("IDUNIT", "WHELLDATA", "VehicleName"), and Jackson matches them exactly as written.
 * Pressure is kept as text next to pressUnit, so no unit conversion happens in these classes.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TPMSReportData extends BaseDiagData<TPMSReportData.UIData>{

    public static class UIData extends BaseUIData {

        /**
         * The Java field hex holds the value of "IDUNIT", and getHex and setHex follow the field
         * name rather than the key.
         */
        @JsonProperty("IDUNIT")
        private String hex;
        @JsonProperty("PRESSUNIT")
        private String pressUnit;
        /**
         * Stored by reference and null if the key is absent from the JSON.
         */
        @JsonProperty("WHELLDATA")
        private List<TyreBean> tyreList;
        @JsonProperty("VehicleName")
        private String vehicleName;

        public String getHex() {
            return hex;
        }

        public String getPressUnit() {
            return pressUnit;
        }

        public List<TyreBean> getTyreList() {
            return tyreList;
        }

        public String getVehicleName() {
            return vehicleName;
        }

        public void setHex(String hex) {
            this.hex = hex;
        }

        public void setPressUnit(String pressUnit) {
            this.pressUnit = pressUnit;
        }

        public void setTyreList(List<TyreBean> tyreList) {
            this.tyreList = tyreList;
        }

        public void setVehicleName(String vehicleName) {
            this.vehicleName = vehicleName;
        }

        @Override
        public String toString() {
            return "UIData{" +
                    "vehicleName='" + vehicleName + '\'' +
                    ", hex='" + hex + '\'' +
                    ", pressUnit='" + pressUnit + '\'' +
                    ", tyreList=" + tyreList +
                    '}';
        }
    }

    /**
     * Serializable, and all five of its fields are of serializable types.
     */
    public static class TyreBean implements Serializable {
        @JsonProperty("WHEEL")
        private int tyre;
        @JsonProperty("ASENSORID")
        private String sensorId;
        @JsonProperty("SENSORP")
        private String pressure;
        @JsonProperty("BATTERY")
        private String batteryStatus;
        /**
         * tyre and tyreStatus are ints that default to 0 when "WHEEL" or "TIRESTATE" is missing,
         * so a 0 cannot be told apart from an absent value.
         */
        @JsonProperty("TIRESTATE")
        private int tyreStatus;

        public String getBatteryStatus() {
            return batteryStatus;
        }

        public String getPressure() {
            return pressure;
        }

        public String getSensorId() {
            return sensorId;
        }

        public int getTyre() {
            return tyre;
        }

        public int getTyreStatus() {
            return tyreStatus;
        }

        public void setBatteryStatus(String batteryStatus) {
            this.batteryStatus = batteryStatus;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSensorId(String sensorId) {
            this.sensorId = sensorId;
        }

        public void setTyre(int tyre) {
            this.tyre = tyre;
        }

        public void setTyreStatus(int tyreStatus) {
            this.tyreStatus = tyreStatus;
        }

        @Override
        public String toString() {
            return "TyreBean{" +
                    "tyre=" + tyre +
                    ", sensorId='" + sensorId + '\'' +
                    ", pressure='" + pressure + '\'' +
                    ", batteryStatus='" + batteryStatus + '\'' +
                    ", tyreStatus=" + tyreStatus +
                    '}';
        }
    }
}
