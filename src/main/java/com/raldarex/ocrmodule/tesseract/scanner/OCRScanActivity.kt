package com.raldarex.ocrmodule.tesseract.scanner

/**
 * The VIN scanner the callers open before Android 9; the camera factory gives it the same camera
 * as [OCRScanCamera2Activity], whose screen it is.
 */
class OCRScanActivity : OCRScanCamera2Activity()
