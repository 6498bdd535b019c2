/*
 * Converts numeric text from a source unit to a target unit system. create first tries UnitParser
 * on the unit string and otherwise relies on UnitConverManager's maps, then records the display
 * unit and the UnitExpression. convertText and convertTextWithFormat check the text with
 * NumberUtils and pass it to convertValue.
 */
package com.raldarex.unit;

import android.text.TextUtils;

import app.log.Logger;

import parser.UnitParser;
import match.UnitMatch;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UnitConverter {

    /**
     * Shared formatter that keeps at most three fraction digits and a dot separator whatever the
     * device locale; for example, 2.20462 becomes "2.205".
     */
    public static final DecimalFormat decimalFormat =
            new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));


    public UnitExpression expression;
    public UnitType unitType;
    public String displayUnit;
    public String sourceUnit;
    public UnitMatch converter;
    public UnitParser unitParser = new UnitParser();

    public static UnitConverter create(String unit, UnitType unitType) {
        // An unknown target system makes conversion impossible, so no converter is built.
        if (unitType == UnitType.UNKNOWN) {
            return null;
        }
        UnitConverter unitConverter = new UnitConverter();
        unitConverter.unitParser.parse(unit);
        if (unitConverter.unitParser.isValid()) {
            // A valid parser becomes the match, so findUnit and findExpression take its unit and
            // expression before any map lookup.
            unitConverter.converter = unitConverter.unitParser;
        } else {
            UnitType type = UnitConverManager.INSTANCE.findSystem(unit);
            // Without a parsed match, a unit that no map knows, or one already in the target
            // system, yields null because nothing would change.
            if (type == UnitType.UNKNOWN || unitType == type) {
                return null;
            }
        }

        unitConverter.sourceUnit = unit;
        unitConverter.unitType = unitType;
        unitConverter.displayUnit = UnitConverManager.INSTANCE.findUnit(unitConverter.converter, unit);

        Logger.info("SDSDSDSFFF", "posUnit = " + unitConverter.displayUnit);

        unitConverter.expression = UnitConverManager.INSTANCE.findExpression(unitConverter.converter, unit);
        return unitConverter;
    }

    public String getDisplayUnit() {
        return displayUnit;
    }

    public final Double convertValue(float sourceValue) {

        // Parsed units apply the expression's toDestUnit and then the parser's factor. Other units
        // use toImperial or toMetric, chosen by the target type. expression must be non-null here,
        // which the text methods check before calling.
        if (converter != null && converter instanceof UnitParser && converter.isValid()) {
            double res = expression.toDestUnit(sourceValue) * converter.getFactor();
            Logger.info("UnitConverter", " res = " + res);
            return res;
        }

        if (unitType == UnitType.BRITISH) {
            return expression.toImperial(sourceValue);
        } else if (unitType == UnitType.METRIC) {
            return expression.toMetric(sourceValue);
        }
        return null;
    }

    public String convertText(String sourceText) {

        if (TextUtils.isEmpty(sourceText)) {
            return sourceText;
        }

        // Text that is not numeric, such as "12kg", is returned unchanged. "+5" and "12." pass,
        // and Float.parseFloat accepts both.
        if (!NumberUtils.isDecimalNumber(sourceText) && !NumberUtils.isIntegerNumber(sourceText)) {
            return sourceText;
        }

        String resValue = null;
        if (expression != null) {
            Double res = convertValue(Float.parseFloat(sourceText));
            if (res != null) {
                resValue = decimalFormat.format(res);
            }
        }
        // Falls back to the original text when there is no expression or convertValue gives null.
        return (resValue != null ? resValue : sourceText);
    }

    public String convertTextWithFormat(String sourceText, DecimalFormat format) {

        if (TextUtils.isEmpty(sourceText)) {
            return sourceText;
        }

        if (NumberUtils.isDecimalNumber(sourceText) || NumberUtils.isIntegerNumber(sourceText)) {
            String resValue = null;
            if (expression != null) {
                Double res = convertValue(Float.parseFloat(sourceText));
                if (res != null) {
                    resValue = format.format(res);
                }
            }

            return (resValue != null ? resValue : sourceText);
        }

        return sourceText;
    }
}
