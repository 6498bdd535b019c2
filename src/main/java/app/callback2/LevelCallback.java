/*
 * Callback receiving one float value each time a level changes.
 */
package app.callback2;

public interface LevelCallback {
    void onLevelChanged(float f);
}
