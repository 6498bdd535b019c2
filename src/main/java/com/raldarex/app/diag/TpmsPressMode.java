/*
 * Maps codes 0 to 2 to Kpa, Bar and Psi; valueOf(int) does a linear search and falls back to
 * UNKNOW, so valueOf(3) yields UNKNOW.
 */
package com.raldarex.app.diag;

public enum TpmsPressMode {
    UNKNOW(-1),
    Kpa( 0),
    Bar( 1),
    Psi( 2);

    private final int pressMode;

    TpmsPressMode(int pressMode) {
        this.pressMode = pressMode;
    }

    public int getPressMode() {
        return pressMode;
    }

    public static TpmsPressMode valueOf(int pressMode) {
        for (TpmsPressMode tpmsPressMode : values()) {
            if (tpmsPressMode.getPressMode() ==pressMode)
                return tpmsPressMode;
        }
        return UNKNOW;
    }
}
