/*
 * Adds requestFusion, taking and returning an int mode, to SimpleQueue.
 */
package app.reactive;

public interface QueueFuseable extends SimpleQueue {
    int requestFusion(int mode);
}
