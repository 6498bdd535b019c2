// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ViewBindings {
    public static void loadImage(ImageView imageView, String url, Drawable defaultIcon) {
    }

    public static void setImageResourceIfValid(ImageView iv, int drawableRes) {
    }

    public static void setDrawableDeleteListener(ClickDrawableEditText et, ClickDrawableEditText.OnDrawableClickDeleteListener listener) {
    }

    public static void setDrawableClickListener(ClickDrawableEditText et, ClickDrawableEditText.OnDrawableClickListener listener) {
    }

    public static void setSelectionToEnd(ClickDrawableEditText editText, CharSequence text) {
    }
}
