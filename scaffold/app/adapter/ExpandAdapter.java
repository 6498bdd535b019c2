// Scaffold twin of another part's class (written on branch lists): signatures only, until the real class lands.
package app.adapter;

import android.content.Context;
import android.view.View;

import app.list.DynamicListHost;

public abstract class ExpandAdapter {
    public final DynamicListHost host;

    public ExpandAdapter(DynamicListHost host) {
        this.host = host;
    }

    public abstract View createExpandView(Context context, View parentView, int position, int childIndex);

    public abstract int getChildCount(int position);

    public boolean isExpanded(int position) { throw new UnsupportedOperationException(); }

    public void toggleExpand(int position) { throw new UnsupportedOperationException(); }
}
