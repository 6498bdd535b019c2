/*
 * Holds a numeric interval reference value parsed from forms like "<0,50>" or "(10,>", where an
 * angle bracket marks an included bound and a parenthesis an excluded one. parse sets the bounds
 * and inclusion flags. isOutOfRange tests a reading against them through isBelowMin and
 * isAboveMax, and formatText renders them as the text that getText caches. A missing bound is null
 * and never limits the value.
 */
package reference;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 区间参考值
 */

public class SectionReferenceValue extends ReferenceValue {

    /**
     * Formats bounds with at most three decimals and no trailing zeros, so 50.5 shows as "50.5"
     * and 2.0 as "2".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.###");

    /**
     * 是否包含上限值
     */
    public boolean includeUpper;
    /**
     * 是否包含下限值
     */
    public boolean includeLower;
    /**
     * 下限值
     */
    public Double minValue;
    /**
     * 上限值
     */
    public Double maxValue;

    /**
     * 创建SectionReferenceValue实例
     *
     * @param expression 表达示
     */
    public SectionReferenceValue(String expression) {
        super(expression);
    }

    /**
     * Empty or non-numeric text gives null, which parse treats as a missing bound and isOutOfRange
     * treats as out of range.
     */
    public static Double toDoubleOrNull(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void parse(String expression) {
        /** 是否包含上限值 */
        includeUpper = expression.endsWith(">");
        /** 是否包含下限值 */
        includeLower = expression.startsWith("<");
        String inner = expression.replace("<", "")
                .replace(">", "")
                .replace("(", "")
                .replace(")", "");
        // The bounds are reset first, so reparsing a new expression drops the old ones. The fields
        // have no initializers because this runs from the superclass constructor.
        minValue = null;
        maxValue = null;
        // Worked cases: ",50" splits into "" and "50", so min is null and max is 50. "10," splits
        // into just "10" because trailing empties are dropped, so min becomes 10. ",", with both
        // bounds missing, splits into nothing and both stay null.
        String[] results = inner.split(",");
        if ((results != null) && (results.length > 0)) {
            if (results.length <= 1) {
                if (inner.startsWith(",")) {
                    // 只有最大值
                    maxValue = toDoubleOrNull(results[0]);
                } else if (inner.endsWith(",")) {
                    // 只有最小值
                    minValue = toDoubleOrNull(results[0]);
                }
            } else {
                minValue = toDoubleOrNull(results[0]);
                maxValue = toDoubleOrNull(results[1]);
            }
        }
    }

    @Override
    public String getText() {
        if (cachedText == null) {
            cachedText = formatText();
        }
        return cachedText;
    }

    @Override
    public boolean isOutOfRange(String value) {
        Double doubleValue = toDoubleOrNull(value);
        if (doubleValue == null) {
            // A non-numeric reading counts as out of range.
            return true;
        }
        // Example with "(0,40>": 0 is out because the lower bound is excluded, 40 is in because
        // the upper bound is included, and 20 is in.
        return isBelowMin(doubleValue) || isAboveMax(doubleValue);
    }

    /**
     * 格式化文本
     * </p>
     * 0 ~ 50.232
     * 0 ≤ x < 40
     * x ≥ 50
     * x > 30
     * x ≤ 50
     * x < 30
     * </p>
     */
    public final String formatText() {
        StringBuilder text = new StringBuilder();
        Double min = minValue;
        Double max = maxValue;
        // With both bounds, "~" is used only when both are included: "<0,50>" gives "0 ~ 50",
        // while "(0,40>" gives "0 < x ≤ 40".
        if (min != null && max != null) {
            text.append(DECIMAL_FORMAT.format(min));
            text.append(" ");
            if (includeUpper && includeLower) {
                text.append("~");
            } else {
                if (includeLower) {
                    // 包含
                    text.append("≤");
                } else {
                    // 不包含
                    text.append("<");
                }
                text.append(" ");
                text.append("x");
                text.append(" ");
                if (includeUpper) {
                    // 包含
                    text.append("≤");
                } else {
                    // 不包含
                    text.append("<");
                }
            }
            text.append(" ");
            text.append(DECIMAL_FORMAT.format(max));
        } else if (min != null) {
            text.append("x");
            text.append(" ");
            if (includeLower) {
                // 包含
                text.append("≥");
            } else {
                // 不包含
                text.append(">");
            }
            text.append(" ");
            text.append(DECIMAL_FORMAT.format(minValue));
        } else if (max != null) {
            text.append("x");
            text.append(" ");
            if (includeUpper) {
                // 包含
                text.append("≤");
            } else {
                // 不包含
                text.append("<");
            }
            text.append(" ");
            text.append(DECIMAL_FORMAT.format(maxValue));
        }

        // With no bounds the text is empty.
        return text.toString();
    }

    public final boolean isBelowMin(Double value) {
        if (minValue == null) {
            return false;
        }
        if (includeLower) {
            return (minValue > value);
        } else {
            // With an excluded lower bound, a value equal to the minimum counts as below it.
            return (minValue >= value);
        }
    }

    public final boolean isAboveMax(Double value) {
        if (maxValue == null) {
            return false;
        }
        if (includeUpper) {
            return (maxValue < value);
        } else {
            // With an excluded upper bound, a value equal to the maximum counts as above it.
            return (maxValue <= value);
        }
    }

    @Override
    public String toString() {
        return "SectionReferenceValue{" +
                "isIncludeUpper=" + includeUpper +
                ", isIncludeLower=" + includeLower +
                ", minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                '}';
    }
}
