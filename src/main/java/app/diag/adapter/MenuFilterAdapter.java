/*
 * Displays a filterable list of menu items: replaceItems stores the target view and selected id,
 * loads the list into the filter listener and runs it with an empty key, and applyFilter reruns it
 * with a search key over that same source. publishResults then hands the filtered list, with the
 * stored view and id, to the parent's replaceItems for display.
 */
package app.diag.adapter;

import android.view.View;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DynamicListAdapter;
import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.Collections;
import java.util.List;

import app.diag.ColumnAdapter;
import listing.FilterResultListener;
import viewholder.BaseViewHolder2;

public class MenuFilterAdapter extends DynamicListAdapter {
    public ListRecyclerView listView;
    public long selectedId = -1;
    public final FilterResultListener filter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Null filter results show an empty list.
            List items = results != null ? (List) results.values : Collections.emptyList();
            // 过滤结果直接交给父类刷新，不再经过本类的 replaceItems
            MenuFilterAdapter.super.replaceItems(listView, items, selectedId);
        }
    };

    public MenuFilterAdapter(RecyclerView parentRV) {
        super(parentRV);
    }

    /**
     * Callers' new data is routed through the filter. The view and selection are stored before
     * the filter runs because publishResults reads them.
     */
    @Override
    public synchronized void replaceItems(ListRecyclerView recyclerView, List items, long selectedId) {
        this.selectedId = selectedId;
        this.listView = recyclerView;
        filter.setSourceList(items);
        filter.filterBy("");
    }

    public void applyFilter(String key) {
        filter.filterBy(key);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new ColumnAdapter(itemView, this) {
            @Override
            public String getItemText(int index, Object o) {
                return getItemText(index, (NormalMenuDiagData.ItemInfo)o);
            }

            public String getItemText(int columnIndex, NormalMenuDiagData.ItemInfo itemInfo) {
                // Rows show the label in column 0, and empty text in any other column or for a
                // null item.
                if (itemInfo == null) return "";
                switch (columnIndex) {
                    case 0:
                        return itemInfo.getLabel();
                    default:
                        return "";
                }
            }
        };
    }
}
