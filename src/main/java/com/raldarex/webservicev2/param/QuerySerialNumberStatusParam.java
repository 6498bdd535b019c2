package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class QuerySerialNumberStatusParam implements Serializable {
    private String serial_number;

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
}
