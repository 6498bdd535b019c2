/*
 * A LinearLayoutManager whose child layout pass catches any Exception thrown by the superclass
 * layout and prints its stack trace, so onLayoutChildren returns normally instead of propagating
 * the exception; only the four-argument attribute constructor is offered.
 */
package com.raldarex.widgets.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @@@@@@@@@@@@项目描述：解决recyclerview bug的Linearlayout manager
 */
public class RecyclerViewNobugLinearLayoutManager extends LinearLayoutManager {
    public RecyclerViewNobugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
