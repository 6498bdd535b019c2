/*
 * A RecyclerView adapter that draws a grid of checkboxes, one row per ItemInfo, with the cells
 * built in code inside each holder's LinearLayout. selectionStates sets the number of columns and
 * each column's layout weight. Column 0 shows the row label, and column n shows the state icon of
 * value n-1 in the row's value list. A tap toggles that value between 3 and 2 in place, redraws
 * the row and reports the change to the listener. setSelectionStates does not refresh, so call it
 * before setItemInfos; rows bound while it is null stay empty until the next refresh.
 */
package com.raldarex.app.diag;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.diag.datas.DiagSetCodeData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

/**
 * 诊断设置码列表适配器类
 */
public class DiagSetCodeAdapter extends RecyclerView.Adapter<DiagSetCodeAdapter.DiagSetCodeViewHolder> {


    /**
     * Used to inflate the row layout and to build the cells in code.
     */
    public final Context context;
    /**
     * The row data; while it is null, getItemCount reports 0 rows.
     */
    public List<DiagSetCodeData.ItemInfo> itemInfos;
    //要显示的列数
    public List<Integer> selectionStates;
    //行监听
    public OnSelectionChangeListener listener;

    /**
     * Both lists start null and are supplied later through the setters.
     */
    public DiagSetCodeAdapter(Context context) {
        this.context = context;
    }


    /**
     * Here col is an index into the row's value list, not a cell column. Only states 3 and 2 react
     * to a tap. If value 0 goes from 3 to 2 while value 1 is also 3, value 1 is set to 2 as well.
     * For example, [3,3] becomes [2,2], and the listener is called with (row,0) and then (row,1).
     */
    private void onItemClick(List<Integer> items, int col, int row, View v) {
        int state = items.get(col);
        boolean isAuto = false;
        if (3 == state) {
            items.set(col, 2);
            if (col == 0) {
                if (3 == items.get(col + 1)) {
                    items.set(col + 1, 2);
                    isAuto = true;
                }
            }

            notifyItemChanged(row);
            if (listener != null) {
                listener.onSelectionChanged(row, col);

                if (isAuto) {
                    listener.onSelectionChanged(row, col + 1);
                }
            }
        }

        // state was read before the first branch ran, so a value just changed from 3 to 2 is not
        // flipped back to 3 here.
        if (2 == state) {
            items.set(col, 3);
            notifyItemChanged(row);
            if (listener != null) {
                listener.onSelectionChanged(row, col);
            }
        }

    }


