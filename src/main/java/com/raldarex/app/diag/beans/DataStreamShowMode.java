/*
 * Two display modes for a data stream, each tied to an int for storage.
 */
package com.raldarex.app.diag.beans;

public enum DataStreamShowMode {
    DIGIT(0),
    AXIS(1);
    private final int value;

    DataStreamShowMode(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 1, e.g. 7, falls back to DIGIT.
     */
    public static DataStreamShowMode init(int value) {
        if (value == 0) {
            return DIGIT;
        }
        if (value == 1) {
            return AXIS;
        }
        return DIGIT;
    }

    public final int getValue() {
        return value;
    }
}
