/*
 * Holds the JSON model of a comprehensive report screen. Jackson fills a UIData tree from the keys
 * named in each @JsonProperty, and callers read it back through the getters. UIData carries
 * vehicle label/value rows, titled report sections, one result block and a button list. The report
 * sections and the result block both nest ItemInfo rows that end in SelectBean label/status pairs.
 * Setters other than those of ButtonInfo return the object itself, so a tree can be built by
 * chained calls. Getters return the stored lists themselves, so changing a returned list changes
 * the model.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 综合信息
 */
public class DiagEIAReportData extends BaseDiagData<DiagEIAReportData.UIData> {
    /**
     * UIData is the type argument passed to BaseDiagData. Each of its object and list fields stays
     * null when its key is missing from the JSON.
     */
    public static class UIData extends BaseUIData {
        /**
         * Under "VEHICLEINFO" each VehicleInfoBean is a flat LB/VA pair in which "VA" is a plain
         * string. Inside ResultBean, ItemInfo and AttachBean the same "VA" key holds a list of
         * SelectBean, so the key's shape depends on where it is nested.
         */
        @JsonProperty("VEHICLEINFO")
        private List<VehicleInfoBean> vehicleInfoList;
        @JsonProperty("ReportInfo")
        private List<ReportInfoBean> reportInfoList;
        /**
         * "Result" maps to a single ResultBean, so the JSON value here must be an object, not an
         * array.
         */
        @JsonProperty("Result")
        private ResultBean resultBean;
        /**
         * The "BS" buttons use the ButtonInfo nested in this class, which is a separate type from
         * DiagSetCodeData.ButtonInfo even though both read ID/LB/EN.
         */
        @JsonProperty("BS")
        private List<ButtonInfo> buttonList;

        public List<ButtonInfo> getButtonList() {
            return buttonList;
        }

        public List<ReportInfoBean> getReportInfoList() {
            return reportInfoList;
        }

        public ResultBean getResultBean() {
            return resultBean;
        }

        public List<VehicleInfoBean> getVehicleInfoList() {
            return vehicleInfoList;
        }

        /**
         * Returns this so calls can be chained, as in new
         * UIData().setButtonList(a).setResultBean(r).
         */
        public UIData setButtonList(List<ButtonInfo> buttonList) {
            this.buttonList = buttonList;
            return this;
        }

        public UIData setReportInfoList(List<ReportInfoBean> reportInfoList) {
            this.reportInfoList = reportInfoList;
            return this;
        }

        public UIData setResultBean(ResultBean resultBean) {
            this.resultBean = resultBean;
            return this;
        }

        public UIData setVehicleInfoList(List<VehicleInfoBean> vehicleInfoList) {
            this.vehicleInfoList = vehicleInfoList;
            return this;
        }

        /**
         * Lists print through their elements' own toString. ResultBean defines none, so it prints
         * in the default Object form.
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "vehicleInfoList=" + vehicleInfoList +
                    ", reportInfoList=" + reportInfoList +
                    ", resultBean=" + resultBean +
                    ", buttonList=" + buttonList +
                    '}';
        }

        public static class VehicleInfoBean implements Serializable {
            @JsonProperty("LB")
            private String label;
            @JsonProperty("VA")
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public VehicleInfoBean setLabel(String label) {
                this.label = label;
                return this;
            }

            public VehicleInfoBean setValue(String value) {
                this.value = value;
                return this;
            }

            @Override
            public String toString() {
                return "VehicleInfoBean{" +
                        "label='" + label + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }

        /**
         * "IS" is also the key ResultBean uses for its ItemInfo list, so report sections and the
         * result block parse their rows the same way.
         */
        public static class ReportInfoBean implements Serializable {
            @JsonProperty("TT")
            private String title;
            @JsonProperty("IS")
            private List<ItemInfo> itemList;

            public List<ItemInfo> getItemList() {
                return itemList;
            }

            public String getTitle() {
                return title;
            }

            public ReportInfoBean setItemList(List<ItemInfo> itemList) {
                this.itemList = itemList;
                return this;
            }

