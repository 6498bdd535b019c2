/*
 * Holds one customer's name, vehicle number and phone in public fields, plus an empty-entry flag
 * fixed at construction; static helpers build sample data.
 */
package com.raldarex.app.shop.beans;

import java.util.ArrayList;
import java.util.List;

public class CustomerCardInfo {
    public String name;
    public String vehicleNum;
    public String tel;
    private final boolean isEmpty;

    public CustomerCardInfo() { this.isEmpty = false; }
    public CustomerCardInfo(boolean isEmpty) { this.isEmpty = isEmpty;}

    public static CustomerCardInfo getTestInfo() {
        CustomerCardInfo testInfo = new CustomerCardInfo();
        testInfo.name = "Robin";
        testInfo.vehicleNum = "粤B201808";
        testInfo.tel = "12345678910";
        return testInfo;
    }

    /**
     * Returns ten separate instances, each built by getTestInfo with identical values.
     */
    public static List<CustomerCardInfo> getTestInfoList() {
        List<CustomerCardInfo> testInfoList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            testInfoList.add(getTestInfo());
        }
        return testInfoList;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
