package com.raldarex.common.utils;

/** Twin of P1's StorageUtil (signatures only). */
public class StorageUtil {
    public static String getVehiclesDir(String serialNumber) { throw new UnsupportedOperationException(); }
}
