/*
 * Maps the int codes 0 to 3 to use-frequency categories, with NORMAL as the fallback.
 */
package com.raldarex.db.usefrequency;

/**
 * 功能介绍：频次类型
 */
public enum UseFrequencyType {
    NORMAL(0),
    /**
     * 特殊功能模块
     */
    SPECIAL_FUNCTION(1),
    /**
     * 特殊功能车型
     */
    SPECIAL_FUNCTION_VEHICLE(2),
    /**
     * TPMS
     */
    TPMS(3),;

    private final int useFrequencyType;

    UseFrequencyType(int useFrequencyType) {
        this.useFrequencyType = useFrequencyType;
    }

    public int getUseFrequencyType() {
        return useFrequencyType;
    }

    /**
     * 根据type获取频次类型，未匹配时返回NORMAL
     */
    public static UseFrequencyType valueOf(int type) {
        // Linear search over the constants: valueOf(3) gives TPMS, while valueOf(7) or a negative
        // code gives NORMAL.
        UseFrequencyType[] values = values();

        for (UseFrequencyType value : values) {
            if (value.getUseFrequencyType() == type) {
                return value;
            }
        }
        return NORMAL;
    }
}
