package app.graphics2;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    // Newer platforms use the overload without save flags; older ones pass ALL_SAVE_FLAG
    public static int drawAlphaLayer(Canvas canvas, float x1, float y1, float x2, float y2, int alpha) {
        // The check is strictly greater than 21, so API 21 still takes the flag path.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? canvas.saveLayerAlpha(x1, y1, x2, y2, alpha) : canvas.saveLayerAlpha(x1, y1, x2, y2, alpha, Canvas.ALL_SAVE_FLAG);
    }
}
