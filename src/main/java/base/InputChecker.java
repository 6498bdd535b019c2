package base;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Checks one input against the limits of its screen. {@link #indexOf} gives the code the input
 * dialog shows: 0 passes, 1 above the maximum, 2 below the minimum, 3 wrong format, 4 empty.
 * Only a checked input (keyboard type 5) is tested; the mask, when given, caps the length.
 */
public class InputChecker {
    private final boolean validate;
    private final String mask;
    private final BigDecimal min;
    private final BigDecimal max;
    private final String minValue;
    private final String maxValue;

    public InputChecker(boolean validate, String mask, String minValue, String maxValue) {
        this.validate = validate;
        this.mask = mask;
        this.min = toNumber(minValue);
        this.max = toNumber(maxValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    private static BigDecimal toNumber(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int indexOf(String value) {
        if (!validate) {
            return 0;
        }
        if (TextUtils.isEmpty(value)) {
            return 4;
        }
        if (!TextUtils.isEmpty(mask) && value.length() > mask.length()) {
            return 3;
        }
        if (min == null && max == null) {
            return 0;
        }
        BigDecimal number = toNumber(value);
        if (number == null) {
            return 3;
        }
        if (max != null && number.compareTo(max) > 0) {
            return 1;
        }
        if (min != null && number.compareTo(min) < 0) {
            return 2;
        }
        return 0;
    }

    /** The limits as the screen gave them, for the error text. */
    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public boolean isValid(String value) {
        return indexOf(value) == 0;
    }
}
