package com.raldarex.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The serial-number rule that gates binding a VCI (13 letters or digits, nothing else). */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {
    @Test
    public void serialNumberMustBeThirteenLettersOrDigits() {
        assertTrue(ValidationUtils.isSerialNumber("NV41601014353"));
        assertFalse(ValidationUtils.isSerialNumber("NV4160101435"));
        assertFalse(ValidationUtils.isSerialNumber("NV4160101435-"));
        assertFalse(ValidationUtils.isSerialNumber(null));
    }

    @Test
    public void passwordNeedsLetterAndDigit() {
        assertTrue(ValidationUtils.isValidPassword("abc123"));
        assertFalse(ValidationUtils.isValidPassword("abcdefg"));
        assertFalse(ValidationUtils.isValidPassword("a1"));
    }
}
