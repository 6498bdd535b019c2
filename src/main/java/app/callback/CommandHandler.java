/*
 * Pluggable command channel; exchange may be interrupted while waiting for its answer.
 */
package app.callback;

public interface CommandHandler {
    String exchange(String command, String payload, int param) throws InterruptedException;

    String request(String command, int timeout, String param);

    void reset();
}
