/*
 * Feeds an expandable list of diagnostic code reports. Each group row shows the item label and an
 * arrow that points down when the group is expanded and right when it is collapsed. Each child row
 * is a table row of text cells. The number of cells and their widths come from the owning group's
 * column width ratio list, and the text comes from the child's content list. setGroups must run
 * before the list is shown: it builds a children list that runs parallel to groups and then
 * refreshes the view. getChildView reuses row views, trims extra cells, creates missing cells and
 * fills each one through bindChildCell.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.DiagCodeReportData;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障码显示Adapter
 */
public class DiagCodeReportAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Report items, one per group. Null until setGroups is called.
     */
    public List<DiagCodeReportData.ItemInfo> groups;
    /**
     * Parallel to groups: entry i holds the child beans of group i, and an empty list when that
     * group has none.
     */
    public List<List<DiagCodeReportData.ItemInfo.ISBean>> children;
    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public DiagCodeReportAdapter(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------- Class GroupHolder ---------------------------------------------------

    public static class GroupHolder {

        public TextView title;
        public ImageView arrow;

    }

    // ---------------------------------------------------- Class ChildHolder ---------------------------------------------------

    public static class ChildHolder {

        public LinearLayout row;

    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    public final void bindChildCell(List<?> contents, View cell, int ratio, int column, int groupPosition) {
        if (cell instanceof TextView) {
            TextView text = (TextView) cell;
            if (!CollectionUtils.isEmpty(contents) && column < contents.size()) {
                text.setText((CharSequence) contents.get(column));
            }

            if (LinearLayout.LayoutParams.class.isInstance(cell.getLayoutParams())) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cell.getLayoutParams();
                if (lp != null) {
                    if (ratio <= 0) {
                        cell.setVisibility(View.GONE);
                    } else {
                        cell.setVisibility(View.VISIBLE);
                        // Cells are created with width 0, so weights split the row. For example,
                        // ratios [2, 1, 1] give widths of one half, one quarter and one quarter.
                        lp.weight = ratio;
                    }
                    lp.gravity = Gravity.CENTER;
                    cell.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
     * scaling it twice. A width of 0 lets the weight set later in bindChildCell decide the cell's
     * width.
     */
    public final View createChildCell(Context context, int column) {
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

    /**
     * data must not be null, because the for-each loop reads it directly. Each group's beans are
     * copied into a new list, so later changes to an item's own list do not affect the rows shown.
     */
    public void setGroups(List<DiagCodeReportData.ItemInfo> data) {
        this.groups = data;
        List<List<DiagCodeReportData.ItemInfo.ISBean>> tempChildren = new ArrayList<>();
        for (DiagCodeReportData.ItemInfo itemInfo : data) {
            List<DiagCodeReportData.ItemInfo.ISBean> child = new ArrayList<>();
            List<DiagCodeReportData.ItemInfo.ISBean> isBeans = itemInfo.getItemBeans();
            if (CollectionUtils.isEmpty(isBeans)) {
                tempChildren.add(child);
                continue;
            }
            child.addAll(isBeans);
            tempChildren.add(child);
        }
        this.children = tempChildren;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when no data is set or the group index is past the end. childPosition must
        // be within that group's list.
        if (groups == null || children == null || children.size() == 0 || groupPosition >= children.size()) {
            return null;
        }
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            // The row is inflated with its parent but not attached to it, so the row's layout
            // params come from the list. The holder is then stored as the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diag_set_code_layout, parent, false);
            holder.row = convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        List<Integer> columnWidthRatios = groups.get(groupPosition).getColumnWidthRatioList();
        List<DiagCodeReportData.ItemInfo.ISBean> itemInfo = children.get(groupPosition);
        int columnCount = columnWidthRatios.size();
        int childCount = holder.row.getChildCount();
        // A reused row may hold more cells than this group has columns. For example, with 4 cells
        // and 3 ratios, one view is removed starting at index 3.
        if (columnCount < childCount) {
            try {
                holder.row.removeViews(columnCount, childCount - columnCount);
            } catch (Exception e) {
                e.printStackTrace();
                // If the partial removal throws, every cell is cleared and the loop below rebuilds
                // them all.
                holder.row.removeAllViews();
            }
        }
        for (int column = 0; column < columnCount; column++) {
            int ratio = columnWidthRatios.get(column);
            View cell = holder.row.getChildAt(column);
            // Index past the last cell: a new cell is created and appended, so the cell at each
            // index matches its column.
            if (cell == null) {
                cell = this.createChildCell(context, column);
                holder.row.addView(cell);
            }
            // The same child bean is read on every pass, and bindChildCell picks this column's
            // entry from its content list.
            DiagCodeReportData.ItemInfo.ISBean isBean = itemInfo.get(childPosition);
            this.bindChildCell(isBean.getContentList(), cell, ratio, column, groupPosition);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same guards as getChild, so a group without data reports zero children instead
        // of throwing.
        if (groups == null || children == null || children.size() == 0 || groupPosition >= children.size()) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diag_code_report_group_layout, parent, false);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.arrow = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        if (isExpanded) {
            // The arrow image follows the expanded state each time the row is bound, because group
            // rows are reused.
            holder.arrow.setImageResource(R.drawable.ic_diag_arrow_down);
        } else {
            holder.arrow.setImageResource(R.drawable.ic_diag_arrow_right);
        }
        DiagCodeReportData.ItemInfo itemInfo = groups.get(groupPosition);
        holder.title.setText(itemInfo.getLabel());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // ---------------------------------------------------- end ---------------------------------------------------

}
