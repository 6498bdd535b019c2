package ui;

import android.content.Context;

/** Scaffold twin of pending/ui/ToastHelper.java (part P3): signatures only. */
public abstract class ToastHelper {
    public static void showShortResource(Context context, int messageId) { }
}
