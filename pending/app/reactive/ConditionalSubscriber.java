package app.reactive;

import core.FlowableSubscriber;

/**
 * Subscriber that reports per value whether it accepted it.
 */
public interface ConditionalSubscriber extends FlowableSubscriber {
    boolean tryOnNext(Object value);
}
