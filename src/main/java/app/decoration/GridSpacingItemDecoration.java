package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing between the cells of a grid, none on its outer edges: cells of one line
 * share the spacing evenly, and every line after the first keeps that spacing from the previous
 * line. A horizontal grid lays its spans out in columns instead of rows.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    private final boolean horizontal;

    public GridSpacingItemDecoration(int spacing, int spanCount, boolean horizontal) {
        this.spacing = spacing;
        this.spanCount = Math.max(spanCount, 1);
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int span = position % spanCount;
        int start = span * spacing / spanCount;
        int end = spacing - (span + 1) * spacing / spanCount;
        int before = position >= spanCount ? spacing : 0;
        if (horizontal) {
            outRect.set(before, start, 0, end);
        } else {
            outRect.set(start, before, end, 0);
        }
    }
}
