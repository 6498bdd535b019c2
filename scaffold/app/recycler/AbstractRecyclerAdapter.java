// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import adapterhelper.SelectionHelper;
import app.adapter.DataLoader;

import android.view.View;

import app.recycler.listener.OnKeyListener;
import viewholder.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter {
    public List items = new ArrayList<>();

    public AbstractRecyclerAdapter() {
    }

    public AbstractRecyclerAdapter(RecyclerView recyclerView) {
    }

    public void replaceItems(List items) {
    }

    public final void setScrollListener(DataLoader.ListAction scrollListener) {
    }

    public long getCurrentItemId() {
        return -1;
    }

    public SelectionHelper getSelectionHelper() {
        return null;
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    public int getPositionById(long itemId) {
        return -1;
    }

    public boolean isValidPosition(int position) {
        return false;
    }

    public void setSelectedItemId(long selectedItemId) {
    }

    public void setLayoutResId(int layoutResId) {
    }

    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        throw new UnsupportedOperationException();
    }

    public Object getItem(int position) {
        throw new UnsupportedOperationException();
    }

    public List getItems2() {
        throw new UnsupportedOperationException();
    }

    public final synchronized void setItemsInternal(List items) {
        throw new UnsupportedOperationException();
    }

    public void setOnItemClickListener(OnKeyListener clickListener) {
        throw new UnsupportedOperationException();
    }

    public int getItemCount() {
        throw new UnsupportedOperationException();
    }

    public BaseViewHolder2 onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        throw new UnsupportedOperationException();
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        throw new UnsupportedOperationException();
    }

    public View inflateItemView(android.view.ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    public void setAdapterMode(com.raldarex.widgets.recyclerview.adapters.AdapterMode mode) {
    }

    public Object getSelectedItem() {
        return null;
    }

    public void setOnItemSelectListener(app.recycler.listener.OnSelectionListener listener) {
    }
}
