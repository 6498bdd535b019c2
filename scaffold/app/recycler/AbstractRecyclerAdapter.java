// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapterhelper.SelectionHelper;
import app.recycler.listener.OnFlingListener;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import app.recycler.listener.OnSelectionListener;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import app.adapter.DataLoader;
import viewholder.BaseViewHolder2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter {
    public int layoutResId;
    public OnKeyListener clickListener;
    public OnSelectionListener selectListener;
    public CollectionUtils.InvalidationPredicate sortCallback;
    public Comparator sortComparator;
    public OnMenuClickListener longClickListener;
    public SelectionHelper selectionHelper;
    public boolean gestureEnabled;
    public OnFlingListener swipeListener;
    public List items = new ArrayList<>();
    public AdapterMode mode;
    public long selectedItemId = -1;
    public boolean headerEnabled = false;

    public abstract BaseViewHolder2 createViewHolder(View view, int viewType);

    public AbstractRecyclerAdapter() {
    }

    public AbstractRecyclerAdapter(RecyclerView recyclerView) {
    }

    public final void updateClickListeners(View itemView) { throw new UnsupportedOperationException(); }
    public void sortItems() { throw new UnsupportedOperationException(); }
    public synchronized void replaceItems(List items) { throw new UnsupportedOperationException(); }
    public final void setScrollListener(DataLoader.ListAction scrollListener) { throw new UnsupportedOperationException(); }
    public Object getSelectedItem() { throw new UnsupportedOperationException(); }
    public long getSelectedItemId() { throw new UnsupportedOperationException(); }
    public int getSelectionPosition(long itemId) { throw new UnsupportedOperationException(); }
    public Object getItem(int position) { throw new UnsupportedOperationException(); }
    public Object getItemById(long itemId) { throw new UnsupportedOperationException(); }
    public long getCurrentItemId() { throw new UnsupportedOperationException(); }
    public Object getCurrentItem() { throw new UnsupportedOperationException(); }
    public int getSelectedPosition() { throw new UnsupportedOperationException(); }
    public final int getLayoutResId() { throw new UnsupportedOperationException(); }
    public List getItems2() { throw new UnsupportedOperationException(); }
    public AdapterMode getMode() { throw new UnsupportedOperationException(); }
    public SelectionHelper getSelectionHelper() { throw new UnsupportedOperationException(); }
    public int getSelectionCount() { throw new UnsupportedOperationException(); }
    public List getSelectedIds() { throw new UnsupportedOperationException(); }
    public List getSelectedIntIds() { throw new UnsupportedOperationException(); }
    public List getSelectedItems() { throw new UnsupportedOperationException(); }
    public void attachRecyclerView(RecyclerView recyclerView) { throw new UnsupportedOperationException(); }
    public int getItemCount() { throw new UnsupportedOperationException(); }
    public boolean isItemEnabled(int position) { throw new UnsupportedOperationException(); }
    public boolean isHeaderEnabled() { throw new UnsupportedOperationException(); }
    public int getPositionById(long itemId) { throw new UnsupportedOperationException(); }
    public boolean hasSelectionHelper() { throw new UnsupportedOperationException(); }
    public boolean isValidPosition(int position) { throw new UnsupportedOperationException(); }
    public final synchronized void setItemsInternal(List items) { throw new UnsupportedOperationException(); }
    public boolean containsItemId(long itemId) { throw new UnsupportedOperationException(); }
    public void bindItem(BaseViewHolder2 holder, int position) { throw new UnsupportedOperationException(); }
    public View inflateItemView(ViewGroup parent, int viewType) { throw new UnsupportedOperationException(); }
    public long getItemId(int position) { throw new UnsupportedOperationException(); }
    public final BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) { throw new UnsupportedOperationException(); }
    public final void handleItemClick(int position) { throw new UnsupportedOperationException(); }
    public final boolean handleItemLongClick(final int position) { throw new UnsupportedOperationException(); }
    public void releaseViewHolder(BaseViewHolder2 holder) { throw new UnsupportedOperationException(); }
    public void attachGestureListener(RecyclerView recyclerView) { throw new UnsupportedOperationException(); }
    public void initRecyclerView(RecyclerView recyclerView) { throw new UnsupportedOperationException(); }
    public void setAdapterMode(AdapterMode mode) { throw new UnsupportedOperationException(); }
    public void setHeaderEnabled(boolean headerEnabled) { throw new UnsupportedOperationException(); }
    public void setSelectedItemId(long selectedItemId) { throw new UnsupportedOperationException(); }
    public void setSortCallback(CollectionUtils.InvalidationPredicate sortCallback) { throw new UnsupportedOperationException(); }
    public void setSwipeListener(OnFlingListener listener) { throw new UnsupportedOperationException(); }
    public void setLayoutResId(int layoutResId) { throw new UnsupportedOperationException(); }
    public void setSortComparator(Comparator sortComparator) { throw new UnsupportedOperationException(); }
    public synchronized void setItems(List items) { throw new UnsupportedOperationException(); }
    public void setOnItemClickListener(OnKeyListener clickListener) { throw new UnsupportedOperationException(); }
    public void setOnItemLongClickListener(OnMenuClickListener longClickListener) { throw new UnsupportedOperationException(); }
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) { throw new UnsupportedOperationException(); }
    public void setOnItemSelectListener(OnSelectionListener selectListener) { throw new UnsupportedOperationException(); }
    public void setSelectionMode(boolean multiSelection, OnSelectionListener selectListener) { throw new UnsupportedOperationException(); }
}
