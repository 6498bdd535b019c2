// Scaffold twin (copy of pending/app/callback2/ConnectionCallback.java, another part's file) until the real class lands.
package app.callback2;

/**
 * Completion signal plus a result carrying an int code and a string.
 */
public interface ConnectionCallback {
    void onComplete();

    void onResult(int i, String str);
}
