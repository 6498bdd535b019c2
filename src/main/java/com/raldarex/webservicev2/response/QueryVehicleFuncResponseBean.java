/*
 * Models the body of a vehicle-function query reply for JSON binding with the codehaus Jackson
 * mapper. The outer bean holds one DataBean, which groups three parts: a product descriptor
 * (ExtraDataBean), a list of NoExistCarListBean software entries, and a list of
 * VehicleFuncDetailBean per-software function entries. All types are plain mutable holders whose
 * getters and setters only read and write fields, so no call order is needed and no validation
 * happens here. The toString methods nest, so printing the outer bean prints the whole tree.
 */
package com.raldarex.webservicev2.response;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <pre>
 *     desc   : 车型分类响应实体
 * </pre>
 */

public class QueryVehicleFuncResponseBean extends BaseResponse {

    /**
     * Stays null until setData is called or the mapper fills it, so toString then prints data=null
     * and callers of getData must check for null.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryVehicleFuncResponseBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Container for the three parts of the payload; its list fields have no initial value, so a
     * reply without those keys leaves them null rather than empty.
     */
    public static class DataBean {

        /**
         * The annotation binds this field to the JSON key productData instead of its own name, so
         * a reply must use productData for the descriptor to land here.
         */
        @JsonProperty("productData")
        private ExtraDataBean extraData;
        private List<NoExistCarListBean> noExistCarList;
        private List<VehicleFuncDetailBean> vehicleFuncDetailList;

        public ExtraDataBean getExtraData() {
            return extraData;
        }

        public List<NoExistCarListBean> getNoExistCarList() {
            return noExistCarList;
        }

        public List<VehicleFuncDetailBean> getVehicleFuncDetailList() {
            return vehicleFuncDetailList;
        }

        public void setExtraData(ExtraDataBean extraData) {
            this.extraData = extraData;
        }

        public void setNoExistCarList(List<NoExistCarListBean> noExistCarList) {
            this.noExistCarList = noExistCarList;
        }

        public void setVehicleFuncDetailList(List<VehicleFuncDetailBean> vehicleFuncDetailList) {
            this.vehicleFuncDetailList = vehicleFuncDetailList;
        }

        /**
         * Prints noExistCarList before extraData, not in field order, and prints each list by
         * calling every element's own toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "noExistCarList=" + noExistCarList +
                    ", extraData=" + extraData +
                    ", vehicleFuncDetailList=" + vehicleFuncDetailList +
                    '}';
        }

        /**
         * Product descriptor whose string fields start as empty strings, so keys missing from a
         * reply read back as "" rather than null; an explicit JSON null can still set null through
         * the setter.
         */
        public static class ExtraDataBean {

            /**
             * An int, so it stays 0 when the reply omits it, and 0 cannot be told apart from an
             * absent key.
             */
            private int productPackageID;
            private String productPackageName = "";
            private String productSeries = "";
            private String initProductName = "";
            private String productAlias = "";
            private String productName = "";
            /**
             * Bound to the JSON key vehicleFunction, the same key name that VehicleFuncDetailBean
             * uses for its own field.
             */
            @JsonProperty("vehicleFunction")
            private int vehicleFuncId;
            /**
             * Bound to the JSON key VCIConnect; starts as an empty list so getVciConnect returns a
             * usable list when the key is absent, and setVciConnect replaces the list reference
             * rather than adding to it.
             */
            @JsonProperty("VCIConnect")
            private List<String> vciConnect = new ArrayList<>();
            private String productPlatform = "";
            /**
             * Defaults to OnLine, the only string field here with a non-empty starting value, so
             * an omitted market key reads as OnLine.
             */
            private String market = "OnLine";
            private String modules = "";
            private int productType = 0;

            public String getInitProductName() {
                return initProductName;
            }

            public String getMarket() {
                return market;
            }

            public String getModules() {
                return modules;
            }

            public String getProductAlias() {
                return productAlias;
            }

            public String getProductName() {
                return productName;
            }

            public int getProductPackageID() {
                return productPackageID;
            }

