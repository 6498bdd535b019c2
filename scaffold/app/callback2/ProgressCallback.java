// Scaffold twin (copy of pending/app/callback2/ProgressCallback.java, another part's file) until the real class lands.
package app.callback2;

/**
 * Receives progress updates as integer values.
 */
public interface ProgressCallback {
    void onProgress(int progress);
}
