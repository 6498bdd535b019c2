/*
 * A SimpleQueue that restates poll, returning the next element.
 */
package app.reactive;

public interface PollableQueue extends SimpleQueue {
    @Override
    Object poll();
}
