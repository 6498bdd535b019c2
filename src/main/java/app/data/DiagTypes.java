/*
 * Holds static tables of diagnostic function tags, filled once when the class loads.
 * supportedTypes maps each supported tag to itself, and extendedTypes and resetTypes are fixed
 * lists whose tags all appear in it too. isSupported and isExtended answer exact, case-sensitive
 * lookups against them.
 */
package app.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class DiagTypes {
    /**
     * Each value equals its key, so only a key's presence matters. The 56 entries stay under the
     * resize threshold of 96 that a capacity of 128 gives at the default load factor of 0.75, so
     * filling the map never rehashes.
     */
    public static final HashMap supportedTypes = new HashMap<>(128);
    /**
     * Arrays.asList lists are fixed-size: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List extendedTypes;
    /**
     * No method here reads this list; it is reached only through the public field and holds 12
     * tags.
     */
    public static final List resetTypes;

    static {
        supportedTypes.put("BRT", "BRT");
        supportedTypes.put("CVT", "CVT");
        supportedTypes.put("EPB", "EPB");
        supportedTypes.put("TPMS", "TPMS");
        supportedTypes.put("TPS", "TPS");
        supportedTypes.put("GEARLEARN", "GEARLEARN");
        supportedTypes.put("ODOMETER", "ODOMETER");
        supportedTypes.put("OILRESET", "OILRESET");
        supportedTypes.put("DPF", "DPF");

        supportedTypes.put("SAS", "SAS");
        supportedTypes.put("INJECTOR", "INJECTOR");
        supportedTypes.put("BLEEDING", "BLEEDING");
        supportedTypes.put("IMMOBILIZER", "IMMOBILIZER");
        supportedTypes.put("PFP", "PFP");

        supportedTypes.put("AFA", "AFA");
        supportedTypes.put("SEATMATCH", "SEATMATCH");
        supportedTypes.put("CLUTH", "CLUTH");
        supportedTypes.put("SUSPENSION", "SUSPENSION");
        supportedTypes.put("WINDOWSDOOR", "WINDOWSDOOR");
        supportedTypes.put("LANG_CHANGE", "LANG_CHANGE");
        supportedTypes.put("HEADLAMP", "HEADLAMP");

        supportedTypes.put("CHANGE_TIRE_SIZE", "CHANGE_TIRE_SIZE");
        supportedTypes.put("TRANSMISSION_ADAPTION", "TRANSMISSION_ADAPTION");
        supportedTypes.put("AIRBAG_RESET", "AIRBAG_RESET");
        supportedTypes.put("TURBO", "TURBO");
        supportedTypes.put("EVAPTEST", "EVAPTEST");

        supportedTypes.put("TCMOIL", "TCMOIL");
        supportedTypes.put("TPMSPROGRAM", "TPMSPROGRAM");
        supportedTypes.put("EGRRESET", "EGRRESET");
        supportedTypes.put("OSTEST", "OSTEST");

        supportedTypes.put("POWERBALANCE", "POWERBALANCE");
        supportedTypes.put("LIMIT", "LIMIT");
        supportedTypes.put("FUELPRESSURE", "FUELPRESSURE");
        supportedTypes.put("GSENSOR", "GSENSOR");
        supportedTypes.put("OPDSINIT", "OPDSINIT");
        supportedTypes.put("ODSINIT", "ODSINIT");

        supportedTypes.put("VEHICLEEV", "VEHICLEEV");
        supportedTypes.put("IMMOPROGRAM", "IMMOPROGRAM");
        supportedTypes.put("CODING", "CODING");
        supportedTypes.put("INSTRUMENT", "INSTRUMENT");

        // Lookups are exact strings, so TPMS_OE and TPMS are separate entries.
        supportedTypes.put("TPMS_OE", "TPMS_OE");

        supportedTypes.put("EDR", "EDR");
        supportedTypes.put("GPF", "GPF");
        supportedTypes.put("ADBLUE", "ADBLUE");
        supportedTypes.put("NOXSENSORRESET", "NOXSENSORRESET");
        supportedTypes.put("FRMRESET", "FRMRESET");
        supportedTypes.put("TRANSPORTMODE", "TRANSPORTMODE");
        supportedTypes.put("HVBATTERY", "HVBATTERY");
        supportedTypes.put("ACLEARN", "ACLEARN");
        supportedTypes.put("RAINLIGHTSENSOR", "RAINLIGHTSENSOR");
        supportedTypes.put("AUTOSTARTSTOP", "AUTOSTARTSTOP");
        supportedTypes.put("ACC", "ACC");
        supportedTypes.put("VIN", "VIN");

        supportedTypes.put("HVAC", "HVAC");
        supportedTypes.put("BATTERY_PACK", "BATTERY_PACK");
        supportedTypes.put("ADAS", "ADAS");
        // Every extended tag is also a key in supportedTypes, so isExtended true implies
        // isSupported true.
        extendedTypes = Arrays.asList("VEHICLEEV", "CODING", "ADAS");

        resetTypes = Arrays.asList("OILRESET", "TPS", "EPB", "SAS", "BRT", "BLEEDING", "TPMS",
                "DPF", "GEARLEARN", "CVT", "AIRBAG_RESET", "INJECTOR");// 12:INJECTOR
    }

    /**
     * Determine if the given command type (DiagType) is supported.
     *
     * @param tag A unique command label.
     * @return Return true if the given command type is supported or false if not.
     */
    public static boolean isSupported(String tag) {
        // get returns null both for an absent tag and for a null tag, since HashMap accepts null
        // keys, so isSupported(null) is false.
        return supportedTypes.get(tag) != null;
    }

    /**
     * Determine if the current command type is extension type.
     *
     * @param tag A unique command label.
     * @return Return true if the given command type is an extension type, otherwise false
     * is returned.
     */
    public static boolean isExtended(String tag) {
        // contains compares with equals; no element is null, so a null tag gives false.
        return extendedTypes.contains(tag);
    }
}
