/*
 * Callback contract reporting that a connection finished and passing typed string results.
 */
package app.callback2;

public interface ConnectionCallback {
    void onComplete();

    void onResult(int type, String content);
}
