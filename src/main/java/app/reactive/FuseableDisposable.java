/*
 * Joins queue-fusion negotiation and queue operations with RxJava's Disposable.
 */
package app.reactive;

import io.reactivex.rxjava3.disposables.Disposable;

public interface FuseableDisposable extends QueueFuseable, Disposable {
}