    /**
     * Fills one cell of a row. Column 0 shows the label; column n shows the icon for value n-1 of
     * the row. weight is the cell's layout weight, so cells share the row width in proportion to
     * selectionStates.
     */
    public final void bindItem(DiagSetCodeData.ItemInfo info, View view, int weight, int col, int row) {
        // Only FrameLayout cells, the kind createItemView builds, are filled; any other view is
        // left untouched.
        if (view instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) view;
            // The label takes column 0, so cell column 2 maps to value index 1.
            int c = col - 1;
            // The TextView is the single child that createItemView added.
            TextView textView = (TextView) layout.getChildAt(0);
            List<Integer> currentList = info.getValue();
            if (col == 0) {
                textView.setText(info.getLabel());
            } else {
                // The row's value list needs at least selectionStates.size()-1 entries; a shorter
                // list throws here.
                applyStateIcon(textView, currentList.get(c));
            }

            // The weight and gravity are reapplied on every bind, because the weight can change
            // when selectionStates changes.
            if (LinearLayout.LayoutParams.class.isInstance(view.getLayoutParams())) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.weight = weight;
                    layoutParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(layoutParams);
                }
            }
            if (col == 0) {
                // The label cell takes no taps.
                layout.setOnClickListener(null);
            } else {
                // The lambda captures the row's own value list, so a tap changes the ItemInfo data
                // directly and not a copy.
                layout.setOnClickListener(v -> onItemClick(currentList, c, row, v));
            }


        }
    }


    /**
     * Each cell is a FrameLayout with one TextView. Its width is 0 with MATCH_PARENT height, so
     * the weight later set by bindItem decides its share of the row.
     */
    public final View createItemView(Context context, int col) {
        FrameLayout itemLayout = new FrameLayout(context);
        if (col == 0) {
            itemLayout.setBackground(null);
        } else {
            // Only checkbox cells get the selectable background.
            itemLayout.setBackgroundResource(R.drawable.sel_list_item_bg_white);
        }

        //设置每列的宽度weight布局，平分宽度
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParam.gravity = Gravity.CENTER;

        //文本
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#3A3A3A"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));

        // The dimension is already in pixels, so it is applied as pixels without further scaling.
        int drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_3), context.getResources().getDisplayMetrics());
        textView.setCompoundDrawablePadding(drawablePadding);


        FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits on the left and is centered vertically; icons are centered both ways.
        if (col == 0) {
            textParam.gravity = Gravity.CENTER_VERTICAL;
        } else {
            textParam.gravity = Gravity.CENTER;
        }
        itemLayout.addView(textView, textParam);


        itemLayout.setLayoutParams(itemParam);
        return itemLayout;
    }

    public List<DiagSetCodeData.ItemInfo> getItemInfos() {
        return itemInfos;
    }

    /**
     * The position passed here is the row index. Each row holds one cell per
     * entry in selectionStates; cells are reused, added or trimmed to match.
     */
    @Override
    public void onBindViewHolder(@NonNull DiagSetCodeViewHolder holder, int position) {
        // Without column setup nothing is bound, and the holder keeps whatever cells it already
        // had.
        if (selectionStates == null) {
            return;
        }
        /*
            数据源列数
         */
        int varCols = selectionStates.size();
        /*
            已有布局列数
         */
        int layoutCols = holder.layout.getChildCount();
        // When the column count has shrunk since this holder was last used, the extra trailing
        // cells are removed. If that fails, every cell is removed and the loop below rebuilds
        // them.
        if (varCols < layoutCols) {
            //移除多余的子字view
            int npos = varCols;
            int count = layoutCols - varCols;
            try {
                holder.layout.removeViews(npos, count);
            } catch (Exception e) {
                e.printStackTrace();
                //移除所有的view
                holder.layout.removeAllViews();
            }

        }

        // itemInfos is non-null here, because getItemCount returns 0 while it is null.
        DiagSetCodeData.ItemInfo item = itemInfos.get(position);
        int row = position;
        for (int c = 0; c < varCols; c++) {
            /*
                列
             */
            Integer v = selectionStates.get(c);

            // getChildAt returns null past the last child, so missing cells are created and
            // appended in order. For example, with 2 existing cells and 4 columns, cells 2 and 3
            // are added, and child index c always stays column c.
            View cellItem = holder.layout.getChildAt(c);
            if (cellItem == null) {
                cellItem = createItemView(context, c);
                holder.layout.addView(cellItem);
            }
            // v is this column's layout weight.
            bindItem(item, cellItem, v, c, row);


        }
    }

    @NonNull
    @Override
    public DiagSetCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_diag_set_code_layout, parent, false);
        return new DiagSetCodeViewHolder(itemView);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectionStates(List<Integer> selectionStates) {
        this.selectionStates = selectionStates;
    }

    public void setItemInfos(List<DiagSetCodeData.ItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
        // Rebinds every row; selectionStates must already be set, or each row binds as empty.
        notifyDataSetChanged();
    }


    /**
     * States 3, 2 and 1 each show a different checkbox drawable, and any other value clears the
     * icon. Taps only move between 3 and 2, so state 1 is display-only.
     */
    public final void applyStateIcon(TextView t, int state) {
        switch (state) {
            case 3:
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_unselect_store_blue, 0, 0, 0);
                break;
            case 2:
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_select_full_blue, 0, 0, 0);
                break;
            case 1:
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_select_blue, 0, 0, 0);
                break;
            default:
                //无图标
                t.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemInfos == null ? 0 : itemInfos.size();
    }


    /**
     * The holder keeps the ll_layout row that the cells are added to.
     */
    public static class DiagSetCodeViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout layout;

        public DiagSetCodeViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_layout);
        }
    }

    /**
     * position is the row index; selectedIndex is the value index, which is the cell column minus
     * one.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(int position, int selectedIndex);
    }
}
