/*
 * Lists the places a diagnosis session can be started from, each tied to a fixed int code that
 * getValue returns. The codes run from 0 to 19 in declaration order. ENTRIES wraps values() once,
 * at class load, as Kotlin EnumEntries, and getEntries returns that single instance.
 */
package com.raldarex.app.diag.launch;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LaunchSource {
    DIAGNOSE(0),

    SPECIAL_FUNCTION(1),

    TPMS(2),

    ENERGY(3),

    CODING(4),

    IMMOPROGRAMING(5),

    EIA_TESTING(6),

    VIN_DIAGNOSE(7),

    VIN_ENERGY(8),

    TPMS_OE(9),

    SPEC_TPMS(10),

    CHANGE_TIRE_SIZE(11),

    SHOP_HISTORY(12),

    TEST_VIEW(13),

    VIN_IMMOPROGRAMING(14),

    BATTERY_PACK(15),

    ADAS(16),

    DIAGNOSIS_HISTORY(17),

    TEST_SENSOR_INFORMATION_QUERY(18),

    TEST_KEY_FREQUENCY_DETECTION(19);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    LaunchSource(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
