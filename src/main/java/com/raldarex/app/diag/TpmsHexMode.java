/*
 * Maps integer codes to the Hex, Dec and UNKNOW constants; valueOf(int) scans the constants and
 * returns UNKNOW for any unmatched code, such as 5.
 */
package com.raldarex.app.diag;

public enum TpmsHexMode {
    UNKNOW( -1),
    Hex( 0),
    Dec( 1);


    private final int hexMode;

     TpmsHexMode(int hexMode) {
        this.hexMode=hexMode;
    }

    public int getHexMode() {
        return hexMode;
    }


    public static TpmsHexMode valueOf(int hexMode) {
        for (TpmsHexMode tpmsHexMode : values()) {
            if (tpmsHexMode.getHexMode()==hexMode)
                return tpmsHexMode;
        }

        return UNKNOW;
    }
}
