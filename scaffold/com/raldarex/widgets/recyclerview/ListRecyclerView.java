// Scaffold twin of pending/com/raldarex/widgets/recyclerview/ListRecyclerView.java (part P3): signatures only.
package com.raldarex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ListRecyclerView extends RecyclerView {
    public ListRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
