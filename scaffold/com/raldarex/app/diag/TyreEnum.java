// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag;

public enum TyreEnum {
    TYRE_WIDTH, TYRE_WIDTH_RATIO, TYRE_SIZE, TYRE_WEIGHT, TYRE_SPEED_LEVEL, TYRE_MAKE, TYRE_MAKE_DATE, TYRE_MAKE_YEAR, TYRE_TREAD_THICKNESS, TYRE_TREAD_THICKNESS_UNIT
}
