/*
 * Carries a repair station's contact, location and branding details, read and written through
 * plain getters and setters. The JSON annotations map snake_case keys such as shop_name and
 * zip_code onto the m-prefixed fields. The technician and testing time fields are plain properties
 * that sit alongside the station data.
 */
package com.raldarex.app.shop.beans;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 维修站信息
 */
public class RepairStationInfo {
    /**
     * Each annotation sets the JSON key for the field below it, so renaming a field does not
     * change the JSON layout, but changing the annotation text does.
     */
    @JsonProperty("shop_name")
    private String mShopName;
    @JsonProperty("tel")
    private String mTel;
    @JsonProperty("email")
    private String mEmail;
    @JsonProperty("website")
    private String mWebsite;
    @JsonProperty("zip_code")
    private String mZipCode;
    @JsonProperty("fax")
    private String mFax;
    @JsonProperty("province")
    private String mProvince;
    @JsonProperty("city")
    private String mCity;
    @JsonProperty("address")
    private String mAddress;
    @JsonProperty("record_info")
    private String mRecordInfo;
    @JsonProperty("slogan")
    private String mSlogan;
    /**
     * These two fields carry no explicit JSON name, unlike every field above.
     */
    private String technician;
    private String testingTime;

    public String getAddress() { return mAddress; }

    public String getCity() { return mCity; }

    public String getEmail() { return mEmail; }

    public String getFax() { return mFax; }

    public String getProvince() { return mProvince; }

    public String getRecordInfo() { return mRecordInfo; }

    public String getShopName() { return mShopName; }

    public String getSlogan() { return mSlogan; }

    public String getTechnician() { return technician; }

    public String getTel() { return mTel; }

    public String getTestingTime() { return testingTime; }

    public String getWebsite() { return mWebsite; }

    public String getZipCode() { return mZipCode; }

    public void setAddress(String address) { mAddress = address; }

    public void setCity(String city) { mCity = city; }

    public void setEmail(String email) { mEmail = email; }

    public void setFax(String fax) { mFax = fax; }

    public void setProvince(String province) { mProvince = province; }

    public void setRecordInfo(String recordInfo) { mRecordInfo = recordInfo; }

    public void setShopName(String shopName) { mShopName = shopName; }

    /**
     * The parameter has the same name as the field, so the assignment needs this.
     */
    public void setSlogan(String mSlogan) { this.mSlogan = mSlogan; }

    public void setTechnician(String technician) { this.technician = technician; }

    public void setTel(String tel) { mTel = tel; }

    public void setTestingTime(String testingTime) { this.testingTime = testingTime; }

    public void setWebsite(String website) { mWebsite = website; }

    public void setZipCode(String zipCode) { mZipCode = zipCode; }
}
