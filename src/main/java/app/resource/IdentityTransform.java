/*
 * A Glide Transformation that returns the given resource untouched, adds nothing to the disk cache
 * key, and is shared as a single instance.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

/**
 * 空转换，直接返回；
 */
@SuppressWarnings("unchecked")
public final class IdentityTransform implements Transformation {
    public static final Transformation IDENTITY = new IdentityTransform();

    public static <T> IdentityTransform getInstance() {
        return (IdentityTransform) IDENTITY;
    }

    /**
     * Writing nothing to the digest leaves cache keys the same as without this transformation.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
