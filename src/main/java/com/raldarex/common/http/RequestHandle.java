package com.raldarex.common.http;

import java.util.concurrent.Future;

/**
 * A request that {@link AsyncHttpClient} has queued; cancelling interrupts it.
 */
public class RequestHandle {
    private final Future<?> future;
    private final ResponseHandlerInterface handler;

    public RequestHandle(Future<?> future, ResponseHandlerInterface handler) {
        this.future = future;
        this.handler = handler;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = future != null && future.cancel(mayInterruptIfRunning);
        if (cancelled && handler != null) {
            handler.sendCancelMessage();
        }
        return cancelled;
    }

    public boolean isFinished() {
        return future == null || future.isDone();
    }

    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }
}
