package com.raldarex.foxscan.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, whether set as text or drawn in the toast's own view. */
public final class ToastText {
    private ToastText() { }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : find(toast.getView());
    }

    private static String find(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = find(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
