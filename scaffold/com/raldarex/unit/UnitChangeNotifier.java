package com.raldarex.unit;

/** Twin of P3's UnitChangeNotifier (signatures only). */
public abstract class UnitChangeNotifier {
    public static String BASE_URL;
}
