package skin;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Whether the app applies its skin package at start, and the end of that loading. */
public final class SkinUpdateChecker {
    public static final String SKIN_ASSET = "foxskin.skin";

    private SkinUpdateChecker() {
    }

    /** True when the app ships a skin package in its assets. */
    public static boolean isUpdateNeeded(Context context) {
        try (InputStream in = context.getAssets().open(SKIN_ASSET)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Called when skin loading ends; skin loading at start shows no progress window, so none is open to close. */
    public static void dismissProgress() {
    }
}
