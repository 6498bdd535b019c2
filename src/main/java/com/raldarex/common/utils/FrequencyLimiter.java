package com.raldarex.common.utils;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Click throttle: at most maxHits - 1 actions pass within any window of periodMs. Callers ask
 * isLimitReached() on each action and skip it when true.
 */
public class FrequencyLimiter {
    private final int maxHits;
    private final long periodMs;
    private final ArrayDeque<Long> hits = new ArrayDeque<>();

    public FrequencyLimiter(int maxHits, long periodMs) {
        this.maxHits = maxHits;
        this.periodMs = periodMs;
    }

    /** Records this action if it passes and returns true when it makes maxHits actions within the period. */
    public synchronized boolean isLimitReached() {
        long now = SystemClock.elapsedRealtime();
        while (!hits.isEmpty() && now - hits.peekFirst() >= periodMs) {
            hits.pollFirst();
        }
        hits.addLast(now);
        if (hits.size() >= maxHits) {
            hits.pollLast();
            return true;
        }
        return false;
    }
}
