package com.raldarex.app.shop.beans;

/**
 * The workshop's own details, kept as JSON in the workshop-info file.
 */
public class WorkshopInfoBean {
    private String url;
    private String name;
    private String zipCode;
    private String address;
    private String city;
    private String state;
    private String managerName;
    private String email;
    private String tel;
    private String fax;
    private String website;
    private String slogan;
    private String remark;

    public WorkshopInfoBean() {
    }

    public WorkshopInfoBean(String url, String name, String zipCode, String address, String city,
                            String state, String managerName, String email, String tel, String fax,
                            String website, String slogan, String remark) {
        this.url = url;
        this.name = name;
        this.zipCode = zipCode;
        this.address = address;
        this.city = city;
        this.state = state;
        this.managerName = managerName;
        this.email = email;
        this.tel = tel;
        this.fax = fax;
        this.website = website;
        this.slogan = slogan;
        this.remark = remark;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getManagerName() { return managerName; }
    public void setManagerName(String managerName) { this.managerName = managerName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    public String getSlogan() { return slogan; }
    public void setSlogan(String slogan) { this.slogan = slogan; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
