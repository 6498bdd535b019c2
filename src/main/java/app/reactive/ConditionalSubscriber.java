/*
 * Adds tryOnNext, returning a boolean per offered value, to FlowableSubscriber.
 */
package app.reactive;

import io.reactivex.rxjava3.core.FlowableSubscriber;

public interface ConditionalSubscriber extends FlowableSubscriber {
    boolean tryOnNext(Object value);
}
