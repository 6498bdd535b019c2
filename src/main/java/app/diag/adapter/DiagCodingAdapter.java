/*
 * A RecyclerView adapter that shows coding rows as a table with up to three text columns: type,
 * label and status. Column widths come from a single ratio list shared by all rows, and
 * setColumnWidthRatios must be called before rows are bound, because bindRow does nothing while
 * that list is null. setRows swaps in a new row list and refreshes everything. bindRow trims or
 * adds TextView cells in each reused row so the number of cells matches the number of ratios, then
 * fills each cell with bindCell.
 */
package app.diag.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.diag.datas.DiagCodingData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

/**
 * 设码Adapter
 */
public class DiagCodingAdapter extends RecyclerView.Adapter<DiagCodingAdapter.RowHolder> {

    public Context context;
    /**
     * One weight per column. The size of this list sets how many cells each row holds.
     */
    public List<Integer> columnWidthRatios;
    public List<DiagCodingData.ItemInfo> rows;

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public DiagCodingAdapter(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------- Class RowHolder ---------------------------------------------------

    public static class RowHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public RowHolder(View itemView) {
            super(itemView);
            // ll_layout is the horizontal container that holds the cells built by createCell.
            this.container = itemView.findViewById(R.id.ll_layout);
        }

        public static LinearLayout getContainer(RowHolder row) {
            return row.container;
        }

    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    public void setColumnWidthRatios(List<Integer> value) {
        // Only affects rows bound after this call. The adapter is not refreshed here.
        this.columnWidthRatios = value;
    }

    /**
     * Columns 0, 1 and 2 take the row's type, label and status. Any other column index leaves the
     * text unchanged. A ratio of zero or less hides the cell; otherwise the ratio becomes its
     * layout weight. For example, ratios [1, 2, 1] give the label half the row.
     */
    public final void bindCell(DiagCodingData.ItemInfo rowData, View cell, int ratio, int column, int rowPosition) {
        if (cell instanceof TextView) {
            TextView text = (TextView) cell;
            switch (column) {
                case 0:
                    text.setText(rowData.getType());
                    break;
                case 1:
                    text.setText(rowData.getLabel());
                    break;
                case 2:
                    text.setText(rowData.getStatus());
                    break;
            }

            if (LinearLayout.LayoutParams.class.isInstance(cell.getLayoutParams())) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cell.getLayoutParams();
                if (lp != null) {
                    if (ratio <= 0) {
                        cell.setVisibility(View.GONE);
                    } else {
                        cell.setVisibility(View.VISIBLE);
                        lp.weight = ratio;
                    }
                    lp.gravity = Gravity.CENTER;
                    cell.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Same cell setup as in the report adapter: the pixel size from getDimension is set as pixels,
     * and a width of 0 lets the weight decide.
     */
    public final View createCell(Context context, int column) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#3A3A3A"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        {
            Resources res = context.getResources();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.sp_10));
        }
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setRows(List<DiagCodingData.ItemInfo> rows) {
        this.rows = rows;
        this.notifyDataSetChanged();
    }

    public void bindRow(RowHolder holder, int position) {
        // region V1
        {

            // Rows stay unbound until ratios are supplied. A reused holder keeps its previous
            // cells and text.
            if (this.columnWidthRatios == null) {
                return;
            }
            int columnCount = this.columnWidthRatios.size();
            int childCount = RowHolder.getContainer(holder).getChildCount();
            // Extra cells left over from a reused row are removed. If that fails, all cells are
            // cleared and the loop rebuilds them.
            if (columnCount < childCount) {
                try {
                    RowHolder.getContainer(holder).removeViews(columnCount, childCount - columnCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    RowHolder.getContainer(holder).removeAllViews();
                }
            }

            // position must be within rows. RecyclerView only passes positions below getItemCount.
            DiagCodingData.ItemInfo rowData = this.rows.get(position);

            for (int column = 0; column < columnCount; column++) {
                int ratio = this.columnWidthRatios.get(column);
                View cell = RowHolder.getContainer(holder).getChildAt(column);
                // Missing cells are appended in column order, so getChildAt(column) stays in step
                // with the ratio index.
                if (cell == null) {
                    cell = this.createCell(context, column);
                    RowHolder.getContainer(holder).addView(cell);
                }
                this.bindCell(rowData, cell, ratio, column, position);
            }
        }
        // endregion
    }

    // ---------------------------------------------------- 重写方法 ---------------------------------------------------

    @Override
    public int getItemCount() {
        return this.rows == null ? 0 : this.rows.size();
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        this.bindRow(holder, position);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with its parent but not attached to it. RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_diag_code_layout, parent, false);
        return new RowHolder(view);
    }

    // ---------------------------------------------------- end ---------------------------------------------------

}
