/*
 * Maps code 0 to C and code 1 to F; valueOf(int) scans values() and returns UNKNOW both for -1 and
 * for any unmatched code, for example valueOf(2).
 */
package com.raldarex.app.diag;

public enum TpmsTemperatureMode {

    UNKNOW(-1),
    C( 0),

    F( 1);

    private final int temperatureMode;

    TpmsTemperatureMode(int temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    public int getTemperatureMode() {
        return temperatureMode;
    }

    public static TpmsTemperatureMode valueOf(int temperatureMode) {
        for (TpmsTemperatureMode tmpTpmsTemperatureMode : values()) {
            if (tmpTpmsTemperatureMode.getTemperatureMode() ==temperatureMode)
                return tmpTpmsTemperatureMode;
        }
        return UNKNOW;
    }
}
