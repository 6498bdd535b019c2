/*
 * Singleton whose two native methods come from the "ocr" library, which is loaded when the class
 * initializes.
 */
package com.raldarex.ocrmodule.tesseract.scanner;

public final class OCRHelper {
    public static final OCRHelper INSTANCE = new OCRHelper();

    private OCRHelper() {
    }

    public final native String captureTeamID();

    public final native String getTopActivity();

    static {
        System.loadLibrary("ocr");
    }
}
