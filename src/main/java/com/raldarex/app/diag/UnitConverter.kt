/*
 * Converts numeric strings between units and number bases with BigDecimal or BigInteger, returning
 * "NA" on any parse or arithmetic exception; decimalToHex alone returns an empty string instead.
 */
package com.raldarex.app.diag

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

object UnitConverter {
    @JvmStatic
    fun kpaToPsi(src: String): String {
        return try {
            // Rounds to two places half-up; for example, "200" gives 29.006, which becomes
            // "29.01".
            BigDecimal(src).multiply(BigDecimal(0.14503)).divide(BigDecimal(1), 2, RoundingMode.HALF_UP).toPlainString()
        } catch (e: Exception) {
            "NA"
        }
    }

    @JvmStatic
    fun percentToFraction(src: String): String {
        return try {
            // Dividing by 100 always terminates, so no scale is needed; "25" gives "0.25".
            BigDecimal(1.0).multiply(BigDecimal(src)).divide(BigDecimal(100)).toPlainString()
        } catch (e: Exception) {
            "NA"
        }
    }

    @JvmStatic
    fun celsiusToFahrenheit(src: String): String {
        return try {
            // "100" gives 900 / 5 = 180, plus 32, which is "212".
            BigDecimal(src).multiply(BigDecimal(9)).divide(BigDecimal(5)).add(BigDecimal(32)).toPlainString()
        } catch (e: Exception) {
            "NA"
        }
    }

    @JvmStatic
    fun hexToDecimal(src: String): String = try {
        BigInteger(src, 16).toString()
    } catch (e: Exception) {
        "NA"
    }

    @JvmStatic
    fun decimalToHex(src: String): String = try {
        // Pads to eight uppercase digits, so "255" gives "000000FF". A negative Int prints its
        // two's-complement form, so "-1" gives "FFFFFFFF".
        String.format("%08X", src.toInt())
    } catch (e: Exception) {
        ""
    }
}
