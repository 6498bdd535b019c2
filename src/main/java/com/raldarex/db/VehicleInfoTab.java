/*
 * Holds fixed integer ids for the vehicle list tabs and string codes for the TPMS regions.
 */
package com.raldarex.db;

public final class VehicleInfoTab {

    /**
     * The tab ids run from 0 to 8 with no gaps, so each tab constant is one more than the one
     * before it and ALL is last.
     */
    public static final int COMMONLY_USED = 0;
    public static final int SPECIAL_FUNCTION = 1;
    public static final int AMERICA = 2;
    public static final int ASIA = 3;
    public static final int EUROPE = 4;
    public static final int CHINA = 5;
    public static final int AUSTRALIA = 6;
    public static final int HISTORY = 7;
    public static final int ALL = 8;

    // TPMS各个区域
    public static final String TPMS_AMERICA = "000000000002";
    public static final String TPMS_EUROPE = "000000000003";
    public static final String TPMS_ASIA = "000000000004";
    public static final String TPMS_CHINA = "000000000007";

}
