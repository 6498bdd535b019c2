package com.raldarex.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Image loading through Glide. Radii are in dp. */
public class ImageLoader {

    public static void loadImage(Context context, int resId, int placeholderResId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(resId).placeholder(placeholderResId).into(view);
    }

    public static void loadRoundedImage(Context context, int resId, ImageView view, float radiusDp) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(resId).apply(rounded(context, radiusDp)).into(view);
    }

    public static void loadRoundedDrawable(Context context, Drawable drawable, ImageView view, float radiusDp) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(drawable).apply(rounded(context, radiusDp)).into(view);
    }

    private static RequestOptions rounded(Context context, float radiusDp) {
        int px = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        return px > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(px)) : new RequestOptions();
    }
}
