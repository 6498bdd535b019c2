/*
 * A multi-select list in the dynamic list style. The first column shows each item's label. The
 * second column shows the item's 1-based order among the selected items, and is empty when the
 * item is not selected. Column -1 gives the id as text. updateSelection clears the current
 * selection and then marks each given id in list order.
 */
package app.diag.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import viewholder.BaseViewHolder2;
import app.list.DynamicListAdapter;

import com.raldarex.diag.datas.MultiSelectDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.List;

/**
 * 多选列表Adapter
 */
public class MultiSelectListAdapter extends DynamicListAdapter {

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public MultiSelectListAdapter(RecyclerView listView) {
        super(listView);

        // 设置选择模式为多选模式
        this.setAdapterMode(AdapterMode.MULTI_SELECT);
        // Uses the row layout for selectable dynamic text lists.
        this.setLayoutResId(R.layout.item_diag_dynamic_text_list_select);
    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    /**
     * 更新选中项
     *
     * @param ids
     *         选中项id
     */
    public void updateSelection(List ids) {
        // Does nothing until the base class provides a selection helper.
        if (this.selectionHelper == null) {
            return;
        }
        this.selectionHelper.reset(false);
        for (Object id : ids) {
            // Each id must be a Number, and it is read as a long. Any other type throws
            // ClassCastException.
            this.selectionHelper.setSelectedId(((Number) id).longValue());
        }
    }

    // ---------------------------------------------------- 重写方法 ---------------------------------------------------

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int position) {
        return new ColumnAdapter(itemView, this) {

            @Override
            public String getItemText(int columnIndex, Object item) {
                return this.getText(columnIndex, (MultiSelectDiagData.ItemInfo) item);
            }

            public String getText(int columnIndex, MultiSelectDiagData.ItemInfo item) {
                String value = "";

                if (item != null) {
                    switch (columnIndex) {
                        case 0:
                            value = item.getLabel();
                            break;
                        case 1:
                            // The position in the selection is turned into a 1-based order. For
                            // example, position 2 shows "3". A position below 0 gives an order of
                            // 0 or less and leaves the cell empty.
                            int selectionPosition = MultiSelectListAdapter.this.getSelectionPosition(item.getId());
                            int order = selectionPosition + 1;
                            if (order > 0) {
                                value += order;
                            }
                            break;
                        // Column -1 gives the id as text, with no label or order.
                        case -1:
                            value += item.getId();
                            break;
                    }
                }

                return value;
            }

        };
    }

    // ---------------------------------------------------- end ---------------------------------------------------

}
