/*
 * Caches one UnitConverter per unit string for the current target UnitType. The cache is filled
 * from the unit fields of several kinds of diagnosis item lists and read through getConverter.
 * Keys are the lower-cased unit, so units that differ only in case share one converter. Changing
 * the unit type empties the cache, and the next fill call builds converters for the new type. A
 * unit is skipped when it is empty, already cached, or UnitConverter.create returns null for it;
 * in the last case it is tried again on the next fill.
 */
package com.raldarex.app.diag.models;

import android.text.TextUtils;

import com.raldarex.diag.datas.ActTestDiagData;
import com.raldarex.diag.datas.DataStreamBean;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;

import app.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitConverterCache {
    /**
     * Raw map from lower-cased unit string to UnitConverter; getConverter casts values on read.
     */
    public final Map unitCache = new HashMap();
    /**
     * Target system passed to every UnitConverter.create call; the converters in the map were
     * built for this value.
     */
    public UnitType unitType = UnitType.UNKNOWN;

    /**
     * Null is rejected with false and leaves the cache intact; any other value clears the cache,
     * even if it is unchanged.
     */
    public synchronized boolean changeUnit(UnitType u) {
        if (u == null) return false;
        this.unitType = u;
        unitCache.clear();
        Logger.info("UnitHelper", "changeUnit: clear map");
        return true;
    }

    public synchronized void cacheActTestUnits(List infos) {
        if (infos == null) return;

        for (ActTestDiagData.ItemInfo info : (List<ActTestDiagData.ItemInfo>) infos) {
            if (info == null) continue;

            String unit = info.getUnit();
            if (TextUtils.isEmpty(unit)) continue;

            // Example: 'KM/H' followed by 'km/h' both map to the key 'km/h', so the second one is
            // skipped.
            if (unitCache.containsKey(unit.toLowerCase())) continue;

            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    public synchronized void cacheDataStreamUnits(List items) {
        if (items == null) return;

        for (DataStreamDiagData.ItemInfo item : (List<DataStreamDiagData.ItemInfo>) items) {
            if (item == null) continue;

            String unit = item.getUnit();
            if (TextUtils.isEmpty(unit)) continue;

            if (unitCache.containsKey(unit.toLowerCase())) continue;

            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    public synchronized void cacheDataStreamBeanUnits(List beans) {
        if (beans == null) return;

        for (DataStreamBean bean : (List<DataStreamBean>) beans) {
            // The unit sits on the bean's item info, so beans without item info are skipped.
            if (bean == null || bean.getItemInfo() == null) continue;

            String unit = bean.getItemInfo().getUnit();
            if (TextUtils.isEmpty(unit)) continue;

            if (unitCache.containsKey(unit.toLowerCase())) continue;

            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    public synchronized void cacheFreezeFrameUnits(List items) {
        if (items == null) return;

        for (FreezeFrameDiagData.ItemInfo item : (List<FreezeFrameDiagData.ItemInfo>) items) {
            if (item == null) continue;

            String unit = item.getUnit();
            if (TextUtils.isEmpty(unit)) continue;

            if (unitCache.containsKey(unit.toLowerCase())) continue;

            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    /**
     * Expects a non-null item, which is dereferenced without a check.
     */
    public void cacheOBDFunAppUnit(OBDFunAppDiagData.ItemInfo item) {
        String unit = item.getUnit();
        if (TextUtils.isEmpty(unit)) return;

        if (!unitCache.containsKey(unit.toLowerCase())) {
            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    public void cacheOBDFunAppUnits(List items) {
        // Expects a non-null list and returns at once when it is empty; null elements inside the
        // list are skipped.
        if (items.isEmpty()) return;

        for (OBDFunAppDiagData.ItemInfo item : (List<OBDFunAppDiagData.ItemInfo>) items) {
            if (item == null) continue;
            String unit = item.getUnit();
            if (TextUtils.isEmpty(unit)) continue;

            if (unitCache.containsKey(unit.toLowerCase())) continue;

            UnitConverter converter = UnitConverter.create(unit, unitType);
            if (converter != null) {
                unitCache.put(unit.toLowerCase(), converter);
            }
        }
    }

    /**
     * Returns null for an empty unit or one not yet cached; the lookup ignores case because it
     * lower-cases the key the same way the fill methods do.
     */
    public UnitConverter getConverter(String unit){
        if(TextUtils.isEmpty(unit)) return null;
        return (UnitConverter) unitCache.get(unit.toLowerCase());
    }
}
