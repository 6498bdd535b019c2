/*
 * Exposes one fixed preference key string through a static field, a static singleton and an
 * instance getter.
 */
package com.raldarex.unit;

public final class PressureKeyHolder {

    public static final String pressureKey;
    public static final PressureKeyHolder instance;

    static {
        pressureKey = "unit_pressure_key";
        instance = new PressureKeyHolder();
    }

    public final String getPressureKey() {
        return pressureKey;
    }
}
