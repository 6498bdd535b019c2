/*
 * Shows version information as table rows. Column 0, or any negative column, shows the item's
 * label, and column n of 1 or more shows entry n-1 of its value list. A null or too-short value
 * list gives an empty string. getVisibleItems returns item ids for a valid range through
 * VersionInfoPresenter and null for a negative start or a reversed range.
 */
package app.diag.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DynamicListAdapter;
import app.diag.ColumnAdapter;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.diag.presenters.VersionInfoPresenter;
import viewholder.BaseViewHolder2;

import java.util.List;

public class VersionInfoListAdapter extends DynamicListAdapter {

    public VersionInfoListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        attachGestureListener(recyclerView);
    }

    public List getVisibleItems(int first, int last) {
        if (first >= 0 && first <= last) {
            return VersionInfoPresenter.collectItemIds(items, first, last);
        }
        return null;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new ColumnAdapter(view, this) {
            @Override
            public String getItemText(int column, Object item) {
                return getVersionText(column, (VersionInfoDiagData.ItemInfo) item);
            }

            public String getVersionText(int column, VersionInfoDiagData.ItemInfo item) {
                String text = "";
                if (column <= 0) {
                    text = item.getLabel();
                } else {
                    int i = column - 1;
                    // Example: column 2 reads index 1, so a value list of one entry gives an empty
                    // cell.
                    if (item.getValueList() != null && item.getValueList().size() > i) {
                        text = (String) item.getValueList().get(i);
                    }
                }
                return text;
            }
        };
    }
}
