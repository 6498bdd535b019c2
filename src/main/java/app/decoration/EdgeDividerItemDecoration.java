package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the items of a linear list, where showDividers says, as in
 * LinearLayout: "beginning" before the first item, "middle" between items, "end" after the last
 * (combined with '|'). For a VERTICAL list the divider is a row of the drawable's height, for a
 * HORIZONTAL one a column of its width.
 */
public class EdgeDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final boolean beginning;
    private final boolean middle;
    private final boolean end;

    public EdgeDividerItemDecoration(Drawable divider, int orientation, String showDividers) {
        this.divider = divider;
        this.orientation = orientation;
        String show = showDividers == null ? "" : showDividers;
        beginning = show.contains("beginning");
        middle = show.contains("middle");
        end = show.contains("end");
    }

    private int thickness() {
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight()
                : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int before = (position == 0 && beginning) ? thickness() : 0;
        int after = (position < count - 1 ? middle : end) ? thickness() : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int size = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position == 0 && beginning) {
                drawBefore(c, child, size);
            }
            if (position < count - 1 ? middle : end) {
                drawAfter(c, child, size);
            }
        }
    }

    private void drawBefore(Canvas c, View child, int size) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            int top = child.getTop() - size;
            divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
        } else {
            int left = child.getLeft() - size;
            divider.setBounds(left, child.getTop(), left + size, child.getBottom());
        }
        divider.draw(c);
    }

    private void drawAfter(Canvas c, View child, int size) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
        } else {
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
        }
        divider.draw(c);
    }
}
