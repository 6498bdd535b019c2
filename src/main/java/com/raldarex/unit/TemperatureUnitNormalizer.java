package com.raldarex.unit;

/**
 * Maps degC/degF to °C/°F; any other string is returned unchanged
 */
public abstract class TemperatureUnitNormalizer {

    /**
     * Normalize temperature unit string to standard °C/°F format
     * @param unit Input unit string
     * @return Normalized unit string
     */
    public static String normalizeTemperatureUnit(String unit) {
        String normalized = unit;
        if ("degC".equals(normalized)) {
            normalized = "\u00b0C";
        } else if ("degF".equals(normalized)) {
            normalized = "\u00b0F";
        }
        return normalized;
    }
}
