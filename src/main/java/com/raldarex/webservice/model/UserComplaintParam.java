/*
 * Request body for a user complaint: who is complaining, the product and software involved,
 * vehicle details and the problem text. Four fields are renamed by JsonProperty to snake_case
 * keys; the rest already use the key name (car_m, part_number) or are single words, and their keys
 * come from the accessor names. Every field starts null and no setter checks its input, so unset
 * values reach the serializer as null.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * // 接口说明：用户投诉
 // 参数说明: "{
 "user_name":"string",                   用户名
 "title":"string",                         软件标题和描述
 "product_name":"string",              产品名称
 "software_name":"string",            软件名称
 "version":"string",                       版本
 "vin":"string",                               车辆vin
 "vech":"string",                            车
 "car_m":"string",                            型号
 "years":"string",                             年产
 "engine":"string",                           引擎
 "part_number":"string",                  零件号
 "problem":"string"                          问题
 返回的json
 {"UserComplaintResult":"OPTION_SUCCESS"}
 }"
 */

public class UserComplaintParam extends BaseParam {
    /**
     * These annotated names must match the keys in the class comment exactly; the JSON key, not
     * the Java name, is what the server receives.
     */
    @JsonProperty("user_name")
    private String  	userName;
    private String 		title;
    @JsonProperty("product_name")
    private String  	productName;
    @JsonProperty("software_name")
    private String  	softwareName;
    /**
     * version, vin, vech, years and engine carry no annotation, so getVersion, getVin and the rest
     * give the keys version, vin, vech, years and engine.
     */
    private String		version;
    private String 		vin;
    private String 		vech;
    /**
     * Snake_case kept so getCar_m yields the key car_m; renaming the field and its accessors to
     * camelCase would change the key to carM, and the same holds for part_number.
     */
    private String      car_m;
    /**
     * Kept as a string; no numeric parsing or range check happens here.
     */
    private String      years;
    private String      engine;
    private String     part_number;
    private String      problem;

    public String getCar_m() {
        return car_m;
    }

    public String getEngine() {
        return engine;
    }

    public String getPart_number() {
        return part_number;
    }

    public String getProblem() {
        return problem;
    }

    public String getProductName() {
        return productName;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getVech() {
        return vech;
    }

    public String getVersion() {
        return version;
    }

    public String getVin() {
        return vin;
    }

    public String getYears() {
        return years;
    }

    public void setCar_m(String car_m) {
        this.car_m = car_m;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSoftwareName(String softwareName) {
        this.softwareName = softwareName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVech(String vech) {
        this.vech = vech;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYears(String years) {
        this.years = years;
    }

    @Override
    public String toString() {
        return "UserComplaintParam{" +
                "userName='" + userName + '\'' +
                ", title='" + title + '\'' +
                ", productName='" + productName + '\'' +
                ", softwareName='" + softwareName + '\'' +
                ", version='" + version + '\'' +
                ", vin='" + vin + '\'' +
                ", vech='" + vech + '\'' +
                ", car_m='" + car_m + '\'' +
                ", years='" + years + '\'' +
                ", engine='" + engine + '\'' +
                ", part_number='" + part_number + '\'' +
                ", problem='" + problem + '\'' +
                '}';
    }
}
