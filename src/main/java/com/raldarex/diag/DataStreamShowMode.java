/*
 * Maps an integer display-mode code to DIGIT (0) or AXIS (1); init falls back to DIGIT for any
 * other value, and getValue returns the code.
 */
package com.raldarex.diag;

import java.io.Serializable;

public enum DataStreamShowMode implements Serializable {
    DIGIT(0), AXIS(1);

    private final int value;

    DataStreamShowMode(int val) {
        value = val;
    }

    public static DataStreamShowMode init(int val) {
        if (val == 0) {
            return DIGIT;
        } else if (val == 1) {
            return AXIS;
        }
        return DIGIT;
    }

    public final int getValue() {
        return value;
    }
}
