/*
 * Callback receiving an integer progress value as work advances.
 */
package app.callback2;

public interface ProgressCallback {
    void onProgress(int progress);
}
