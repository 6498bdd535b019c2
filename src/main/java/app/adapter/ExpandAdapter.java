package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.list.DynamicListHost;

/**
 * The expandable detail rows under the items of a dynamic list: a subclass says how many child
 * rows an item has and builds each one; this class keeps which positions are expanded. The
 * holder that draws the rows refreshes the list after a toggle.
 */
public abstract class ExpandAdapter {
    public final DynamicListHost host;
    private final Set<Integer> expandedPositions = new HashSet<>();

    public ExpandAdapter(DynamicListHost host) {
        this.host = host;
    }

    /**
     * Child row childIndex of the item at position. parentView is a row to fill in place when it
     * fits (then null is returned), or null for a new row.
     */
    public abstract View createExpandView(Context context, View parentView, int position, int childIndex);

    public abstract int getChildCount(int position);

    public boolean isExpanded(int position) {
        return expandedPositions.contains(position);
    }

    public void toggleExpand(int position) {
        if (!expandedPositions.remove(position)) {
            expandedPositions.add(position);
        }
    }
}
