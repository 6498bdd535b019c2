// Scaffold twin of another part's class (P2, missing ScanHelper): signatures only, until the real class lands.
package com.raldarex.db.scan.helper;

import android.content.Context;

public final class ScanHelper {
    public static final ScanHelper INSTANCE = new ScanHelper();
    public void startScan(Context context) { throw new UnsupportedOperationException(); }
    public void startScanImmobilizerFiles(Context context) { throw new UnsupportedOperationException(); }
}
