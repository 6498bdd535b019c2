// Scaffold twin of another part's class (P7, pending/com/raldarex/ocrmodule/tesseract/scanner/utils/CameraUtils.kt): signatures only, until the real class lands.
package com.raldarex.ocrmodule.tesseract.scanner.utils;

import android.content.Context;

public final class CameraUtils {
    public static boolean isCameraCanUse(Context context) { throw new UnsupportedOperationException(); }
}
