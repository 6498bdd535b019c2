package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half of the given space on each side of every grid cell, so that two neighbours are one
 * space apart.
 */
public class HalfSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int column;

    public HalfSpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
