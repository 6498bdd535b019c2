package com.raldarex.unit;

/**
 * The int values are what gets stored under UNIT_TYPE.
 */
public enum UnitType {

    UNKNOWN(-1),
    METRIC(0), // 公制
    BRITISH(1); // 英制

    private final int value;

    UnitType(int value) {
        this.value = value;
    }

    // find the corresponding UnitType object according to the given int value
    public static final UnitType init(int type) {

        if (type == 0) {
            return UnitType.METRIC;
        }

        if (type == 1) {
            return UnitType.BRITISH;
        }

        return UnitType.UNKNOWN;

    }

    public final int getValue() {
        return value;
    }
}
