/*
 * Renders topology diagnostic items as a list whose rows can expand into a table of DTC entries.
 * The constructor installs the ExpandAdapter from createTextRowRenderer as the selection handler.
 * That renderer reports how many sub-rows an item has and fills each one, either by rewriting a
 * recycled LinearLayout or by building a new one with buildRow. The holder from createViewHolder
 * formats the collapsed row's columns and marks the result column activated when the item has
 * DTCs. The three column factory getters all return the adapter's one textFactory.
 */
package com.raldarex.app.diag.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import app.list.DynamicListAdapter;
import app.list.TextViewFactory;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.foxscan.phone.R;

import app.adapter.ExpandAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_dynamic_expand_text)
public class TopologyListAdapter extends DynamicListAdapter {

    public TopologyListAdapter(RecyclerView parentView) {
        super(parentView);
        setSelectionHandler(createTextRowRenderer());
    }

    public final ExpandAdapter createTextRowRenderer() {
        return new ExpandAdapter(this) {
            @Override
            public View createExpandView(Context context, View parentView, int position, int subpos) {
                //get DTC items info
                TopologyCombineData.ItemInfo iteminfo = (TopologyCombineData.ItemInfo) TopologyListAdapter.this.getItem(position);
                // A missing item or a missing DTC list yields null and no row is produced.
                if (iteminfo == null || iteminfo.getDTCItemInfoList() == null) return null;

                // Sub-row 0 is the header and sub-row n shows DTC n-1. For an item with 3 DTCs,
                // getChildCount gives 4, so subpos 0 is the title row and subpos 1, 2 and 3 read
                // list indexes 0, 1 and 2.
                boolean isTitle = 0 == subpos;
                String desc, status, id;
                if (isTitle) {
                    desc = context.getString(R.string.title_desc);
                    status = context.getString(R.string.title_status);
                    id = context.getString(R.string.title_id);
                } else {
                    // These blank defaults remain when the list holds a null entry at that index,
                    // so that row renders empty.
                    desc = "";
                    status = "";
                    id = "";

                    TopologyCombineData.DTCItemInfo dtcIteminfo = iteminfo.getDTCItemInfoList().get(subpos - 1);
                    if (dtcIteminfo != null) {
                        desc = dtcIteminfo.getDesc();
                        status = dtcIteminfo.getStatus();
                        id = dtcIteminfo.getId();
                    }
                }

                // A parent that is not a LinearLayout cannot be reused, so a fresh row is built
                // and returned.
                if (parentView == null || !(parentView instanceof LinearLayout)) {
                    return buildRow(context, status, desc, id, isTitle);
                }

                //Reuse the view
                LinearLayout rowLayout = (LinearLayout) parentView;
                // Child indexes follow buildRow's insertion order: id at 0, status at 1,
                // description at 2. Any change to that order in buildRow must be mirrored here.
                TextView statusView = (TextView) rowLayout.getChildAt(1);
                TextView descView = (TextView) rowLayout.getChildAt(2);
                TextView idView = (TextView) rowLayout.getChildAt(0);

                // getChildAt returns null for an index past the end, so a layout with fewer than
                // three children is replaced by a new row.
                if (statusView == null || descView == null || idView == null) {
                    return buildRow(context, status, desc, id, isTitle);
                }

                statusView.setText(status);
                descView.setText(desc);
                idView.setText(id);
                // Null here means parentView was updated in place and no new view was created.
                return null;
            }

            @Override
            public int getChildCount(int position) {
                TopologyCombineData.ItemInfo item = (TopologyCombineData.ItemInfo) TopologyListAdapter.this.getItem(position);
                // Items without DTCs get no sub-rows at all, not even the header row.
                if (item == null || item.getDTCItemInfoList() == null || item.getDTCItemInfoList().size() <= 0) {
                    return 0;
                }

                // one header row plus one row per DTC
                return 1 + item.getDTCItemInfoList().size();
            }

            // Builds a horizontal row of id, status and description cells, passing 15, 20 and 65
            // (which sum to 100) as the size argument. The enable flag is the isTitle value from
            // createExpandView, so only the header row is built with true.
            public LinearLayout buildRow(Context context, String status, String desc, String id, boolean enable) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.removeAllViews();

                rowLayout.addView(getIdColumnFactory(TopologyListAdapter.this)
                        .createTitleOrExpandTextView(context, id, 15, enable));
                rowLayout.addView(getStatusColumnFactory(TopologyListAdapter.this)
                        .createTitleOrExpandTextView(context, status, 20, enable));
                rowLayout.addView(getDescColumnFactory(TopologyListAdapter.this)
                        .createTitleOrExpandTextView(context, desc, 65, enable));

                // Declared as MarginLayoutParams so setMargins can be called. The row fills the
                // parent's width, wraps its height, and gets the common side margin on the left
                // and right only.
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                int marginLeftRight = context.getResources().
                        getDimensionPixelSize(R.dimen.common_margin_left_right);
                layoutParams.setMargins(marginLeftRight, 0, marginLeftRight, 0);
                rowLayout.setLayoutParams(layoutParams);

                // The minimum height holds each row at the expand-row dimension even when its
                // cells need less.
                int height = context.getResources().getDimensionPixelSize(R.dimen.diag_list_item_expand_height);
                rowLayout.setMinimumHeight(height);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                return rowLayout;
            }
        };
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewtype) {
        return new ColumnAdapter(view, this) {
            @Override
            public String getItemText(int col, Object item) {
                return formatItemText(col, (TopologyCombineData.ItemInfo) item);
            }

            @Override
            public void bindColumnView(int col, int rstate, View cv, Object item) {
                TopologyCombineData.ItemInfo itemInfo = (TopologyCombineData.ItemInfo) item;
                bindItemState(col, rstate, cv, itemInfo);
            }

            public String formatItemText(int col, TopologyCombineData.ItemInfo item) {
                if (item == null) {
                    return "";
                }

                // Column 0 shows the 1-based position and then the label, so position 0 with label
                // ABS gives "1.ABS".
                if (col == 0) {
                    //get item index position and item name
                    return (getAdapterPosition() + 1) + "." + item.getLabel();
                }

                if (col == 1) {
                    //get item result
                    return item.getValue();
                }

                // Columns past 1 get no text.
                return "";
            }

            public void bindItemState(int col, int rstate, View cv, TopologyCombineData.ItemInfo itemInfo) {
                // The base binding runs before the activated flag is set, so this flag is the last
                // change made to the view.
                super.bindColumnView(col, rstate, cv, itemInfo);
                boolean enable = false;
                // Only the result column is highlighted, and only when the item has at least one
                // DTC. Every other TextView column is set to not activated, which clears any state
                // left from an earlier bind of a recycled holder.
                if (col == 1 && itemInfo.getDTCItemInfoList() != null && itemInfo.getDTCItemInfoList().size() > 0) {
                    enable = true;
                }

                if (cv != null && cv instanceof TextView) {
                    cv.setActivated(enable);
                }
            }
        };
    }

    /**
     * Each of the three getters returns the given adapter's textFactory, so the id, status and
     * description cells all come from one factory.
     */
    public static TextViewFactory getIdColumnFactory(TopologyListAdapter ins) {
        return ins.textFactory;
    }

    public static TextViewFactory getStatusColumnFactory(TopologyListAdapter ins) {
        return ins.textFactory;
    }

    public static TextViewFactory getDescColumnFactory(TopologyListAdapter ins) {
        return ins.textFactory;
    }
}
