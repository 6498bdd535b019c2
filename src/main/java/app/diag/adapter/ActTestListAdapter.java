/*
 * Feeds diagnostic rows, each with a label, a value and a unit, into a RecyclerView-based dynamic
 * list and shows each row as three columns: the label, the value passed through a unit converter,
 * and the normalized unit. A UnitConverterCache is rebuilt whenever the item list is diffed or the
 * unit type changes, and every row holder reads its converter from that cache while binding. In
 * detail mode, item 0 is also bound into a separate container whose visibility a scroll listener
 * toggles. Scroll targets and visible-id lists are shifted to account for that pinned copy. The
 * scroll listener is attached only by setDetailMode, so the container does nothing until that
 * method has been called with one.
 */
package app.diag.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import viewholder.BaseViewHolder2;
import app.list.DynamicListAdapter;
import app.list.DynamicListHost;
import app.log.Logger;

import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.diag.datas.ActTestDiagData;
import com.raldarex.diag.presenters.ActTestPresenter;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.List;

public class ActTestListAdapter extends DynamicListAdapter {

    /**
     * True while detail mode is on; it shifts scroll targets back by one and makes findVisibleIds
     * prepend item 0's id.
     */
    public boolean headerVisible = false;
    public LinearLayout listContainer;
    /**
     * Holder built on listContainer that always displays item 0; a new one is created each time
     * detail mode is enabled.
     */
    public ItemHolder detailAdapter;
    public ListRecyclerView listView;
    /**
     * Shared by the list rows and the pinned holder through getColumnText, so it must be re-cached
     * after any change to the items or to the unit.
     */
    public UnitConverterCache unitFilter = new UnitConverterCache();
    // Shows the pinned header row once the first item has scrolled out of view
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(ActTestListAdapter.this.listContainer != null) {
                int visibility;
                int target;
                // Position 0 on screen means the real row is visible, so the container becomes
                // GONE (8); any other first position makes it VISIBLE (0).
                if(ActTestListAdapter.this.listView.getFirstVisiblePosition() == 0) {
                    visibility = 8;
                } else {
                    visibility = 0;
                }

                target = visibility;
                int current = ActTestListAdapter.this.listContainer.getVisibility();
                // Rebinding only when the visibility actually flips avoids a rebind on every
                // scrolled pixel, while still refreshing item 0 right before the container
                // appears.
                if(target != current) {
                    ActTestListAdapter.this.bindItem(ActTestListAdapter.this.detailAdapter, 0);
                    ActTestListAdapter.this.listContainer.setVisibility(visibility);
                }
            }
        }
    };

    public ActTestListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.setHeaderEnabled(true);
        this.attachGestureListener(recyclerView);
    }

    @Override
    public void scrollToItemId(ListRecyclerView view, long itemId) {
        // Jumps only when the list is idle (scroll state 0), so an ongoing fling or drag is not
        // interrupted.
        if(view != null && view.getScrollState() == 0) {
            new StringBuilder().append("scrollToListPosition: ").append(itemId);
            int position = this.getPositionById(itemId);
            int target;
            // With the pinned row active, an item at position 5 scrolls to 4, while position 0
            // stays at 0.
            if(this.headerVisible && position > 0) {
                target = position - 1;
            } else {
                target = position;
            }

            view.scrollToPositionForLayout(target);
        }

    }

    @Override
    public void diffItems(List list) {
        // Converters are cached for the new list before the base class applies it, so rows bound
        // during the diff can already find them.
        this.unitFilter.cacheActTestUnits(list);
        super.diffItems(list);
    }

    public void applyUnitFilter(UnitType type) {
        // Rebuilds the converters and redraws every row only when changeUnit reports a change;
        // otherwise nothing is redrawn.
        if(this.unitFilter.changeUnit(type)) {
            this.unitFilter.cacheActTestUnits(this.items);
            this.notifyDataSetChanged();
        }

    }

    public List findVisibleIds(int firstPos, int lastPos) {
        Logger.info("ActTestListAdapter", "findVisibleID: firstPos=" + firstPos + "lastPos:" + lastPos);
        // A negative start or a reversed range returns null instead of a list.
        if(firstPos >= 0 && firstPos <= lastPos) {
            List ids = ActTestPresenter.collectItemIds(this.items, firstPos, lastPos);
            // When the range starts after 0, item 0 is on screen only through the pinned
            // container, so its id goes first: a range of 3 to 6 yields id0 followed by the ids at
            // 3 through 6.
            if(ids != null && this.headerVisible && firstPos != 0) {
                ids.add(0, Long.valueOf(this.getItemId(0)));
            }

            return ids;
        } else {
            return null;
        }
    }

    /**
     * The listener is removed from the previous list before either branch runs, so it never stays
     * attached to a stale view; calling again with the current mode only rebinds item 0.
     */
    public void setDetailMode(boolean enabled, ListRecyclerView view, LinearLayout container) {
        if(enabled != this.headerVisible) {
            this.headerVisible = enabled;
            if(this.listView != null) {
                this.listView.removeOnScrollListener(this.scrollListener);
            }

            if(enabled) {
                this.listContainer = container;
                // The container is emptied before a new holder is built on it.
                this.listContainer.removeAllViews();
                this.listContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // Tapping the pinned copy toggles the selection of item 0, as if row 0
                        // itself had been tapped.
                        if(ActTestListAdapter.this.getSelectionHelper() != null) {
                            ActTestListAdapter.this.getSelectionHelper().toggle(0);
                        }

                    }
                });
                this.listView = view;
                if(this.listView != null) {
                    this.listView.addOnScrollListener(this.scrollListener);
                }
                this.detailAdapter = new ItemHolder(this.listContainer, this);
                // Binds at once so the container already holds item 0's current content; its
                // visibility is left for the scroll listener to set.
                this.bindItem(this.detailAdapter, 0);
            } else {
                if(this.listContainer != null) {
                    // Disabling hides the container and drops the references.
                    // detailAdapter is kept but is not rebound until the mode is enabled again.
                    this.listContainer.setVisibility(View.GONE);
                    this.listContainer = null;
                }

                this.listView = null;
            }
        } else {
            // Same mode requested again: only the pinned copy of item 0 is refreshed.
            if(this.headerVisible && this.detailAdapter != null) {
                this.bindItem(this.detailAdapter, 0);
            }

        }
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        // Every list row gets a BoundItemHolder, which is an ItemHolder, so the rows and the
        // pinned container share the same column logic.
        return new BoundItemHolder(this, view, this);
    }

    /**
     * Maps a column index to the text that one diagnostic item shows in that column.
     */
    public class ItemHolder extends ColumnAdapter {

        public ItemHolder(View view, DynamicListHost host) {
            super(view, host);
        }

        @Override
        public String getItemText(int column, Object data) {
            return this.getColumnText(column, (ActTestDiagData.ItemInfo)data);
        }

        public String getColumnText(int column, ActTestDiagData.ItemInfo info) {
            if(info != null) {
                // The converter is looked up by the item's raw unit, and it is null when the cache
                // has none for that unit.
                String text = info.getUnit();
                UnitConverter converter = ActTestListAdapter.this.unitFilter.getConverter(text);
                if(column == 0) {
                    return info.getLabel();
                }

                // Column 1 is the value, converted only when a converter exists; otherwise the raw
                // value string is returned.
                if(column == 1) {
                    text = info.getValue();
                    if(converter != null) {
                        text = converter.convertText(text);
                    }

                    return text;
                }

                if(column == 2) {
                    if(converter != null) {
                        text = converter.getDisplayUnit();
                    } else {
                        text = info.getUnit();
                    }

                    // The converter's display unit is preferred over the raw unit, and either one
                    // is passed through the temperature normalizer.
                    return TemperatureUnitNormalizer.normalizeTemperatureUnit(text);
                }
            }

            // A null item, or any column other than 0, 1 or 2, gives an empty string.
            return "";
        }
    }
}
