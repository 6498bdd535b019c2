/*
 * Callbacks for the page lifecycle events pause, resume and start.
 */
package app.callback3;

public interface PageLifecycle {
    void onPause();

    void onResume();

    void onStart();
}
