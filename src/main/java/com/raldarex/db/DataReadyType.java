/*
 * Maps the integer codes 0 to 2 to data-ready kinds.
 */
package com.raldarex.db;

public enum DataReadyType {
    VEHICLES_DATA_TYPE(0),
    SPECIAL_FUNCTIONS_DATA_TYPE(1),
    SPECIAL_FUNCTION_VEHICLES_DATAT_YPE(2);
    private final int type;

    DataReadyType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans values() for a matching code; an unknown code such as 7 returns VEHICLES_DATA_TYPE.
     */
    public static DataReadyType valueOf(int value) {
        for (DataReadyType type : values()) {
            if (type.getType() == value) {
                return type;
            }
        }
        return VEHICLES_DATA_TYPE;
    }
}
