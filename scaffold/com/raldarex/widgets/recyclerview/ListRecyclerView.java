// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.widgets.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class ListRecyclerView extends RecyclerView {
    public ListRecyclerView(Context context) {
        super(context);
    }

    public void scrollToPositionForLayout(int position) {
    }
}
