/*
 * Builds lookup tables for one UnitLanguage: whether a unit name is metric or imperial, which
 * UnitExpression converts it, and what its counterpart is called. The constructor runs one init
 * method per quantity, and each calls registerUnit with a localized metric/imperial pair. A later
 * registration overwrites an earlier one under the same lowercased key. Queries lowercase their
 * argument, so matching ignores case, while the returned counterpart names keep their registered
 * spelling.
 */
package com.raldarex.unit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UnitConversionMap {

    /**
     * Maps a lowercased metric unit name to the UnitExpression that converts it; only registerUnit
     * fills it.
     */
    public final Map metricMap;
    /**
     * Maps a lowercased imperial unit name to its UnitExpression.
     */
    public final Map imperialMap;
    /**
     * Maps a lowercased name from either system to its counterpart name in registered case, for
     * example "kg" to "lb".
     */
    public final Map unitNameMap;

    public UnitLanguage language;

    public UnitConversionMap(UnitLanguage language) {
        this.language = language;
        imperialMap = new HashMap();
        metricMap = new HashMap();
        unitNameMap = new HashMap();
        initSpeed();
        initTemperature();
        initWeightRate();
        initFlowRate();
        initWaterPressureRate();
        // initKpaInHg, initPressure and initKpaPsi share keys. Because initKpaPsi runs last, "kpa"
        // ends up mapped to KPA_2_PSI with counterpart "psi", and "psi" to KPA_2_PSI with
        // counterpart "kPa", while "inHg" still translates to "kPa". Reordering these calls
        // changes those lookups.
        initKpaInHg();
        initPressure();
        initKpaPsi();
        initDistance();
        initMass();
        initVolume();
        initWaterPressure();
        initWeight();
        new StringBuilder().append("unitConvertMap = ").append(unitNameMap);
        new StringBuilder().append("INSTANCE_M = ").append(metricMap);
        new StringBuilder().append("INSTANCE_B = ").append(imperialMap);
    }

    /**
     * Registers several spellings of Celsius and Fahrenheit, all with C_2_F, so each spelling
     * translates to the counterpart of the same style, for example "degC" to "degF".
     */
    public final void initTemperature() {
        registerUnit(UnitExpression.C_2_F, "°C", "°F");
        registerUnit(UnitExpression.C_2_F, "degC", "degF");
        registerUnit(UnitExpression.C_2_F, "℃", "℉");
        registerUnit(UnitExpression.C_2_F, "\u0e10C", "\u0e10F");

    }

    public final void initWeight() {
        // cn and hk get Chinese names, pl, pt, es, jp and fr share "gr", and every other language,
        // including en and de, gets "g". The imperial name is "lbs" in every branch.
        if (language == UnitLanguage.cn|| language == UnitLanguage.hk) {
            registerUnit(UnitExpression.G_2_LBS, "克", "lbs");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.G_2_LBS, "gr", "lbs");
        } else {
            registerUnit(UnitExpression.G_2_LBS, "g", "lbs");
        }
    }


    public final void initWeightRate() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.G_S_2_LB_S, "克/秒", "磅/秒");
        } else {
            registerUnit(UnitExpression.G_S_2_LB_S, "g/s", "lb/s");
        }

    }

    public final void initPressure() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.HPA_2_PSI, "百帕", "磅/平方英寸");
        } else {
            registerUnit(UnitExpression.HPA_2_PSI, "hPa", "psi");
        }

    }

    public final void initMass() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.KG_2_LB, "千克", "磅");
        } else {
            registerUnit(UnitExpression.KG_2_LB, "kg", "lb");
        }
    }

    public final void initFlowRate() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.KG_H_2_LB_MIN, "千克/小时", "磅/分");
        } else {
            registerUnit(UnitExpression.KG_H_2_LB_MIN, "kg/h", "lb/min");
        }

    }

    public final void initDistance() {
        // "km" is the metric key in every branch and never collides with "km/h" from initSpeed,
        // because keys match whole strings.
        if (language == UnitLanguage.it) {
            registerUnit(UnitExpression.KM_2_MILES, "km", "milglia");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.KM_2_MILES, "km", "millas");
        } else {
            registerUnit(UnitExpression.KM_2_MILES, "km", "miles");
        }

    }

    public final void initSpeed() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            // Chinese builds keep "km/h" as the metric name but call the imperial side "miles/h",
            // a key distinct from any distance name.
            registerUnit(UnitExpression.KM_H_2_MPH, "km/h", "miles/h");
        } else {
            registerUnit(UnitExpression.KM_H_2_MPH, "km/h", "mph");
        }
    }


    public final void initKpaInHg() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.KPA_2_INHG, "千帕", "英寸汞柱");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.KPA_2_INHG, "kPa", "pulgHg");
        } else {
            registerUnit(UnitExpression.KPA_2_INHG, "kPa", "inHg");
        }
    }

    public final void initKpaPsi() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.KPA_2_PSI, "千帕", "磅/平方英寸");
        } else {
            registerUnit(UnitExpression.KPA_2_PSI, "kPa", "psi");
        }
    }

    public final void initVolume() {
        // Here cn and hk differ in the gallon name, and it gets its own pair.
        if (language == UnitLanguage.cn) { //cn
            registerUnit(UnitExpression.LITER_2_GALLON, "升", "加仑");
        } else if (language == UnitLanguage.hk) { //hk
            registerUnit(UnitExpression.LITER_2_GALLON, "升", "加侖");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.LITER_2_GALLON, "Litro", "galon");
        } else if (language == UnitLanguage.it) {
            registerUnit(UnitExpression.LITER_2_GALLON, "Litri", "galloni");
        } else {
            registerUnit(UnitExpression.LITER_2_GALLON, "Liter", "gallon");
        }
    }

    public final void initWaterPressure() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.PA_2_INH2O, "帕", "英寸水柱");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.PA_2_INH2O, "Pa", "pulgH2O");
        } else {
            registerUnit(UnitExpression.PA_2_INH2O, "Pa", "inH2o");
        }
    }

    public final void initWaterPressureRate() {
        if (language == UnitLanguage.cn || language == UnitLanguage.hk) {
            registerUnit(UnitExpression.PA_S_2_INH2O_S, "帕/秒", "英寸水柱/秒");
        } else if (language == UnitLanguage.pl || language == UnitLanguage.pt ||
                language == UnitLanguage.es || language == UnitLanguage.jp
                || language == UnitLanguage.fr) {
            registerUnit(UnitExpression.PA_S_2_INH2O_S, "Pa/s", "pulg H2O/s");
        } else {
            registerUnit(UnitExpression.PA_S_2_INH2O_S, "Pa/s", "inH2o/s");
        }
    }


    /** 转符号 */
    public String translateUnit(String unit) {
        // Empty or null input gives "", while a non-empty name that was never registered gives
        // null from the map. For example, "KG" gives "lb" with English names.
        return TextUtils.isEmpty(unit) ? "" : (String) unitNameMap.get(unit.toLowerCase());
    }

    /** 查找换算表达式 */
    public UnitExpression findExpression(String unit) {
        // Metric is checked before imperial, the reverse of the order in
        // UnitConverManager.findSystem. An unregistered or empty unit gives null.
        if (isMetricUnit(unit))
            return (UnitExpression) metricMap.get(unit.toLowerCase());
        if (isImperialUnit(unit))
            return (UnitExpression) imperialMap.get(unit.toLowerCase());
        else
            return null;
    }

    /**
     * Empty or null names never count as registered.
     */
    public boolean isImperialUnit(String unit) {
        return !TextUtils.isEmpty(unit) && imperialMap.containsKey(unit.toLowerCase());
    }

    public boolean isMetricUnit(String unit) {
        return !TextUtils.isEmpty(unit) && metricMap.containsKey(unit.toLowerCase());
    }

    /** 注册并存储数据 */
    public final void registerUnit(UnitExpression unitExpression, String metricUnit, String imperialUnit) {

        // Both names must be non-null because they are lowercased. Storing the keys lowercased
        // lets every lookup ignore case.
        metricMap.put(metricUnit.toLowerCase(), unitExpression);
        imperialMap.put(imperialUnit.toLowerCase(), unitExpression);

        // Keys are lowercased but values keep the caller's spelling, so translating "HPA" with
        // English names returns "psi".
        unitNameMap.put(metricUnit.toLowerCase(), imperialUnit);
        unitNameMap.put(imperialUnit.toLowerCase(), metricUnit);
    }
}
