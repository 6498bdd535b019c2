/*
 * Row holder for ActTestListAdapter that keeps its owning adapter and uses it as the enclosing
 * instance of ItemHolder.
 */
package app.diag.adapter;

import android.view.View;

import app.list.DynamicListHost;

public class BoundItemHolder extends ActTestListAdapter.ItemHolder {

    public final ActTestListAdapter owner;

    public BoundItemHolder(ActTestListAdapter owner, View view, DynamicListHost host) {
        owner.super(view, host);
        this.owner = owner;
    }

}