            public String getProductPackageName() {
                return productPackageName;
            }

            public String getProductPlatform() {
                return productPlatform;
            }

            public String getProductSeries() {
                return productSeries;
            }

            public int getProductType() {
                return productType;
            }

            public List<String> getVciConnect() {
                return vciConnect;
            }

            public int getVehicleFuncId() {
                return vehicleFuncId;
            }

            public void setInitProductName(String initProductName) {
                this.initProductName = initProductName;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setModules(String modules) {
                this.modules = modules;
            }

            public void setProductAlias(String productAlias) {
                this.productAlias = productAlias;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setProductPackageID(int productPackageID) {
                this.productPackageID = productPackageID;
            }

            public void setProductPackageName(String productPackageName) {
                this.productPackageName = productPackageName;
            }

            public void setProductPlatform(String productPlatform) {
                this.productPlatform = productPlatform;
            }

            public void setProductSeries(String productSeries) {
                this.productSeries = productSeries;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public void setVciConnect(List<String> vciConnect) {
                this.vciConnect = vciConnect;
            }

            public void setVehicleFuncId(int vehicleFuncId) {
                this.vehicleFuncId = vehicleFuncId;
            }

            /**
             * Single-quotes the string fields, so an empty name prints as productName='' and can
             * be told apart from null, which prints as productName='null'.
             */
            @Override
            public String toString() {
                return "ExtraDataBean{" +
                        "productPackageID=" + productPackageID +
                        ", productPackageName='" + productPackageName + '\'' +
                        ", productSeries='" + productSeries + '\'' +
                        ", initProductName='" + initProductName + '\'' +
                        ", productAlias='" + productAlias + '\'' +
                        ", productName='" + productName + '\'' +
                        ", vehicleFuncId=" + vehicleFuncId +
                        ", vciConnect=" + vciConnect +
                        ", productPlatform='" + productPlatform + '\'' +
                        ", market='" + market + '\'' +
                        ", modules='" + modules + '\'' +
                        '}';
            }
        }

        /**
         * One software entry identified by soft_id and soft_type; Jackson strips get from
         * getSoft_id and lowercases the leading S, giving the property soft_id, so the fields
         * match the JSON keys listed below without annotations.
         */
        public static class NoExistCarListBean {

            /**
             * soft_id : string
             * soft_type : string
             */

            private String soft_id;
            private String soft_type;

            public String getSoft_id() {
                return soft_id;
            }

            public String getSoft_type() {
                return soft_type;
            }

            public void setSoft_id(String soft_id) {
                this.soft_id = soft_id;
            }

            public void setSoft_type(String soft_type) {
                this.soft_type = soft_type;
            }

            @Override
            public String toString() {
                return "NoExistCarListBean{" +
                        "soft_id='" + soft_id + '\'' +
                        ", soft_type='" + soft_type + '\'' +
                        '}';
            }
        }

        /**
         * Uses the same two keys as NoExistCarListBean plus vehicleFunction, an int that reads 0
         * when the key is absent.
         */
        public static class VehicleFuncDetailBean {
            /**
             * soft_id : string
             * soft_type : string
             * vehicleFunction : 0
             */

            private String soft_id;
            private String soft_type;
            private int vehicleFunction;

            public String getSoft_id() {
                return soft_id;
            }

            public String getSoft_type() {
                return soft_type;
            }

            public int getVehicleFunction() {
                return vehicleFunction;
            }

            public void setSoft_id(String soft_id) {
                this.soft_id = soft_id;
            }

            public void setSoft_type(String soft_type) {
                this.soft_type = soft_type;
            }

            public void setVehicleFunction(int vehicleFunction) {
                this.vehicleFunction = vehicleFunction;
            }

            @Override
            public String toString() {
                return "VehicleFuncDetailBean{" +
                        "soft_id='" + soft_id + '\'' +
                        ", soft_type='" + soft_type + '\'' +
                        ", vehicleFunction=" + vehicleFunction +
                        '}';
            }
        }
    }
}
