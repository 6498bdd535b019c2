/*
 * Base RecyclerView adapter that keeps a raw item list and routes taps either to a click listener
 * or to a SelectionHelper, depending on the AdapterMode. Subclasses supply createViewHolder and,
 * through a @ContentLayout annotation, the row layout. onCreateViewHolder inflates that layout,
 * and onBindViewHolder calls bindItem, which tags each row with its position so the shared click
 * handlers can read it back. Item ids are the items' hashCode values, and id lookups scan the list
 * linearly. Once attachGestureListener runs, gestureEnabled stops updateClickListeners from adding
 * or removing per-view listeners.
 */
package app.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.recycler.listener.OnFlingListener;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import app.recycler.listener.OnSelectionListener;
import app.recycler.listener.RecyclerGestureListener;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import skin.util.SkinViewUtils;
import listing.DataLoader;
import listing.DefaultFastScrollHelper;
import adapterhelper.SelectableAdapter;
import adapterhelper.SelectionHelper;
import viewholder.BaseViewHolder2;

public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter implements SelectableAdapter {
    private static final String TAG = "AbstractRecyclerAdapter";
    /**
     * Current gesture listener, kept so attachGestureListener can unregister it before installing
     * a new one.
     */
    public RecyclerGestureListener touchListener;

    public int layoutResId;

    public OnKeyListener clickListener;
    public OnSelectionListener selectListener;

    /**
     * When set, replaceItems passes the incoming list and this predicate to
     * CollectionUtils.removeInvalidations before installing the list.
     */
    public CollectionUtils.InvalidationPredicate sortCallback;

    public Comparator sortComparator;

    public OnMenuClickListener longClickListener;
    public SelectionHelper selectionHelper;
    public DataLoader scrollHelper;
    /**
     * Set true by attachGestureListener; from then on updateClickListeners returns early and
     * initRecyclerView re-attaches gestures.
     */
    public boolean gestureEnabled;
    public OnFlingListener swipeListener;

    /**
     * Backing list. setItems copies into it, while setItemsInternal replaces the reference with
     * the caller's list, which may be null.
     */
    public List items = new ArrayList<>();
    /**
     * Lets setItemsInternal post the list swap and notifyDataSetChanged to the UI thread when the
     * list is replaced from another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract BaseViewHolder2 createViewHolder(View view, int viewType);

    public AdapterMode mode = AdapterMode.CLICK_ENABLE;
    public long selectedItemId = -1;
    public boolean headerEnabled = false;

    public AbstractRecyclerAdapter() {
        layoutResId = getLayoutResId();
    }

    public AbstractRecyclerAdapter(RecyclerView recyclerView) {
        this();
        attachRecyclerView(recyclerView);
    }

    /**
     * Keeps a row's click and long-click listeners in step with the mode: every mode except
     * DISABLE wants them. It returns without change when gestures are enabled or the view already
     * matches (judged by hasOnClickListeners), so rebinding does not reassign them. For example,
     * switching to DISABLE and rebinding clears both listeners.
     */
    public final void updateClickListeners(View itemView) {
        if (itemView == null) {
            return;
        }
        boolean enable = (mode != AdapterMode.DISABLE);
        if (gestureEnabled) {
            return;
        }
        if (enable == itemView.hasOnClickListeners()) {
            return;
        }
        if (enable) {
            itemView.setOnClickListener(itemClickHandler);
            itemView.setOnLongClickListener(itemLongClickHandler);
        } else {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }
    }

    public void sortItems() {
        if (sortComparator != null && items != null) {
            //noinspection unchecked
            Collections.sort(items, sortComparator);
        }
    }

    /**
     * Filters, then installs the given list by reference. It is synchronized on this adapter
     * together with setItems and setItemsInternal.
     */
    public synchronized void replaceItems(List items) {
        if (sortCallback != null) {
            CollectionUtils.removeInvalidations(items, sortCallback);
        }
        setItemsInternal(items);
    }

    /**
     * Hands the action to the scroll helper; before attachRecyclerView has created one, the action
     * is dropped.
     */
    public final void setScrollListener(DataLoader.ListAction scrollListener) {
        if (scrollHelper != null) {
            scrollHelper.post(scrollListener);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // createViewHolder returns BaseViewHolder2, so the cast holds for every holder this
        // adapter created.
        releaseViewHolder((BaseViewHolder2) holder);
    }

    /**
     * Takes the position from the selection helper, or -1 without one; positions outside
     * 0..getItemCount()-1 give null.
     */
    public Object getSelectedItem() {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition > -1 && selectedPosition < getItemCount()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public long getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectionPosition(long itemId) {
        if (selectionHelper != null) {
            return selectionHelper.indexOfSelected(itemId);
        }
        return -1;
    }

    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Linear scan for the first row whose hashCode id equals itemId, logging each comparison; null
     * when none matches or the list is empty.
     */
    public Object getItemById(long itemId) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                Logger.info(TAG, "getItemById:position=" + i + ", id=" + itemId + ",getItemId="
                        + getItemId(i) + ",getPositionById=" + getPositionById(itemId));
                if (itemId == getItemId(i)) {
                    return getItem(i);
                }
            }
        }
        return null;
    }

    /**
     * With no selection helper the position is -1, getItem returns null and the id is -1.
     */
    public long getCurrentItemId() {
        return getItemId(getSelectedPosition());
    }

    public Object getCurrentItem() {
        return getItem(getSelectedPosition());
    }

    public int getSelectedPosition() {
        if (selectionHelper != null) {
            return selectionHelper.getCurrentPosition();
        }
        return -1;
    }

    public final int getLayoutResId() {
        ContentLayout annotation = getClass().getAnnotation(ContentLayout.class);
        if (annotation != null) {
            return annotation.resId();
        }
        Log.e(TAG, "getLayoutResID: null ");
        return layoutResId;
    }

    public List getItems2() {
        return items;
    }

    public AdapterMode getMode() {
        return mode;
    }

    public SelectionHelper getSelectionHelper() {
        return selectionHelper;
    }

    public int getSelectionCount() {
        if (selectionHelper != null) {
            return selectionHelper.getSelectedCount();
        }
        return 0;
    }

    public List getSelectedIds() {
        if (selectionHelper != null) {
            return selectionHelper.getSelectedItemIds();
        }
        return null;
    }

    /**
     * Narrows each selected Long id with intValue, skipping null entries. Returns null when there
     * is no helper or nothing is selected.
     */
    public List getSelectedIntIds() {
        List<Long> ids = getSelectedIds();
        if (ids != null && ids.size() > 0) {
            List<Integer> intIds = new ArrayList<>();
            for (Long id : ids) {
                if (id != null) {
                    intIds.add(id.intValue());
                }
            }
            return intIds;
        }
        return null;
    }

    /**
     * Walks every position and asks the helper whether it is selected, so items come back in list
     * order; returns an empty list without a helper.
     */
    public List getSelectedItems() {
        SelectionHelper h = selectionHelper;
        if (h == null) {
            return Collections.emptyList();
        }
        int count = getItemCount();
        List selections = new ArrayList();
        for (int i = 0; i < count; i++) {
            if (h.isSelected(i)) {
                selections.add(getItem(i));
            }
        }
        return selections;
    }


    /**
     * The first call builds a DefaultFastScrollHelper for the view; later calls re-point the
     * existing helper through attach.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (scrollHelper == null) {
            scrollHelper = new DefaultFastScrollHelper(recyclerView);
        } else {
            scrollHelper.attach(recyclerView);
        }
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Return false to disable the item at the given position.
     *
     * @param position
     * @return whether the item at the given position is enabled
     */
    public boolean isItemEnabled(int position) {
        return true;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    /**
     * Returns the first position whose hashCode id equals itemId, or -1. Two items with equal hash
     * codes share an id, so only the first one is found.
     */
    @Override
    public int getPositionById(long itemId) {
        int itemCount = getItemCount();
        for (int position = 0; position < itemCount; position++) {
            if (getItemId(position) == itemId) {
                return position;
            }
        }
        return -1;
    }

    public boolean hasSelectionHelper() {
        return (selectionHelper != null);
    }

    public boolean isValidPosition(int position) {
        if (position < 0 || items == null || position >= items.size()) {
            return false;
        }
        return true;
    }


    /**
     * Installs the list by reference on the main thread: it runs at once when already there,
     * otherwise it posts to mainHandler so the swap and notifyDataSetChanged happen together on
     * the UI thread. Order matters. The selection helper first learns whether the new list is
     * empty. The list is then sorted in place, which reorders the caller's own list. Only then are
     * rows rebound.
     */
    public final synchronized void setItemsInternal(final List items) {
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                AbstractRecyclerAdapter.this.items = items;
                if (selectionHelper != null) {
                    selectionHelper.onDataChanged(items == null || items.size() == 0);
                }
                sortItems();
                notifyDataSetChanged();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            mainHandler.post(apply);
        }

    }

    @Override
    public boolean containsItemId(long itemId) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                if (itemId == getItemId(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds the data, tags the row with its position for the click handlers and re-syncs its
     * listeners with the current mode. It then sets the selected state from the helper and the
     * current state from whether the item id matches selectedItemId.
     */
    public void bindItem(BaseViewHolder2 holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bind(position, getItem(position));
        holder.itemView.setTag(position);
        updateClickListeners(holder.itemView);
        holder.setSelectedState(selectionHelper != null && selectionHelper.isSelected(position));
        holder.setCurrentState(getItemId(position) == selectedItemId);
        holder.setItemEnabled(isItemEnabled(position));
    }

    /**
     * This can be overridden to support multiple layouts (i.e. different layouts using different view types)
     *
     * @param parent   parent
     * @param viewType You can identify a particular layout to inflate by using this method
     */
    public View inflateItemView(ViewGroup parent, int viewType) {
        // When the layout is -1 this returns null, and createViewHolder then receives a null view;
        // subclasses with several layouts override this method.
        if (layoutResId != -1) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its id, or -1 for an out-of-range position or a null item;
        // ids stay stable only while the items' hash codes do not change.
        Object item = getItem(position);
        if (item != null) {
            return item.hashCode();
        }
        return -1;
    }

    @Override
    public final BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are set at creation as well, so a row is clickable before its first bind; the
        // position tag is set only in bindItem.
        View itemView = inflateItemView(parent, viewType);
        updateClickListeners(itemView);
        return createViewHolder(itemView, viewType);
    }


    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            new StringBuilder().append("onClick: position=").append(position).append(",v=").append(v);
            handleItemClick(position);
        }
    };

    public View.OnLongClickListener itemLongClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (Integer) v.getTag();
            return handleItemLongClick(position);
        }
    };

    /**
     * CLICK_ENABLE forwards the position to clickListener. SELECT_ENABLE and MULTI_SELECT toggle
     * the position in the helper. Any other mode, such as DISABLE, ignores the tap.
     */
    public final void handleItemClick(int position) {
        if (mode == AdapterMode.CLICK_ENABLE) {
            if (clickListener != null) {
                clickListener.onKey(position);
            }
        } else if (mode == AdapterMode.SELECT_ENABLE || mode == AdapterMode.MULTI_SELECT) {
            if (selectionHelper != null) {
                selectionHelper.toggle(position);
            }
        }
    }


    /**
     * Returns the listener's result so the view knows whether the long click was consumed; false
     * without a listener.
     */
    public final boolean handleItemLongClick(final int position) {
        if (longClickListener != null) {
            return longClickListener.onMenuClick(position);
        }
        return false;
    }

    /**
     * This method gives you a convenient chance to unbind any data attached to your list.
     *
     * @param holder The Viewholder to release
     */
    public void releaseViewHolder(BaseViewHolder2 holder) {
        // Reapplies the skin to the recycled row through the activity found from the view, so a
        // reused view shows the current skin; this is skipped when no activity is found.
        super.onViewRecycled(holder);
        // re-apply the skin to the recycled item view
        final Context context = SkinViewUtils.findActivity(holder.itemView);
        if (context != null) {
            SkinViewUtils.applySkin(holder.itemView, context);
        }
    }

    /**
     * 监听点击、长按和滑动手势
     */
    public void attachGestureListener(RecyclerView recyclerView) {
        // A null view leaves the state unchanged. Otherwise gestureEnabled becomes true, which
        // stops updateClickListeners from managing per-view listeners, and any earlier gesture
        // listener is unregistered.
        if (recyclerView == null) {
            return;
        }
        gestureEnabled = true;
        if (touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
        }
        touchListener = new RecyclerGestureListener(recyclerView.getContext()) {

            @Override
            public boolean onItemSingleTap(View child, int position) {
                // Plays sound effect 0 on the tapped child, then routes the tap through
                // handleItemClick like a normal click.
                if (child != null) {
                    child.playSoundEffect(0);
                }
                handleItemClick(position);
                return false;
            }

            @Override
            public void onItemLongPress(View child, int position) {
                if (longClickListener != null) {
                    longClickListener.onMenuClick(position);
                }
            }

            @Override
            public boolean onScrollGesture(float distanceX, float distanceY) {
                // Scroll distances go to the swipe listener and its result is returned; false
                // without one.
                if (swipeListener != null) {
                    return swipeListener.onFling(distanceX, distanceY);
                }
                return false;
            }
        };
        // remove first so the listener is never registered twice
        recyclerView.removeOnItemTouchListener(touchListener);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
        if (gestureEnabled) {
            attachGestureListener(recyclerView);
        }
    }

    /**
     * Either selection mode creates the helper once, wired to selectionForwarder, and sets its
     * multi-select flag; any other mode drops the helper and its selection. notifyDataSetChanged
     * then rebinds rows so listeners and selected states follow the new mode.
     */
    public void setAdapterMode(AdapterMode mode) {
        Logger.info(TAG, "setAdapterMode: " + mode);
        this.mode = mode;
        if (mode == AdapterMode.MULTI_SELECT || mode == AdapterMode.SELECT_ENABLE) {
            if (selectionHelper == null) {
                selectionHelper = new SelectionHelper(this, selectionForwarder);
            }
            selectionHelper.setMultiSelect(mode == AdapterMode.MULTI_SELECT);
        } else {
            selectionHelper = null;
        }
        notifyDataSetChanged();
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setSelectedItemId(long selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public void setSortCallback(CollectionUtils.InvalidationPredicate sortCallback) {
        this.sortCallback = sortCallback;
    }

    public void setSwipeListener(OnFlingListener listener) {
        this.swipeListener = listener;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setSortComparator(Comparator sortComparator) {
        this.sortComparator = sortComparator;
    }

    /**
     * Copies the argument before clearing, so passing getItems2() itself keeps its contents; null
     * clears the list. Unlike setItemsInternal, it does not sort, does not inform the selection
     * helper and does not switch to the main thread.
     */
    public synchronized void setItems(List items) {
        List temp;
        if (items == null) {
            temp = new ArrayList();
        } else {
            temp = new ArrayList(items);
        }
        this.items.clear();
        this.items.addAll(temp);

        notifyDataSetChanged();
    }


    /**
     * Forces CLICK_ENABLE, which discards any selection helper, before storing the listener.
     */
    public void setOnItemClickListener(OnKeyListener clickListener) {
        setAdapterMode(AdapterMode.CLICK_ENABLE);
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnMenuClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder2) viewHolder, position);
    }

    public void setOnItemSelectListener(OnSelectionListener selectListener) {
        Logger.info(TAG, "setOnItemSelectListener: " + selectionHelper);
        setSelectionMode(false, selectListener);
    }

    /**
     * The mode is set first, which creates the helper. selectionForwarder reads the listener field
     * at each change, so the listener can be replaced without a new helper.
     */
    public void setSelectionMode(boolean multiSelection, OnSelectionListener selectListener) {
        setAdapterMode(multiSelection ? AdapterMode.MULTI_SELECT : AdapterMode.SELECT_ENABLE);
        this.selectListener = selectListener;
    }


    /**
     * Handed to the SelectionHelper; it copies selectListener to a local so the check and the call
     * use the same listener.
     */
    public OnSelectionListener selectionForwarder = new OnSelectionListener() {
        @Override
        public void onSelectionChanged(int position, long itemId, boolean isSelected) {
            OnSelectionListener selectionListener = selectListener;
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(position, itemId, isSelected);
            }
        }
    };

}
