// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.ocrmodule.tesseract.scanner;

public class OCRScanActivity extends android.app.Activity {
}
