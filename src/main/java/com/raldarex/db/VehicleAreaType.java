/*
 * Long codes for where a vehicle appears in the menu: -1 hides it, 0 marks shared entries, 1 marks
 * special functions, and 2 to 5 mark regional groups.
 */
package com.raldarex.db;

public final class VehicleAreaType {

    /**
     * 不在菜单显示
     */
    public static final long INVISIBLE = -1L;

    /**
     * 公共车型
     */
    public static final long PUBLIC = 0L;
    /**
     * 特殊功能
     */
    public static final long SPECIAL_FUNCTION = 1L;
    /**
     * 美规车
     */
    public static final long AMERICA = 2L;
    /**
     * 亚洲车
     */
    public static final long ASIA = 3L;
    /**
     * 欧洲车
     */
    public static final long EUROPE = 4L;

    /**
     * 中国车
     */
    public static final long CHINA = 5L;
}
