package com.raldarex.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button the user can drag about its parent; lifting the finger, whether it was dragged
 * or only tapped, completes the gesture and tells the listener.
 */
public class DragTouchView extends AppCompatImageView {
    public interface DragListener {
        void onDragStateChanged(boolean isDragging);

        void onDragComplete();
    }

    private DragListener listener;
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public DragTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (listener != null) listener.onDragStateChanged(true);
                }
                if (dragging) {
                    setTranslationX(startTx + dx);
                    setTranslationY(startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && listener != null) listener.onDragStateChanged(false);
                if (listener != null) listener.onDragComplete();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) listener.onDragStateChanged(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
