// Scaffold twin of pending/app/recycler/AbstractRecyclerAdapter.java (part P3): signatures only.
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import viewholder.BaseViewHolder2;

public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter {
    public AbstractRecyclerAdapter(RecyclerView recyclerView) { }
    public abstract BaseViewHolder2 createViewHolder(View view, int viewType);
    public View inflateItemView(ViewGroup parent, int viewType) { return null; }
    public Object getItem(int position) { return null; }
    public synchronized void replaceItems(List items) { }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    @Override public int getItemCount() { return 0; }
}
