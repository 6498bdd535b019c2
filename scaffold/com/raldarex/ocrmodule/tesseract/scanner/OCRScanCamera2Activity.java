// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.ocrmodule.tesseract.scanner;

public class OCRScanCamera2Activity extends android.app.Activity {
}
