/*
 * One-method text sink; the registry default forwards to an empty method.
 */
package app.callback;

public interface MessageSink {
    void send(String message);
}
