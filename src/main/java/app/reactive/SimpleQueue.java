/*
 * Minimal untyped queue: offer adds, poll takes, plus isEmpty and clear.
 */
package app.reactive;

public interface SimpleQueue {
    void clear();

    boolean isEmpty();

    boolean offer(Object value);

    Object poll();
}
