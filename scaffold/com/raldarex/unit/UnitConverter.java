// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.unit;

public class UnitConverter {
    public static UnitConverter create(String unit, UnitType type) {
        return null;
    }

    public String getDisplayUnit() {
        return null;
    }

    public String convertText(String value) {
        return value;
    }
}
