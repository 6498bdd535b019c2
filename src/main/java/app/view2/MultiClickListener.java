/*
 * Turns a burst of touch releases into one callback with the release count. Each ACTION_UP bumps
 * the count and replaces the delayed task on the main handler, so only the task from the last
 * release runs, getClickDelay ms later, reporting the count and resetting it to zero; for example,
 * three releases 150 ms apart give one onMultiClick with count 3 about 400 ms after the third.
 */
package app.view2;

import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class MultiClickListener implements View.OnTouchListener {

    public long lastTouchTime = 0;
    public AtomicInteger clickCount = new AtomicInteger(0);
    public Runnable pendingClick = null;

    public int getClickDelay() {
        return 400;
    }

    public void cancelPendingClick() {
        if (pendingClick != null) {
            ThreadUtils.getMainHandler().removeCallbacks(pendingClick);
            pendingClick = null;
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            final long touchTime = System.currentTimeMillis();
            lastTouchTime = touchTime;
            clickCount.incrementAndGet();
            cancelPendingClick();
            // The event is copied because the framework recycles the original after dispatch, and
            // the callback runs later.
            final MotionEvent eventCopy = MotionEvent.obtain(event);
            pendingClick = new Runnable() {
                @Override
                public void run() {
                    if (touchTime == lastTouchTime) {
                        onMultiClick(view, eventCopy, clickCount.get());
                        clickCount.set(0);
                    }
                }
            };

            ThreadUtils.getMainHandler()
                    .postDelayed(pendingClick, getClickDelay());

        }
        return true; // Consume the event
    }

    /**
     * 连续点击事件的回调：默认 400ms 内的点击形成连续事件
     *
     * @param view 点击view
     * @param event touch event
     * @param clickCount 连续点击数
     */
    public abstract void onMultiClick(View view, MotionEvent event, int clickCount);
}
