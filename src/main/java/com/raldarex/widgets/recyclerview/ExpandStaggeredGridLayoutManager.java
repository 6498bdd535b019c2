package com.raldarex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Layout manager that swallows exceptions thrown by the stock staggered grid during layout and
 * scroll-state changes, so such a failure leaves the list as it is instead of ending the process.
 */
public class ExpandStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Creates a StaggeredGridLayoutManager with given parameters.
     *
     * @param context      Current context, will be used to access resources.
     * @param attrs        The attribute set.
     * @param defStyleAttr Default style attribute to be used.
     * @param defStyleRes  Default style resource ID.
     */
    public ExpandStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception from the superclass layout pass is caught here; the pass is simply
        // abandoned for this frame.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            // The built message is never logged or kept; only the stack trace above is printed.
            new StringBuilder().append("ExpandStaggeredManager onLayoutChildren: ").append(e.toString());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("ExpandStaggeredManager onScrollStateChanged: ").append(e.toString());
        }
    }
}
