/*
 * Turns a stream of MotionEvents into drag, fling and pinch-scale callbacks on an
 * OnGestureListener. onTouchEvent first passes each event to a ScaleGestureDetector, whose
 * listener forwards finite scale factors with their focus point. It then passes the event to
 * handleTouch, which follows one active pointer. A drag starts once movement from the last
 * recorded point reaches the touch slop, and each later move reports its delta. A VelocityTracker
 * is obtained on ACTION_DOWN and recycled on up or cancel. On up, a fling is reported if the
 * faster velocity axis reaches the minimum fling velocity.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
  private final float minFlingVelocity;
  private final float touchSlop;
  private final ScaleGestureDetector scaleDetector;
  /**
   * -1 means no pointer is tracked; set on ACTION_DOWN and cleared on up or cancel.
   */
  protected int activePointerId = -1;
  /**
   * Index of activePointerId within the latest event, recomputed at the end of every handleTouch
   * call and read by getActiveX and getActiveY.
   */
  protected int activePointerIndex = 0;
  /**
   * Drag deltas are measured from lastX/lastY, and during a move they only advance when a drag
   * step is reported.
   */
  protected float lastX;
  protected float lastY;
  protected boolean isDragging;
  OnGestureListener listener;
  private VelocityTracker velocityTracker;

  public TouchGestureDetector(Context context, OnGestureListener listener) {
    final ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
    this.listener = listener;
    ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
      public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // A NaN or infinite factor is dropped, and the method returns false instead of notifying
        // the listener.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
          TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
          return true;
        }
        return false;
      }

      public void onScaleEnd(ScaleGestureDetector detector) {
      }

      public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
      }
    };
    scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
  }

  /**
   * If the stored index is invalid for this event, for example -1 from findPointerIndex, getX
   * throws and the first pointer's x is used instead.
   */
  private float getActiveX(MotionEvent ev) {
    try {
      return ev.getX(activePointerIndex);
    } catch (Exception e) {
      return ev.getX();
    }
  }

  private float getActiveY(MotionEvent ev) {
    try {
      return ev.getY(activePointerIndex);
    } catch (Exception e) {
      return ev.getY();
    }
  }

  public boolean isDragging() {
    return isDragging;
  }

  public boolean isScaling() {
    return scaleDetector.isInProgress();
  }

  /**
   * An IllegalArgumentException from the scale detector or a pointer lookup is swallowed, and the
   * event is still reported as consumed.
   */
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      scaleDetector.onTouchEvent(ev);
      return handleTouch(ev);
    } catch (IllegalArgumentException e) {
      return true;
    }
  }

  private boolean handleTouch(MotionEvent ev) {
    int action = ev.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        // Remember where we started (for dragging)
        activePointerId = ev.getPointerId(0);
        velocityTracker = VelocityTracker.obtain();
        if (null != velocityTracker) {
          velocityTracker.addMovement(ev);
        }
        lastX = getActiveX(ev);
        lastY = getActiveY(ev);
        isDragging = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final float x = getActiveX(ev);
        final float y = getActiveY(ev);
        final float dx = x - lastX;
        final float dy = y - lastY;

        // Example with touchSlop 8: a move of dx 3, dy 4 has length 5, so no drag starts and
        // lastX/lastY stay put; a later move to 6, 8 from the start has length 10, starts the drag
        // and reports the whole 6, 8 delta.
        if (!isDragging) {
          // Use Pythagoras to see if drag length is at least the
          // touch slop
          isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
        }

        if (isDragging) {
          listener.onDrag(dx, dy);

          lastX = x;
          lastY = y;

          if (null != velocityTracker) {
            velocityTracker.addMovement(ev);
          }

        }
        break;
      }

      case MotionEvent.ACTION_UP: {
        activePointerId = -1;
        if (isDragging) {
          if (null != velocityTracker) {
            lastX = getActiveX(ev);
            lastY = getActiveY(ev);

            // Compute velocity in pixels per second
            velocityTracker.addMovement(ev);
            // 1000 makes the tracker report velocities in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);

            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

            // If the velocity is at least minVelocity, call
            // listener
            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
              listener.onFling(lastX, lastY, -vX, -vY);
            }
          }
        }

        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL: {
        activePointerId = -1;
        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {
        final int pointerIndex = GestureUtils.getPointerIndex(ev.getAction());
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = ev.getPointerId(newPointerIndex);
          lastX = ev.getX(newPointerIndex);
          lastY = ev.getY(newPointerIndex);
        }
        break;
      }
    }

    // findPointerIndex gives -1 when the id is absent from this event, which the
    // getActiveX/getActiveY fallback then handles.
    activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
    return true;
  }
}
