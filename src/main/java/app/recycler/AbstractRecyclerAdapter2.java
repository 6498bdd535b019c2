/*
 * Shows rows of a Cursor in a RecyclerView, with item views inflated from the layout named by the
 * subclass's @ContentLayout annotation. Binding reads each row through the subclass's readItem,
 * stores the position in the item view's tag, and sets selected, current and enabled states. One
 * shared pair of click listeners reads that tag back and routes clicks by adapterMode: to
 * clickListener in CLICK_ENABLE, or to a SelectionHelper in the two selection modes.
 * setAdapterMode creates or drops the selector, and swapCursor replaces the data and then resets
 * the selection or refreshes the list.
 */
package app.recycler;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import adapterhelper.SelectableAdapter;
import adapterhelper.SelectionHelper;
import listing.DataLoader;
import listing.DefaultFastScrollHelper;
import viewholder.BaseViewHolder2;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import app.recycler.listener.OnSelectionListener;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

public abstract class AbstractRecyclerAdapter2 extends RecyclerView.Adapter implements SelectableAdapter {
    // Layout resource taken from the subclass's @ContentLayout annotation, or -1
    public final int layoutResId;
    public Handler handler = new Handler(Looper.getMainLooper());
    public AdapterMode adapterMode = AdapterMode.CLICK_ENABLE;
    public boolean clickLocked;
    public Cursor cursor;
    /**
     * bindViewHolder compares each item's id with this value to mark the current item, starting
     * from -1.
     */
    public long selectedItemId = -1;
    public DataLoader viewHelper;
    public SelectionHelper selector;
    public OnKeyListener clickListener;
    public OnMenuClickListener longClickListener;
    public OnSelectionListener selectionListener;
    /**
     * One instance is shared by all item views, and it reads the position that bindViewHolder
     * stored in the view's tag.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            onItemClick(position);
        }
    };
    public View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            return onItemLongClick(position);
        }
    };
    /**
     * Looks up selectionListener on each change, so the listener can be set or replaced after the
     * selector exists.
     */
    public OnSelectionListener selectionCallback = new OnSelectionListener() {
        @Override
        public void onSelectionChanged(int position, long itemId, boolean selected) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(position, itemId, selected);
            }
        }
    };

    public AbstractRecyclerAdapter2(RecyclerView recyclerView) {
        // getClass() returns the concrete subclass, so the annotation is read from the class
        // actually created.
        this.layoutResId = getLayoutResId();
        setRecyclerView(recyclerView);
    }

    public Object getItem(int id) {
        // With a null cursor getItemCount is 0, so every position gives null.
        if (id >= 0 && id < getItemCount()) {
            return readItem(cursor, id);
        }
        return null;
    }

    public abstract Object readItem(Cursor cursor, int position);

    @Override
    public abstract long getItemId(int position);

    public abstract BaseViewHolder2 createViewHolder(View view, int viewType);

    public final int getLayoutResId() {
        ContentLayout contentView = this.getClass().getAnnotation(ContentLayout.class);
        if (contentView != null) {
            return contentView.resId();
        }
        Log.e("AbstractRecyclerAdapter", "getLayoutResID: null ");
        return -1;
    }

    public SelectionHelper getSelector() {
        return selector;
    }

    public int getSelectedCount() {
        if (selector != null)
            return selector.getSelectedCount();
        return 0;
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        // The first call creates the fast-scroll helper, and later calls reattach the same helper
        // to another RecyclerView.
        if (this.viewHelper == null)
            this.viewHelper = new DefaultFastScrollHelper(recyclerView);
        else
            this.viewHelper.attach(recyclerView);
    }

    public boolean isItemEnabled(int position) {
        return true;
    }

    public boolean hasSelector() {
        return selector != null;
    }

    public void bindViewHolder(BaseViewHolder2 h, int position) {
        if (h != null) {
            h.bind(position, getItem(position));
            // The tag must be set here because the shared click listeners read the position from
            // it, and a recycled view would otherwise report an old position.
            h.itemView.setTag(position);
            updateClickListeners(h.itemView);
            h.setSelectedState(selector != null && selector.isSelected(position));
            // For example, if selectedItemId is 42 and position 3 has id 42, that row is marked
            // current and the others are not.
            h.setCurrentState(getItemId(position) == selectedItemId);
            h.setItemEnabled(isItemEnabled(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    public View inflateItemView(ViewGroup parent, int viewType) {
        if (layoutResId != -1)
            return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        else return null;
    }

    @Override
    public final BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemView(parent, viewType);
        updateClickListeners(v);
        return createViewHolder(v, viewType);
    }


    public final void onItemClick(int position) {
        // In DISABLE mode, or any other mode, a click does nothing; in the selection modes
        // clickListener is ignored.
        if (adapterMode == AdapterMode.CLICK_ENABLE) {
            if (clickListener != null) {
                clickListener.onKey(position);
            }
        } else if (adapterMode == AdapterMode.SELECT_ENABLE || adapterMode == AdapterMode.MULTI_SELECT) {
            if (selector != null)
                selector.toggle(position);
        }
    }

    public final boolean onItemLongClick(int position) {
        if (longClickListener != null) {
            return longClickListener.onMenuClick(position);
        }
        return false;
    }

    public void setAdapterMode(AdapterMode mode) {
        Logger.info("AbstractRecyclerAdapter", "setAdapterMode: " + mode);

        this.adapterMode = mode;
        // A selector is reused when switching between SELECT_ENABLE and MULTI_SELECT, so its
        // selections survive, while any other mode discards it.
        if (mode == AdapterMode.MULTI_SELECT || mode == AdapterMode.SELECT_ENABLE) {
            if (selector == null) {
                selector = new SelectionHelper(this, selectionCallback);
            }
            selector.setMultiSelect(mode == AdapterMode.MULTI_SELECT);
        } else {
            this.selector = null;
        }
        // Rebinding every row reapplies the listeners and selection states for the new mode.
        notifyDataSetChanged();
    }


    public void swapCursor(Cursor data) {
        this.cursor = data;
        // Positions from the old cursor no longer apply, so the selection is reset, and
        // notifyDataSetChanged is called directly only when there is no selector.
        if (getSelector() != null)
            getSelector().reset(true);
        else
            notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnKeyListener listener) {
        // Forces CLICK_ENABLE, so any selector and its selections are dropped.
        setAdapterMode(AdapterMode.CLICK_ENABLE);
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }


    public void setOnItemLongClickListener(OnMenuClickListener l) {
        this.longClickListener = l;
    }


    // Attaches or removes the item click listeners only when the current state differs
    public final void updateClickListeners(View v) {
        if (v == null)
            return;

        boolean enabled = this.adapterMode != AdapterMode.DISABLE;

        // While locked, the listeners stay as they are in either direction, even when the mode
        // changes.
        if (clickLocked)
            return;
        // Only the click listener is checked, and the long-click listener is changed together with
        // it; for example, a view that already has listeners in SELECT_ENABLE is left untouched.
        if (enabled == v.hasOnClickListeners()) {
            return;
        }

        if (enabled) {
            v.setOnClickListener(itemClickListener);
            v.setOnLongClickListener(itemLongClickListener);
        } else {
            v.setOnClickListener(null);
            v.setOnLongClickListener(null);
        }
    }


}
