/*
 * Lists ten tyre attribute constants with no extra data; getEntries returns a Kotlin EnumEntries
 * list built once from values() when the class loads.
 */
package com.raldarex.app.diag;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TyreEnum {
    TYRE_WIDTH, TYRE_WIDTH_RATIO, TYRE_SIZE, TYRE_WEIGHT, TYRE_SPEED_LEVEL, TYRE_MAKE, TYRE_MAKE_DATE, TYRE_MAKE_YEAR, TYRE_TREAD_THICKNESS, TYRE_TREAD_THICKNESS_UNIT;

    public static EnumEntries<TyreEnum> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<TyreEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
