package android.support.v4.app;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the support library's ActivityOptionsCompat, the type ARouter 1.5.2's
 * Postcard.withOptionsCompat takes (see {@link ActivityCompat}: no Jetifier runs here). It hands on
 * to androidx.core's ActivityOptionsCompat; ARouter reads the options as a bundle.
 */
public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat options;

    private ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat options) {
        this.options = options;
    }

    public static ActivityOptionsCompat makeScaleUpAnimation(View source, int startX, int startY, int width, int height) {
        return new ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat.makeScaleUpAnimation(source, startX, startY, width, height));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
