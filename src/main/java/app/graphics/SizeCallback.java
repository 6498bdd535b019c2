/*
 * Receives the new width and height after a size change.
 */
package app.graphics;

public interface SizeCallback {

    void onSizeChanged(int width, int height);
}
