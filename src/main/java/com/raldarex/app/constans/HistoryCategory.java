/*
 * Lists the kinds of history records, each tied to the integer code of the same-named LaunchSource
 * constant, so a category and a launch source share one number. The codes are read once when the
 * enum is initialized. getValue exposes a constant's code, and getEntries returns all constants as
 * a Kotlin EnumEntries list.
 */
package com.raldarex.app.constans;

import com.raldarex.app.diag.launch.LaunchSource;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HistoryCategory {
    /**
     * Whether two categories share a code depends only on LaunchSource; nothing here checks that
     * the codes are distinct.
     */
    DIAGNOSE(LaunchSource.DIAGNOSE.getValue()),
    SPECIAL_FUNCTION(LaunchSource.SPECIAL_FUNCTION.getValue()),
    TPMS(LaunchSource.TPMS.getValue()),
    ENERGY(LaunchSource.ENERGY.getValue()),
    CODING(LaunchSource.CODING.getValue()),
    IMMOPROGRAMING(LaunchSource.IMMOPROGRAMING.getValue()),
    EIA_TESTING(LaunchSource.EIA_TESTING.getValue()),
    VIN_DIAGNOSE(LaunchSource.VIN_DIAGNOSE.getValue()),
    VIN_ENERGY(LaunchSource.VIN_ENERGY.getValue()),
    TPMS_OE(LaunchSource.TPMS_OE.getValue()),
    SPEC_TPMS(LaunchSource.SPEC_TPMS.getValue()),
    CHANGE_TIRE_SIZE(LaunchSource.CHANGE_TIRE_SIZE.getValue()),
    SHOP_HISTORY(LaunchSource.SHOP_HISTORY.getValue()),
    TEST_VIEW(LaunchSource.TEST_VIEW.getValue()),
    VIN_IMMOPROGRAMING(LaunchSource.VIN_IMMOPROGRAMING.getValue()),
    BATTERY_PACK(LaunchSource.BATTERY_PACK.getValue()),
    ADAS(LaunchSource.ADAS.getValue()),
    DIAGNOSIS_HISTORY(LaunchSource.DIAGNOSIS_HISTORY.getValue());

    /**
     * Built once from values() at class initialization, so every getEntries call returns this same
     * list instead of the fresh array copy that values() makes on each call.
     */
    private static final EnumEntries<HistoryCategory> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    HistoryCategory(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static EnumEntries<HistoryCategory> getEntries() {
        return $ENTRIES;
    }
}
