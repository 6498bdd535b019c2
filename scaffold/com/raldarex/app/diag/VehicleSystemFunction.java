// Scaffold twin of pending/com/raldarex/app/diag/VehicleSystemFunction.java (part P8): signatures only, until the real class lands.
package com.raldarex.app.diag;

import android.content.Context;

public class VehicleSystemFunction {
    public static int getFunctionType(String funcName) { throw new UnsupportedOperationException(); }
    public static int getCurrentFunction(Context context) { throw new UnsupportedOperationException(); }
}
