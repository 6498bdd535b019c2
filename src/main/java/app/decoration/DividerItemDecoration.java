package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid-colour divider of a given thickness after every item but the last: a horizontal line
 * below each row (HORIZONTAL, 0) or a vertical line right of each column (VERTICAL, 1).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint();
    private final int size;
    private final int orientation;
    private final int margin;

    public DividerItemDecoration(int color, int size, int orientation) {
        this(color, size, orientation, 0);
    }

    /** margin: the line stops this far short of each end of the row (or column). */
    public DividerItemDecoration(int color, int size, int orientation, int margin) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.size = size;
        this.orientation = orientation;
        this.margin = margin;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == VERTICAL) {
                float left = child.getRight() + child.getTranslationX();
                c.drawRect(left, child.getTop() + margin, left + size, child.getBottom() - margin, paint);
            } else {
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(child.getLeft() + margin, top, child.getRight() - margin, top + size, paint);
            }
        }
    }
}
