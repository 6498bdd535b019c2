package parser;

import com.raldarex.unit.PressureUnitStore;
import com.raldarex.unit.UnitExpression;

import match.UnitMatch;

import java.util.Locale;

/**
 * Recognises a pressure unit (kPa, hPa, bar, mbar, psi, inHg) and converts it to the pressure unit
 * the user chose (PressureUnitStore) through the UnitExpression *_NEW pairs; kPa and hPa go through
 * the Pa pairs and mbar through the bar pairs, scaled by the factor.
 */
public class UnitParser implements UnitMatch {

    private UnitExpression expression;
    private String unit;
    private double factor = 1;

    public void parse(String sourceUnit) {
        expression = null;
        unit = null;
        factor = 1;
        if (sourceUnit == null) {
            return;
        }
        String base;
        switch (sourceUnit.trim().toLowerCase(Locale.ENGLISH)) {
            case "kpa": base = "PA"; factor = 1000; break;
            case "hpa": base = "PA"; factor = 100; break;
            case "bar": base = "BAR"; break;
            case "mbar": base = "BAR"; factor = 0.001; break;
            case "psi": base = "PSI"; break;
            case "inhg": base = "INHG"; break;
            default: return;
        }
        unit = PressureUnitStore.INSTANCE.getPressure().name();
        expression = UnitExpression.valueOf(base + "_2_" + unit.toUpperCase(Locale.ENGLISH) + "_NEW");
    }

    @Override
    public boolean isValid() {
        return expression != null;
    }

    @Override
    public UnitExpression getExpression() {
        return expression;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public double getFactor() {
        return factor;
    }
}
