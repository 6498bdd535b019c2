/*
 * Allows an action at most once per interval: tryAcquire succeeds, and records the time, only when
 * more than intervalMillis have passed since the last success.
 */
package app.util2;

public class RateLimiter {

    public final long intervalMillis;

    public long lastTimeMillis;

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized boolean tryAcquire() {
        long nowTimeMillis = System.currentTimeMillis();
        // lastTimeMillis starts at 0, so the first call passes. With 1000 ms, a success at time t
        // blocks every call up to and including t+1000.
        if (nowTimeMillis - lastTimeMillis > intervalMillis) {
            lastTimeMillis = nowTimeMillis;
            return true;
        }
        return false;
    }
}
