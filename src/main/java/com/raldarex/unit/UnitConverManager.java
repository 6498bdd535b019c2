/*
 * Enum singleton that wraps a language-specific UnitConversionMap and answers three queries: a
 * unit's system, its conversion expression and its counterpart name. A valid UnitMatch can supply
 * the expression and name before the map is consulted. createUnitMap must run first, or the map
 * lookups throw from checkInitMap. It also stores metric as the unit type when no type has been
 * saved yet.
 */
package com.raldarex.unit;

import android.text.TextUtils;

import match.UnitMatch;
import app.storage.KvStore;

public enum UnitConverManager {

    INSTANCE;

    private final static String TAG = "UnitConverManager";
    private UnitConversionMap unitPairMap = null;

    /**
     * You should call this method first，pass a language string , eg: en,cn,
     * pay attention to the upper case
     */
    public void createUnitMap(String language) {
        // An unrecognised code such as "CN" builds the map with English names.
        this.unitPairMap = new UnitConversionMap(UnitLanguage.findValue(language));

        // 未设置单位类型时默认存入公制
        if (KvStore.getKv().getInt("UNIT_TYPE", UnitType.UNKNOWN.getValue()) == UnitType.UNKNOWN.getValue()) {
            KvStore.getKv().putInt("UNIT_TYPE", UnitType.METRIC.getValue());
        }
    }

    /**
     * 判断当前单位的类型
     */
    public UnitType findSystem(String unit) {
        checkInitMap();
        if (!TextUtils.isEmpty(unit)) {
            // Imperial is tested first, so a name registered on both sides counts as BRITISH.
            // Empty input skips both tests and yields UNKNOWN, but the map must still exist.
            if (unitPairMap.isImperialUnit(unit)) {
                return UnitType.BRITISH;
            } else if (unitPairMap.isMetricUnit(unit)) {
                return UnitType.METRIC;
            }
        }
        return UnitType.UNKNOWN;
    }

    public UnitExpression findExpression(UnitMatch match, String unit) {
        // A valid match that supplies an expression wins, and in that case the map is never
        // touched.
        if (match != null && match.isValid() && match.getExpression() != null) {
            return match.getExpression();
        }

        checkInitMap();
        UnitExpression unitExpression = unitPairMap.findExpression(unit);
        new StringBuilder().append("findExpression: ").append(unitExpression).append(",unit=").append(unit);
        return unitExpression;
    }


    public String findUnit(UnitMatch match, String unit) {

        if ( match != null && match.isValid()) {
            String matchUnit =  match.getUnit();
            if (matchUnit != null) {
                return matchUnit;
            }
        }

        checkInitMap();
        // Returns the opposite system's name; for example, "kg" gives "lb" with the English map.
        return unitPairMap.translateUnit(unit);
    }

    private void checkInitMap() {
        if (unitPairMap == null) {
            throw new RuntimeException("you should call #createUnitMap(UnitLanguage) first!");
        }
    }
}
