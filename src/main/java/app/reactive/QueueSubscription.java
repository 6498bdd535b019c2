/*
 * Joins the fuseable queue contract with a Reactive Streams Subscription.
 */
package app.reactive;

import org.reactivestreams.Subscription;

public interface QueueSubscription extends QueueFuseable, Subscription {
}
