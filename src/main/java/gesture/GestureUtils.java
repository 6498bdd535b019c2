package gesture;

import android.view.MotionEvent;

/** MotionEvent helpers. */
public final class GestureUtils {
    private GestureUtils() {
    }

    /** The pointer index packed into a MotionEvent action. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
