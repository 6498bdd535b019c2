/*
 * Orders VehicleInfoExtra entries for a vehicle list, choosing between name order and usage order
 * on each comparison from the LOAD_VEHICLE_SORT value in KvStore. Both orders first put DEMO, then
 * the OBD-type ids EOBD, DIESEL_OBD and OBFCM, ahead of everything else. After that, name order
 * compares keys and then vehicle ids, while usage order compares use count, then last use date,
 * then the locale-collated vehicle text.
 */
package com.raldarex.db;

import com.raldarex.db.bean.VehicleInfoExtra;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.storage.KvStore;

public final class VehicleInfoComparator implements Comparator<VehicleInfoExtra> {
    /**
     * Built from the given locale, or from the default locale when locale is null; it is used only
     * for the final name tie-break in compareOther.
     */
    private final Collator collator;

    public VehicleInfoComparator(Locale locale) {
        this.collator = locale == null ? Collator.getInstance() : Collator.getInstance(locale);
    }

    @Override
    public int compare(VehicleInfoExtra l, VehicleInfoExtra r) {
        // Read on every call; any stored value other than USE's falls back to name order.
        int loadVehicleSort = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort());
        if (VehicleLoadSort.LETTER.getSort() == loadVehicleSort) {
            //按名称排序 demo和obd排在很前面
            return compareName(l, r);
        } else if (VehicleLoadSort.USE.getSort() == loadVehicleSort) {
            //按使用率排序
            return compareOther(l, r);
        } else
            return compareName(l, r);
    }

    /**
     * 常用车型排序(这个方法暂时没用)
     */
    private int compareCommonUsed(VehicleInfoExtra l, VehicleInfoExtra r) {
        // A higher use count sorts first; with equal counts, the later last use date sorts first.
        if (l == null || r == null)
            return 0;
        long useResult = l.getUseCount() - r.getUseCount();
        if (useResult == 0) {
            //使用次数相同的按照使用日期排序
            useResult = l.getLastUseDate() - r.getLastUseDate();
            return useResult <= 0 ? 1 : -1;
        } else {
            return useResult <= 0 ? 1 : -1;
        }
    }

    /**
     * 按名称排序
     */
    private int compareName(VehicleInfoExtra l, VehicleInfoExtra r) {
        // A null entry compares equal to anything. OBD-type ids beat non-OBD ids in either
        // position: l=EOBD, r=BMW reaches the EOBD branch and returns -1, while l=BMW, r=OBFCM
        // returns 1.
        if (l == null || r == null)
            return 0;
        //演示车型和OBD类车型排在前面
        if ("DEMO".equals(l.getVehicleId()))
            return -1;
        else if ("DEMO".equals(r.getVehicleId()) || (isObdType(r) && !isObdType(l)))
            return 1;
        else if (isObdType(l) && isObdType(r))
            return l.getVehicleId().compareTo(r.getVehicleId());
        else if ("EOBD".equals(l.getVehicleId()))
            return -1;
        else if ("DIESEL_OBD".equals(l.getVehicleId()))
            return -1;
        else if ("OBFCM".equals(l.getVehicleId()))
            return -1;

        // Ordinary entries order by key, and equal keys fall back to vehicle id; for example, two
        // entries with the same key compare by their ids.
        final long textResult = l.getKey().compareTo(r.getKey());
        //对应的key一致再对比车型ID
        if (textResult == 0) {
            return l.getVehicleId().compareTo(r.getVehicleId());
        } else {
            return (int) textResult;
        }
    }

    /**
     * 其他排序
     */
    private int compareOther(VehicleInfoExtra l, VehicleInfoExtra r) {
        // Applies the same DEMO and OBD-type prefix rules as compareName before looking at usage.
        if (l == null || r == null)
            return 0;
        //演示车型和OBD类车型排在前面
        if ("DEMO".equals(l.getVehicleId()))
            return -1;
        else if ("DEMO".equals(r.getVehicleId()) || (isObdType(r) && !isObdType(l)))
            return 1;
        else if (isObdType(l) && isObdType(r))
            return l.getVehicleId().compareTo(r.getVehicleId());
        else if ("EOBD".equals(l.getVehicleId()))
            return -1;
        else if ("DIESEL_OBD".equals(l.getVehicleId()))
            return -1;
        else if ("OBFCM".equals(l.getVehicleId()))
            return -1;

        //使用率排序
        long useResult = l.getUseCount() - r.getUseCount();
        // A larger use count goes first: counts 5 and 3 give useResult 2, which returns -1 and
        // places l ahead.
        if (useResult == 0) {
            //使用次数相同的按照使用日期排序
            useResult = l.getLastUseDate() - r.getLastUseDate();
            //支持按名称排序
            if (useResult == 0) {
                String rName = r.getVehicleText(), lName = l.getVehicleText();
                // A null name sorts first; both null return 0.
                if (lName == null || rName == null) {
                    return lName == null ? (rName == null ? 0 : -1) : 1;
                }
                // Names are compared with the locale collator; equal names return 0.
                return collator.getCollationKey(lName)
                        .compareTo(collator.getCollationKey(rName));
            }
            // With equal counts, the larger (more recent) last use date goes first, and only fully
            // tied entries reach the collator.
            return useResult <= 0 ? 1 : -1;
        } else {
            return useResult <= 0 ? 1 : -1;
        }
    }

    /**
     * Expects a non-null v; both callers check for null before reaching it.
     */
    private static boolean isObdType(VehicleInfoExtra v) {
        String id = v.getVehicleId();
        return "EOBD".equals(id) || "DIESEL_OBD".equals(id) || "OBFCM".equals(id);
    }
}
