// Stand-in for the HP mobile print SDK (no registry serves it): an image to print, with its printed size.
package com.hp.mss.hpprint.model.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

public class ImageAsset {
    public enum MeasurementUnits {
        INCHES
    }

    private final Context context;
    private final int resId;
    private final String assetName;
    private Bitmap bitmap;
    public final MeasurementUnits units;
    public final float width;
    public final float height;

    private ImageAsset(Context context, int resId, String assetName, Bitmap bitmap, MeasurementUnits units, float width, float height) {
        this.context = context.getApplicationContext();
        this.resId = resId;
        this.assetName = assetName;
        this.bitmap = bitmap;
        this.units = units;
        this.width = width;
        this.height = height;
    }

    public ImageAsset(Context context, int drawableResId, MeasurementUnits units, float width, float height) {
        this(context, drawableResId, null, null, units, width, height);
    }

    public ImageAsset(Context context, String assetName, MeasurementUnits units, float width, float height) {
        this(context, 0, assetName, null, units, width, height);
    }

    public ImageAsset(Context context, Bitmap bitmap, MeasurementUnits units, float width, float height) {
        this(context, 0, null, bitmap, units, width, height);
    }

    /** The image, read from its drawable or asset on first use; null when it can't be read. */
    public Bitmap getBitmap() {
        if (bitmap == null && assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        } else if (bitmap == null && resId != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                return null;
            }
            int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(width * 72));
            int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(height * 72));
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
