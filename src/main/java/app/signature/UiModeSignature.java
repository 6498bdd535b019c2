/*
 * Glide Key pairing the app-version signature with the night-mode bits of the current
 * configuration, so cached items differ between day and night themes. The digest takes the wrapped
 * key first, then the mode as four big-endian bytes. Equality needs both parts to match.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

/**
 * A {@link Key} implementation that uses the configured UI mode and wraps
 * an existing signature key.
 */
public final class UiModeSignature implements Key {
    public final Key wrappedKey;
    public final int uiMode;

    public UiModeSignature(int uiMode, Key wrappedSignature) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedSignature;
    }

    public static Key fromContext(Context context) {
        Key original = AppVersionSignature.getSignature(context);
        // Only the night-mode bits of the UI mode become part of the signature.
        final int masked = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(masked, original);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrappedKey.updateDiskCacheKey(messageDigest);
        // Integer.SIZE / Byte.SIZE is 32 / 8 = 4 bytes; ByteBuffer writes big-endian by default.
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        bb.putInt(uiMode);
        byte[] bytes = bb.array();
        messageDigest.update(bytes);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode
                    && wrappedKey.equals(other.wrappedKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash combines both fields, consistent with equals.
        return Util.hashCode(wrappedKey, uiMode);
    }
}
