/*
 * Classifies VCI box names into old- and new-firmware families by exact membership in two fixed
 * lists, and maps a name to a coarse VCIType code. A name found in neither list is neither old nor
 * new firmware.
 */
package com.raldarex.vehicle.hvci;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * VCI盒子列表
 */
public class VCIBox {
    // 旧固件
    public static final String BOX_VCI000 = "VCI000";
    public static final String BOX_VCI001 = "VCI001";
    // 新固件
    public static final String BOX_VCI100 = "VCI100";
    public static final String BOX_VCI200 = "VCI200";
    public static final String BOX_VCIJ2534 = "J2534";

    //新固件
    public static final String BOX_VCI100N19 = "VCI100-N19";
    public static final String BOX_VCI200N19 = "VCI200-N19";

    public static final String BOX_FOX200 = "FOX200";

    public static final String BOX_VCI300 = "VCI300";
    public static final String BOX_FOX200N19 = "FOX200-N19";
    public static final String BOX_I200 = "I200";


    /**
     * Integer codes compared in HVCIRouter, where the 0 of BOX_VCI000 selects the session path;
     * getVCIType never returns STD_J2534.
     */
    public enum VCIType {
        Unknown(-1),
        /**
         * 旧固件
         */
        BOX_VCI000(0),
        /**
         * 新固件
         */
        BOX_VCI100(1),
        STD_J2534(2);

        private final int value;

        VCIType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 旧固件列表
     *
     * @return List<String>
     */
    private static List<String> getOldFirmwareList() {
        // A new list is built on each call; contains relies on String.equals, so the match is
        // case-sensitive and "vci000" is not old firmware.
        String[] oldFirmwareArray = {BOX_VCI000, BOX_VCI001};
        return Arrays.asList(oldFirmwareArray);
    }

    /**
     * 新固件列表
     *
     * @return List<String>
     */
    private static List<String> getNewFirmwareList() {
        String[] newFirmwareArray = {BOX_VCI100, BOX_VCI200, BOX_VCIJ2534, BOX_VCI100N19, BOX_VCI200N19,BOX_FOX200,BOX_VCI300,BOX_FOX200N19,BOX_I200};
        return Arrays.asList(newFirmwareArray);
    }

    /**
     * 判断是否为旧固件
     *
     * @param name 盒子名称
     * @return 是否
     */
    public static boolean isOldFirmware(String name) {
        return getOldFirmwareList().contains(name);
    }

    /**
     * 判断是否为新固件
     *
     * @param name 盒子名称
     * @return 是否
     */
    public static boolean isNewFirmware(String name) {
        return getNewFirmwareList().contains(name);
    }

    /**
     * Empty or null gives Unknown, old-list names give BOX_VCI000, and every other name, listed or
     * not, gives BOX_VCI100, so "XYZ" counts as BOX_VCI100.
     */
    public static VCIType getVCIType(String name) {
        VCIType boxType = VCIType.Unknown;
        if (TextUtils.isEmpty(name)) {
            return boxType;
        }
        if (VCIBox.isOldFirmware(name)) {
            boxType = VCIType.BOX_VCI000;
        } else {
            boxType = VCIType.BOX_VCI100;
        }
        return boxType;
    }
}
