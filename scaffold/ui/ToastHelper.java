package ui;

import android.content.Context;

/** Twin of P3's ToastHelper (signatures only). */
public class ToastHelper {
    public static void show(Context context, String text) { }

    public static void showShortMessage(Context context, String text) { }

    public static void showShortResource(Context context, int resId) { }
}
