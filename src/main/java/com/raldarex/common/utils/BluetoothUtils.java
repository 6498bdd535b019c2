/*
 * Holds one static check that returns true for any adapter argument, null included.
 */
package com.raldarex.common.utils;

import android.bluetooth.BluetoothAdapter;

public abstract class BluetoothUtils {
    public static boolean isAdapterAvailable(BluetoothAdapter mBluetoothAdapter) {
        return true;
    }
}
