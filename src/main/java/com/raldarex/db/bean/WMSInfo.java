package com.raldarex.db.bean;

/**
 * A workshop management system the reports can be sent to, with this workshop's login there. Stored by WMSInfoDao in "wms_info".
 */
public class WMSInfo {
    private Long id;
    private long wmsId;
    private String name;
    private String method;
    private String workshopId;
    private String code;
    private String nickName;

    public WMSInfo() {
    }

    public WMSInfo(Long id, long wmsId, String name, String method, String workshopId, String code, String nickName) {
        this.id = id;
        this.wmsId = wmsId;
        this.name = name;
        this.method = method;
        this.workshopId = workshopId;
        this.code = code;
        this.nickName = nickName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWmsId() {
        return this.wmsId;
    }

    public void setWmsId(long wmsId) {
        this.wmsId = wmsId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getWorkshopId() {
        return this.workshopId;
    }

    public void setWorkshopId(String workshopId) {
        this.workshopId = workshopId;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
