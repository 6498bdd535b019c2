// Scaffold twin of another part's class (P7, pending/com/raldarex/app/constans/HistoryCategory.java): signatures only, until the real class lands.
package com.raldarex.app.constans;

public enum HistoryCategory {
    DIAGNOSE(0),
    SPECIAL_FUNCTION(0),
    TPMS(0),
    ENERGY(0),
    CODING(0),
    IMMOPROGRAMING(0),
    EIA_TESTING(0),
    VIN_DIAGNOSE(0),
    VIN_ENERGY(0),
    TPMS_OE(0),
    SPEC_TPMS(0),
    CHANGE_TIRE_SIZE(0),
    SHOP_HISTORY(0),
    TEST_VIEW(0),
    VIN_IMMOPROGRAMING(0),
    BATTERY_PACK(0),
    ADAS(0),
    DIAGNOSIS_HISTORY(0);

    HistoryCategory(int value) {
    }

    public final int getValue() { throw new UnsupportedOperationException(); }
}
