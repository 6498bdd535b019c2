/*
 * Result codes of adapter open calls. valueOf(int) scans the constants linearly and returns
 * Unknown for a code not listed, for example 9.
 */
package com.raldarex.vci.contants;

public enum VCIError {
    Unknown(-1),
    Success(0),
    Failed(1),
    TimeOut(2),
    NoDevice(3),
    NoPermission(4),
    Nonsupport(5);

    private int state;

    VCIError(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Overloads the enum's built-in valueOf(String), taking the numeric code instead of a name.
     */
    public static VCIError valueOf(int state) {
        for (VCIError it : VCIError.values()) {
            if (it.getState() == state) {
                return it;
            }
        }
        return Unknown;
    }
}
