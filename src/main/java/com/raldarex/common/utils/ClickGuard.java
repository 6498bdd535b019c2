/*
 * Limits how often an action may repeat by keeping the uptime timestamps of the most recent hits
 * in a fixed-size window that slides by one slot on each call.
 */
package com.raldarex.common.utils;

import android.os.SystemClock;

/**
 * A utility class to prevent frequent user actions
 * @PackageName com.raldarex.common.utils
 * @ClassName ClickGuard
 */
public final class ClickGuard
{
    public final long[] mHits;
    public final long mDurationMillis;
    public final int mHitCount;

    /**
     * Both values must be positive; the array length is the number of hits tracked, and its slots
     * hold zero until they are filled.
     */
    public ClickGuard(int hitCount, long durationMillis)
    {
        if (hitCount <= 0 || durationMillis <= 0)
        {
            throw new IllegalArgumentException(
                    "hitCount(" + hitCount + ")," +
                    "duration(" + durationMillis + ") can not be zero!");
        }
        mDurationMillis = durationMillis;
        mHitCount = hitCount;
        mHits = new long[hitCount];
    }


    public boolean recordHit()
    {
        // Shifting left drops the oldest timestamp and frees the last slot for the new hit;
        // recordHit and isLimitReached share this one window.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        long firstHitTime = mHits[0];
        long diff = SystemClock.uptimeMillis() - firstHitTime;
        return false;
    }


    public boolean isLimitReached()
    {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
        mHits[mHits.length-1] = SystemClock.uptimeMillis();
        // True when the oldest of the last mHitCount hits falls within mDurationMillis; with count
        // 3 and duration 1000, hits at 5000, 5300 and 5600 give 5000 >= 4600, so the limit is
        // reached.
        return mHits[0] >= (SystemClock.uptimeMillis() - mDurationMillis);
    }
}
