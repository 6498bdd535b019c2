package com.raldarex.ocrmodule.tesseract.scanner.utils

/** VIN checks of the OCR screens: 17 characters, digits and capitals without I, O and Q. */
object Tools {
    private val VIN = Regex("[A-HJ-NPR-Z0-9]{17}")

    @JvmStatic
    fun isVIN(text: String?): Boolean = text != null && VIN.matches(text)

    /** The first VIN standing alone in the text (not part of a longer run of VIN characters), or null. */
    @JvmStatic
    fun getVIN(text: String?): String? =
        text?.let { Regex("(?<![A-HJ-NPR-Z0-9])[A-HJ-NPR-Z0-9]{17}(?![A-HJ-NPR-Z0-9])").find(it)?.value }
}
