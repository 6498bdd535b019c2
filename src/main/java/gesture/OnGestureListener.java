package gesture;

/** Drag, fling and pinch-scale events that TouchGestureDetector reports. */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
