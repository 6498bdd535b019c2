package com.raldarex.app.shop.beans;

/**
 * A repair customer as the edit list shows it: one header item (type 1) with the person and one
 * item per vehicle, each kept in the list as JSON.
 */
public class RepairUserBean {

    public static class RepairUserItem {
        private int type;
        private String firstName;
        private String lastName;
        private String address;
        private String url;
        private String email;
        private String tel;
        private String remark;
        private String plateNumber;
        private String brand;
        private String model;
        private String color;
        private String year;
        private String vin;
        private String record;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getFirstName() { return firstName; }
        public void setFirstName(String firstName) { this.firstName = firstName; }
        public String getLastName() { return lastName; }
        public void setLastName(String lastName) { this.lastName = lastName; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getTel() { return tel; }
        public void setTel(String tel) { this.tel = tel; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
        public String getPlateNumber() { return plateNumber; }
        public void setPlateNumber(String plateNumber) { this.plateNumber = plateNumber; }
        public String getBrand() { return brand; }
        public void setBrand(String brand) { this.brand = brand; }
        public String getModel() { return model; }
        public void setModel(String model) { this.model = model; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public String getYear() { return year; }
        public void setYear(String year) { this.year = year; }
        public String getVin() { return vin; }
        public void setVin(String vin) { this.vin = vin; }
        public String getRecord() { return record; }
        public void setRecord(String record) { this.record = record; }
    }
}
