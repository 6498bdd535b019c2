package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The line between the rows of an area drawer: the divider drawable after each row (a row of its
 * height in a VERTICAL list, a column of its width in a HORIZONTAL one), inset by the spacing at
 * both ends, after the last row only when drawLast is set. The current tab's row is drawn
 * highlighted by its adapter, so no line touches it.
 */
public class DrawerDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final float density;
    private int spacing;
    private boolean drawLast;
    private int currentTab = RecyclerView.NO_POSITION;

    public DrawerDividerDecoration(Context context, int orientation, Drawable divider) {
        this.divider = divider;
        this.orientation = orientation;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** The inset at both ends of each line, in dp. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    private int thickness() {
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    private boolean hasLineAfter(int position, int count) {
        if (position == RecyclerView.NO_POSITION || position == currentTab || position + 1 == currentTab) {
            return false;
        }
        return position < count - 1 || drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        boolean line = position != RecyclerView.NO_POSITION && (position < count - 1 || drawLast);
        int after = line ? thickness() : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, after);
        } else {
            outRect.set(0, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int inset = Math.round(spacing * density);
        int size = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLineAfter(parent.getChildAdapterPosition(child), count)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                divider.setBounds(child.getLeft() + inset, child.getBottom(), child.getRight() - inset, child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), child.getTop() + inset, child.getRight() + size, child.getBottom() - inset);
            }
            divider.draw(c);
        }
    }
}