            public ReportInfoBean setTitle(String title) {
                this.title = title;
                return this;
            }

            @Override
            public String toString() {
                return "ReportInfoBean{" +
                        "title='" + title + '\'' +
                        ", itemList=" + itemList +
                        '}';
            }
        }

        /**
         * The rows under "IS" and the SelectBean list under "VA" are independent, and either may
         * be null while the other is filled.
         */
        public static class ResultBean implements Serializable {
            @JsonProperty("IS")
            private List<ItemInfo> itemList;
            @JsonProperty("VA")
            private List<SelectBean> selectList;

            public List<ItemInfo> getItemList() {
                return itemList;
            }

            public List<SelectBean> getSelectList() {
                return selectList;
            }

            public ResultBean setItemList(List<ItemInfo> itemList) {
                this.itemList = itemList;
                return this;
            }

            public ResultBean setSelectList(List<SelectBean> selectList) {
                this.selectList = selectList;
                return this;
            }
        }

        /**
         * status is a primitive int, so a missing "STAT" key leaves it 0, which reads the same as
         * an explicit 0. For example {"LB":"x"} yields label "x" and status 0.
         */
        public static class SelectBean implements Serializable {
            @JsonProperty("LB")
            private String label;
            @JsonProperty("STAT")
            private int status;

            public String getLabel() {
                return label;
            }

            public int getStatus() {
                return status;
            }

            public SelectBean setLabel(String label) {
                this.label = label;
                return this;
            }

            public SelectBean setStatus(int status) {
                this.status = status;
                return this;
            }

            @Override
            public String toString() {
                return "SelectBean{" +
                        "label='" + label + '\'' +
                        ", status=" + status +
                        '}';
            }
        }

        /**
         * A labelled row with a value list and an optional attachment. For example
         * {"LB":"a","VA":[{"LB":"b","STAT":2}]} becomes label "a" with one SelectBean (label "b",
         * status 2), and attachBean stays null because "Add" is absent.
         */
        public static class ItemInfo implements Serializable {
            @JsonProperty("LB")
            private String label;
            @JsonProperty("VA")
            private List<SelectBean> valueBeanList;
            @JsonProperty("Add")
            private AttachBean attachBean;

            public AttachBean getAttachBean() {
                return attachBean;
            }

            public String getLabel() {
                return label;
            }

            public List<SelectBean> getValueBeanList() {
                return valueBeanList;
            }

            public ItemInfo setAttachBean(AttachBean attachBean) {
                this.attachBean = attachBean;
                return this;
            }

            public ItemInfo setLabel(String label) {
                this.label = label;
                return this;
            }

            public ItemInfo setValueBeanList(List<SelectBean> valueBeanList) {
                this.valueBeanList = valueBeanList;
                return this;
            }

            @Override
            public String toString() {
                return "ItemInfo{" +
                        "label='" + label + '\'' +
                        ", valueBeanList=" + valueBeanList +
                        ", attachBean=" + attachBean +
                        '}';
            }

            /**
             * The object under key "Add" has the same LB/VA shape as an ItemInfo but holds no
             * further attachment, so nesting stops at this level.
             */
            public static class AttachBean implements Serializable {
                @JsonProperty("LB")
                private String label;
                @JsonProperty("VA")
                private List<SelectBean> selectList;

                public String getLabel() {
                    return label;
                }

                public List<SelectBean> getSelectList() {
                    return selectList;
                }

                public AttachBean setLabel(String label) {
                    this.label = label;
                    return this;
                }

                public AttachBean setSelectList(List<SelectBean> selectList) {
                    this.selectList = selectList;
                    return this;
                }

                @Override
                public String toString() {
                    return "AttachBean{" +
                            "label='" + label + '\'' +
                            ", selectList=" + selectList +
                            '}';
                }
            }
        }

        /**
         * Unlike the other beans in this class, these setters return void and cannot be chained. A
         * missing "ID" leaves id 0 and a missing "EN" leaves enable false.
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
}
