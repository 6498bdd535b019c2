package com.raldarex.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image file compression. */
public class BitmapUtils {

    /**
     * Scales the image down to fit maxWidth x maxHeight, then encodes it in format, lowering the
     * quality step by step from quality until it is at most maxSizeKb kilobytes (or quality 10),
     * and writes it to destFilePath. Returns the written file, or null when the image can't be
     * read or written.
     */
    public static File compressImageFile(File file, long maxSizeKb, int maxWidth, int maxHeight,
                                         Bitmap.CompressFormat format, int quality, String destFilePath) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = quality;
        bitmap.compress(format, q, out);
        while (out.size() / 1024 > maxSizeKb && q > 10) {
            q -= 10;
            out.reset();
            bitmap.compress(format, q, out);
        }
        bitmap.recycle();
        File dest = new File(destFilePath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            out.writeTo(fos);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
