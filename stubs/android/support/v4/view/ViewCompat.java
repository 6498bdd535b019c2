// Stand-in for the support library's ViewCompat, which hellocharts 1.5.8 (the live data charts)
// calls; no Jetifier runs here. It hands on to the platform View.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
