/*
 * Extends RecyclerView with an optional empty view that swaps visibility with the list. An
 * observer registered on each adapter set calls updateEmptyView on data changes, so the list is
 * hidden while the adapter has no items and the empty view is hidden otherwise.
 */
package com.raldarex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FXRecyclerView extends RecyclerView {

    public String showDividers = "middle|end";

    public View emptyView;

    /**
     * The observer is moved from the old adapter to the new one so the old adapter no longer
     * toggles this view; the visibility is then refreshed at once for the new item count.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        updateEmptyView();
    }

    /**
     * Does nothing until both an empty view and an adapter are set; with a null adapter the
     * visibility stays as it was.
     */
    public final void updateEmptyView() {
        if (emptyView == null || getAdapter() == null) return;
        final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        setVisibility(emptyViewVisible ? GONE : VISIBLE);
    }

    public FXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isScrolling() {
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    public FXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike updateEmptyView, treats a missing adapter as empty.
     */
    public boolean getIsEmptyData() {
        return getAdapter() == null || getAdapter().getItemCount() == 0;
    }

    @Override
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        if (null != listener) {
            super.addOnItemTouchListener(listener);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public static void onAdapterChanged(FXRecyclerView view) {
        view.updateEmptyView();
    }

    /**
     * Only inserts, removes and full changes refresh the empty view; range changes and moves keep
     * the previous visibility.
     */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onAdapterChanged(FXRecyclerView.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            new StringBuilder().append("onItemRangeInserted").append(itemCount);
            onAdapterChanged(FXRecyclerView.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onAdapterChanged(FXRecyclerView.this);
        }
    };

}
