/*
 * Maps transport kinds to integer type codes that serve as adapter indexes. find turns a code back
 * into a constant and returns UNKNOWN for any code not listed.
 */
package com.raldarex.vci.contants;

public enum COMMUNICATION_TYPE {

    UNKNOWN(-1),
    BLUETOOTH(0),
    SERIAL_PORT(1),
    USB(2),
    NETWORK(3),
    BLUETOOTH_LE(4),
    TPMS(5);

    private final int type;

    COMMUNICATION_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static COMMUNICATION_TYPE find(int type) {
        for (COMMUNICATION_TYPE item : values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
