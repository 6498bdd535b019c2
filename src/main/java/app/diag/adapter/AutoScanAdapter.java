/*
 * Shows the scan items of an automatic self-diagnosis in a dynamic list, where each row can expand
 * into a table of its fault-code entries. The constructor installs an expand adapter as the
 * selection handler and a sort callback built on hasFault. The expand adapter produces one header
 * row followed by one row per DTC entry. It either rewrites the three text children of a
 * LinearLayout it is given or builds a new three-column row. The view holder puts the label and
 * value into columns 0 and 1 and activates the value column when the item carries fault codes.
 * Rows are enabled only for scan status 1.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import app.adapter.ExpandAdapter;
import app.list.DynamicListAdapter;
import app.list.TextViewFactory;
import viewholder.BaseViewHolder2;

import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.foxscan.phone.R;

/**
 * 自诊断对应的适配器
 */
public class AutoScanAdapter extends DynamicListAdapter {
    // 展开选项ViewAdapter
    public ExpandAdapter expandAdapter;

    public AutoScanAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        // The item layout is set before the handlers. The expand adapter is also stored in the
        // expandAdapter field as it is installed, so callers can reach the same instance the list
        // uses.
        setLayoutResId(R.layout.item_diag_dynamic_expand_text);
        // 设置展开选项
        setSelectionHandler(expandAdapter = createExpandAdapter());
        // 设置排序规则
        setSortCallback(itemObj -> hasFault((AutoScanDiagData.ItemInfo) itemObj));
    }

    /**
     * 判断指定的扫描项是否有故障
     */
    public static boolean hasFault(AutoScanDiagData.ItemInfo item) {
        // A null item counts as fault-free, so the sort callback can pass empty slots without
        // special handling.
        if (item == null) {
            return false;
        }

        // Only scan statuses 2 and -1 count as a fault. Any other value, including 1 (which
        // isItemEnabled treats as enabled), returns false.
        if (item.getScanStatus() == 2
                || item.getScanStatus() == -1) {
            return true;
        }

        return false;
    }

    /**
     * 创建展开选项Adapter
     *
     * 默认规则是：在详情记录的第一行上面增加一行显示item的Header信息。
     */
    public final ExpandAdapter createExpandAdapter() {
        // Each call builds a new anonymous ExpandAdapter bound to this list. It reads items
        // through AutoScanAdapter.this.getItem, so it always sees the current data.
        return new ExpandAdapter(this) {
            @Override
            public View createExpandView(Context context, View parentView, int position, int childIndex) {
                AutoScanDiagData.ItemInfo multiFrameStringItem = (AutoScanDiagData.ItemInfo) AutoScanAdapter.this.getItem(position);
                String statusValue = "";
                String valueValue = "";
                String labelValue = "";

                // Returning null here means the row gets no expanded view, because there is no
                // item or no DTC list to show.
                if (multiFrameStringItem == null || multiFrameStringItem.getDTCItemInfoList() == null) {
                    return null; // 该数据源不存在，则不展开
                }

                boolean isFirstLine = false;
                // Child indexes are shifted by one because of the header. Child 0 uses the title
                // strings, and child n shows DTC entry n-1. For example, childIndex 3 reads list
                // index 2.
                if (childIndex == 0) { // 展开项的第一行是需要显示表头

                    labelValue = context.getString(R.string.title_desc);
                    statusValue = context.getString(R.string.title_status);
                    valueValue = context.getString(R.string.title_id);

                    isFirstLine = true;
                } else {
                    // The index stays in range only because getChildCount reports the list size
                    // plus one. With 4 entries the children are 0..4, and child 4 reads index 3.
                    AutoScanDiagData.DTCItemInfo dTCItemInfo = (AutoScanDiagData.DTCItemInfo) multiFrameStringItem.getDTCItemInfoList().
                            get(childIndex - 1);
                    // A null entry leaves all three strings empty, so the row is drawn blank
                    // rather than skipped.
                    if (dTCItemInfo != null) {
                        labelValue = dTCItemInfo.getDesc();
                        statusValue = dTCItemInfo.getStatus();
                        valueValue = dTCItemInfo.getId();
                    }
                }

                // This is the reuse path. A LinearLayout passed in is filled in place, and null is
                // returned instead of a new view.
                if (parentView != null && parentView instanceof LinearLayout) {
                    LinearLayout rowLayout = (LinearLayout) parentView;

                    // The child order must match createRowLayout: index 0 is the id, 1 is the
                    // status and 2 is the description. Any change there must be mirrored here.
                    TextView statusView = (TextView) rowLayout.getChildAt(1);
                    TextView labelView = (TextView) rowLayout.getChildAt(2);
                    TextView valueView = (TextView) rowLayout.getChildAt(0);
                    // If any of the three children is missing, a fresh row is built instead of
                    // writing into a partial layout.
                    if (statusView == null || labelView == null || valueView == null) {
                        return createRowLayout(context, statusValue, labelValue, valueValue, isFirstLine);
                    } else {
                        statusView.setText(statusValue);
                        labelView.setText(labelValue);
                        valueView.setText(valueValue);

                        return null;
                    }
                }

                // 没有可复用的布局时创建新布局
                return createRowLayout(context, statusValue, labelValue, valueValue, isFirstLine);
            }

            @Override
            public int getChildCount(int position) {
                // A null item, a null list or an empty list all give 0 children, so the row does
                // not expand at all. Otherwise the count is size + 1; 3 entries give 4 children.
                AutoScanDiagData.ItemInfo multiFrameStringItem = (AutoScanDiagData.ItemInfo) AutoScanAdapter.this.getItem(position);
                if (multiFrameStringItem == null || multiFrameStringItem.getDTCItemInfoList() == null
                        || multiFrameStringItem.getDTCItemInfoList().size() <= 0) {
                    return 0;
                }

                return multiFrameStringItem.getDTCItemInfoList().size() + 1; // 因为第一行需要显示表头，所以返回子布局的实际数量值需要+1
            }

            // Adds the id, status and description text views in that order, passing 15, 20 and 65
            // to the shared text factory. The same factory call serves both the header and the
            // data rows, and isTitle picks between them.
            public final LinearLayout createRowLayout(Context context, String statusValue, String labelValue, String valueValue, boolean isTitle) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.removeAllViews();
                rowLayout.addView(getIdColumn(AutoScanAdapter.this).createTitleOrExpandTextView(context, valueValue, 15, isTitle));
                rowLayout.addView(getStatusColumn(AutoScanAdapter.this).createTitleOrExpandTextView(context, statusValue, 20, isTitle));
                rowLayout.addView(getDescColumn(AutoScanAdapter.this).createTitleOrExpandTextView(context, labelValue, 65, isTitle));

                // The row fills the parent's width, wraps its content's height and has all margins
                // set to zero.
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int lrMargin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_left_right);
                layoutParams.setMargins(0, 0, 0, 0);
                rowLayout.setLayoutParams(layoutParams);
                // The minimum height comes from a dimension resource, so short or empty rows keep
                // a uniform height.
                int minHeight = context.getResources().getDimensionPixelSize(R.dimen.diag_list_item_expand_height);
                rowLayout.setMinimumHeight(minHeight);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                return rowLayout;
            }
        };
    }

    /**
     * When there is no item, the base class decides. Otherwise only scan status 1 makes a row
     * enabled, regardless of hasFault.
     */
    @Override
    public boolean isItemEnabled(int position) {
        AutoScanDiagData.ItemInfo item = (AutoScanDiagData.ItemInfo) getItem(position);
        if (item == null) {
            return super.isItemEnabled(position);
        }
        return item.getScanStatus() == 1;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new ColumnAdapter(itemView, this) {
            @Override
            public String getItemText(int column, Object item) {
                final AutoScanDiagData.ItemInfo itemInfo = (AutoScanDiagData.ItemInfo) item;
                return getColumnTextFor(column,itemInfo);
            }

            @Override
            public void bindColumnView(int column, int index, View columnView, Object item) {
                final AutoScanDiagData.ItemInfo itemInfo = (AutoScanDiagData.ItemInfo) item;
                bindColumnDetail(column,index,columnView,itemInfo);
            }

            // Column 0 shows the label and column 1 the value. A null item or any other column
            // gives an empty string.
            public String getColumnTextFor(int column, AutoScanDiagData.ItemInfo item) {
                if (item == null){
                    return "";
                }
                switch (column){
                    case 0:
                        return item.getLabel();
                    case 1:
                        return item.getValue();
                    default:
                        break;
                }
                return "";
            }

            // The base binding runs first, and the activated state is applied on top of it. This
            // local hasFault is true only for column 1 with a non-empty DTC list, and it is not
            // the static hasFault, which checks scan status.
            public void bindColumnDetail(int column, int index, View columnView, AutoScanDiagData.ItemInfo item) {
                super.bindColumnView(column,index,columnView,item);
                boolean hasFault = column == 1 && item.getDTCItemInfoList() != null && item.getDTCItemInfoList().size() > 0;
                if (columnView != null && columnView instanceof TextView) {
                    columnView.setActivated(hasFault); // 值列存在故障码列表时设为激活状态
                }
            }
        };
    }

    /**
     * 获取ID列使用的文本控件工厂
     */
    public static TextViewFactory getIdColumn(AutoScanAdapter adapter) {
        // All three column getters return the same textFactory, so the id, status and description
        // columns are all built by one factory.
        return (adapter.textFactory);
    }

    /**
     * 获取状态列使用的文本控件工厂
     */
    public static TextViewFactory getStatusColumn(AutoScanAdapter adapter) {
        return (adapter.textFactory);
    }

    /**
     * 获取描述列使用的文本控件工厂
     */
    public static TextViewFactory getDescColumn(AutoScanAdapter adapter) {
        return (adapter.textFactory);
    }
}
