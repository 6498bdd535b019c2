/*
 * Enumerates system groups, each tied to a fixed integer code read through getValue, and exposes
 * the constants as a Kotlin EnumEntries list built once from values().
 */
package com.raldarex.app.diag;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CTAutoScanEnum {
    Unknown(-1),
    PowerSystem(0),
    ChassisSystem(1),
    BodySystem(2),
    EntertainmentSystem(3),
    OtherControlSystems(65535);

    private static final EnumEntries<CTAutoScanEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    CTAutoScanEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<CTAutoScanEnum> getEntries() {
        return $ENTRIES;
    }
}
