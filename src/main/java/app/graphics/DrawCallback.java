/*
 * Draws onto a given Canvas at a translation, for a drawable resource id.
 */
package app.graphics;

import android.graphics.Canvas;

public interface DrawCallback {

    void draw(Canvas canvas, float translateX, float translateY, int drawableResId);
}
