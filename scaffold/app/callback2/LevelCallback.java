// Scaffold twin (copy of pending/app/callback2/LevelCallback.java, another part's file) until the real class lands.
package app.callback2;

/**
 * Receives level changes as float values.
 */
public interface LevelCallback {
    void onLevelChanged(float f);
}
