/*
 * Recycler adapter for BaseItemInfo rows whose list updates are deferred: postReplaceUpdate and
 * postDiffUpdate wrap the new list in a task passed to setScrollListener, and the task's apply
 * calls applyItems, which records the selected id, replaces the list or merges it by id, picks a
 * default selection if none exists and then scrolls to the item. As a DynamicListHost it also
 * exposes a second list, items2, and builds content cells through a TextViewFactory.
 */
package app.list;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listing.DataLoader;
import app.adapter.ExpandAdapter;
import app.recycler.AbstractRecyclerAdapter;

import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class DynamicListAdapter extends AbstractRecyclerAdapter implements DynamicListHost {

    /**
     * Separate from the inherited items list that getItemId and diffItems use; getItems hands out
     * this one, and only setItemsIfChanged assigns it.
     */
    public List items2;
    public TextViewFactory textFactory = new TextViewFactory();

    /**
     * Deferred update: keeps the new list by reference, the target item id and a weak reference to
     * the list view, and does its work in ListAction.apply.
     */
    public abstract class PendingUpdate implements DataLoader.ListAction {
        public WeakReference<ListRecyclerView> viewRef;
        public List items;
        public long itemId;

        public PendingUpdate(ListRecyclerView listView, List is, long id) {
            items = is;
            itemId = id;
            viewRef = new WeakReference<>(listView);
        }

    }

    /**
     * Applies its list as a merge by id (diff true), then scrolls to itemId.
     */
    private class DiffUpdateTask extends PendingUpdate {
        private final DynamicListAdapter adapter;
        private final ListRecyclerView view;

        DiffUpdateTask(DynamicListAdapter adapter, ListRecyclerView listView, List is, long id,
                ListRecyclerView view, DataLoader.LoadCallback loadCallback) {
            super(listView, is, id);
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void apply() {
            DynamicListAdapter.runUpdate(adapter, this.items, this.itemId, true);
            adapter.scrollToItemId(this.view, this.itemId);
        }
    }

    /**
     * Same as DiffUpdateTask but replaces the whole list (diff false).
     */
    private class ReplaceUpdateTask extends PendingUpdate {
        private final DynamicListAdapter adapter;
        private final ListRecyclerView view;

        ReplaceUpdateTask(DynamicListAdapter adapter, ListRecyclerView listView, List is, long id,
                ListRecyclerView view, DataLoader.LoadCallback loadCallback) {
            super(listView, is, id);
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void apply() {
            DynamicListAdapter.runUpdate(adapter, this.items, this.itemId, false);
            adapter.scrollToItemId(this.view, this.itemId);
        }


    }

    public static void runUpdate(DynamicListAdapter adapter, List items, long itemId,
            boolean diff) {
        adapter.applyItems(items, itemId, diff);
    }

    public final void applyItems(List items, long itemId, boolean diff) {
        setSelectedItemId(itemId);
        if (diff) {
            diffItems(items);
        } else {
            replaceItems(items);
        }

        // A default selection is set only when there is no current item id (-1), a selection
        // helper exists and it holds no selection.
        if (getCurrentItemId() != -1
                || getSelectionHelper() == null
                || getSelectionHelper().hasSelection()) {
            return;
        }

        // Example: itemId -1 with the header enabled selects the id at position 0; with no header,
        // -1 itself is passed to setSelectedId.
        if (itemId == -1 && isHeaderEnabled()) {
            itemId = getItemId(0);
        }

        getSelectionHelper().setSelectedId(itemId);
    }

    public DynamicListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setLayoutResId(LayoutRes.item_diag_dynamic_text_list);
    }

    public void replaceItems(ListRecyclerView listView, final List items, final long itemId) {
        postReplaceUpdate(listView, items, itemId, null);
    }

    public void postReplaceUpdate(ListRecyclerView listView, final List items, final long itemId,
            DataLoader.LoadCallback callback) {
        // Nothing changes yet: the task goes to setScrollListener and the items are applied only
        // when its apply is called.
        setScrollListener(new ReplaceUpdateTask(this, listView, items, itemId, listView, callback));
    }

    public void postDiffUpdate(ListRecyclerView listView, final List items, final long itemId) {
        postDiffUpdateWithCallback(listView, items, itemId, null);
    }

    public void postDiffUpdateWithCallback(ListRecyclerView listView, final List items,
            final long itemId, DataLoader.LoadCallback callback) {
        // A null list is dropped here, while the replace path passes it on.
        if (items == null) {
            return;
        }
        setScrollListener(new DiffUpdateTask(this, listView, items, itemId, listView, callback));
    }

    public void scrollToItemId(ListRecyclerView recyclerView, long itemId) {
        // Requests made while the list is dragging or settling are skipped, not retried.
        if (recyclerView != null && recyclerView.getScrollState()
                == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.scrollToPositionForLayout(getPositionById(itemId));
        }
    }

    public void diffItems(final List items) {
        // With no current list the first diff is a full replace.
        if (this.items == null) {
            replaceItems(items);
        } else if (items != null) {
            // Entries match when both are non-null and share getId; the merged this.items is then
            // pushed back through replaceItems.
            CollectionUtils.mergeReplacing(this.items, items,
                    new CollectionUtils.ItemMatcher<BaseItemInfo, BaseItemInfo>() {
                        @Override
                        public boolean matches(BaseItemInfo a, BaseItemInfo b) {
                            return a != null && b != null && a.getId() == b.getId();
                        }
                    });
            replaceItems(this.items);
        }
    }

    public void setSelectionHandler(ExpandAdapter selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    @Override
    public ExpandAdapter getSelectionHandler() {
        return selectionHandler;
    }

    public ExpandAdapter selectionHandler;

    @Override
    public List getItems() {
        return items2;
    }

    @Override
    public long getItemId(int position) {
        // Valid rows use BaseItemInfo.getId from the inherited items list, so these ids agree with
        // the diff matcher above; other positions fall back to the superclass.
        if (isValidPosition(position)) {
            BaseItemInfo item = (BaseItemInfo) items.get(position);
            return item.getId();
        }
        return super.getItemId(position);
    }

    @Override
    public TextView createItemTextView(Context context, int weight) {
        TextView textView = textFactory.createContentTextView(context, "", weight);
        if (textView != null) {
            textView.setLineSpacing(5, 1);
        }
        return textView;
    }

    /** Redraws every row after the items or the column layout changed. */
    @Override
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    public boolean setItemsIfChanged(List items) {
        // Null or empty input returns false and keeps the old list, so this method cannot clear
        // it.
        if (items == null || items.size() == 0) {
            return false;
        }

        if (items2 == null || items2.size() != items.size()) {
            items2 = items;
            notifyItemsChanged();
            return true;
        }
        boolean isChanged = false;
        for (int i = 0; i < items2.size(); i++) {
            // Elements are compared by reference: with three items where only the second is a new
            // but equal object, the list still counts as changed and is redrawn.
            if (items2.get(i) != items.get(i)) {
                isChanged = true;
                break;
            }
        }
        if (!isChanged) {
            return false;
        } else {
            items2 = items;
            notifyItemsChanged();
            return true;
        }
    }
}
