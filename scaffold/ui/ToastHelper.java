package ui;

import android.content.Context;

/** Scaffold twin of pending/ui/ToastHelper.java (part P3): signatures only. */
public abstract class ToastHelper {
    public static void showShortResource(Context context, int messageId) { }
    public static void showResourceWithDuration(Context context, int messageId, int duration) { }
    public static void showText(Context context, CharSequence text, int duration) { }
    public static void show(Context context, String text) { }
    public static void showShortMessage(Context context, String text) { }
    public static void showLongResource(Context context, int messageId) { }
    public static void showLongMessage(Context context, String message) { }
}
