/*
 * Orders VehicleSoftInfo entries, reading the ordering mode from the KvStore on every comparison.
 * In both modes, DEMO, EOBD, DIESEL_OBD and OBFCM are pinned in that order ahead of all other ids.
 * Letter mode then orders by plain key order. Use mode orders by higher use frequency first, then
 * more recent last use, then key in locale collation order.
 */
package com.raldarex.db;

import app.storage.KvStore;

import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class VehicleSoftInfoComparator implements Comparator<VehicleSoftInfo> {
    /**
     * Built once from the given locale, or from the default locale when that is null. It is used
     * only for the key tie-break in use mode.
     */
    private final Collator collator;

    public VehicleSoftInfoComparator(Locale locale) {
        if (locale == null) {
            collator = Collator.getInstance();
        } else {
            collator = Collator.getInstance(locale);
        }
    }

    private int compareCommonUsed(VehicleInfoExtra e1, VehicleInfoExtra e2) {
        if (e1 == null || e2 == null) {
            return 0;
        }
        long m1 = e1.getUseCount() - e2.getUseCount();
        if (m1 != 0) {
            return m1 > 0 ? -1 : 1;
        } else {
            m1 = e1.getLastUseDate() - e2.getLastUseDate();
            return m1 > 0 ? -1 : 1;
        }
    }

    /**
     * Lower ranks sort first. Any other id, including null, gets rank 4; for example, EOBD (1)
     * versus a brand id (4) puts EOBD first.
     */
    private static int pinRank(String id) {
        if ("DEMO".equals(id)) {
            return 0;
        }
        if ("EOBD".equals(id)) {
            return 1;
        }
        if ("DIESEL_OBD".equals(id)) {
            return 2;
        }
        if ("OBFCM".equals(id)) {
            return 3;
        }
        return 4;
    }

    private int compareName(VehicleSoftInfo e1, VehicleSoftInfo e2) {
        if (e1 == null || e2 == null) {
            return 0;
        }

        long c;
        if ("DEMO".equals(e1.getVehicleId())) {
            return -1;
        }

        if (pinRank(e1.getVehicleId()) != pinRank(e2.getVehicleId())) {
            return pinRank(e1.getVehicleId()) < pinRank(e2.getVehicleId()) ? -1 : 1;
        }

        if ("EOBD".equals(e1.getVehicleId())) {
            return -1;
        }

        if ("DIESEL_OBD".equals(e1.getVehicleId())) {
            return -1;
        }

        if ("OBFCM".equals(e1.getVehicleId())) {
            return -1;
        }

        // Plain String order, which is case-sensitive and not locale-aware. Both keys must be
        // non-null here.
        c = e1.getKey().compareTo(e2.getKey());
        return (int) c;
    }

    private int compareOther(VehicleSoftInfo e1, VehicleSoftInfo e2) {
        if (e1 == null || e2 == null) {
            return 0;
        }

        long c;
        if ("DEMO".equals(e1.getVehicleId())) {
            return -1;
        }

        if (pinRank(e1.getVehicleId()) != pinRank(e2.getVehicleId())) {
            return pinRank(e1.getVehicleId()) < pinRank(e2.getVehicleId()) ? -1 : 1;
        }

        if ("EOBD".equals(e1.getVehicleId())) {
            return -1;
        }

        if ("DIESEL_OBD".equals(e1.getVehicleId())) {
            return -1;
        }

        if ("OBFCM".equals(e1.getVehicleId())) {
            return -1;
        }

        // The larger value sorts first. For example, frequencies 5 and 3 give c = 2, which returns
        // -1, so e1 comes first. A later last-use date wins the same way.
        c = e1.getUseFrequency() - e2.getUseFrequency();
        if (c == 0) {
            c = e1.getLastUseDate() - e2.getLastUseDate();
        }
        if (c == 0) {
            String key2 = e2.getKey();
            String key1 = e1.getKey();
            if (key1 != null && key2 != null) {
                // The keys are swapped here and the result is negated below, so keys end up in
                // ascending collation order.
                c = collator.getCollationKey(key2).compareTo(collator.getCollationKey(key1));
            } else if (key1 == null) {
                c = key2 == null ? 0 : 1;
            } else if (key2 == null) {
                c = -1;
            }
        }

        // Equal entries return 0.
        return c > 0 ? -1 : c < 0 ? 1 : 0;
    }

    @Override
    public int compare(VehicleSoftInfo e1, VehicleSoftInfo e2) {
        // The mode is read on every call, so changing the stored value changes the order in the
        // next sort. An unknown value falls back to letter order.
        int loadSort = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort());
        if(VehicleLoadSort.LETTER.getSort() == loadSort){
           return compareName(e1,e2);
        }else if(VehicleLoadSort.USE.getSort() == loadSort) {
           return compareOther(e1,e2);
        }else{
            return compareName(e1,e2);
        }
    }
}
