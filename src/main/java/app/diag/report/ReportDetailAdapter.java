/*
 * Feeds a RecyclerView with a mixed list of report rows, choosing a layout from a number that each
 * row object reports and binding the row by its runtime class. A vehicle head row fills editable
 * fields whose text watchers write edits back into the same bean. Table rows are LinearLayouts of
 * weighted TextView cells that are reused across binds. Custom rows host a nested
 * CustomReportAdapter whose list grows or shrinks around placeholder entries. Editable category
 * rows pass taps to the listener given to setItemClickListener.
 */
package app.diag.report;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseItem;
import app.model.CategoryBean;
import app.model.DiagReportDetailHeadBean;
import app.model.ReportCompareItem;
import app.model.ReportGroup;
import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.foxscan.phone.R;
import ui.input.SimpleTextWatcher;

import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Mixed row list of head beans, compare items, categories, base items, table groups and custom
     * beans; each element's class decides both its view type and how it is bound.
     */
    public List items;
    public DetailReportAdapter.CategoryClickListener itemClickListener;

    public ReportDetailAdapter(Context context) {
        this.context = context;
    }

    public List getItems() {
        return items;
    }

    public void setItemClickListener(DetailReportAdapter.CategoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later edits to that same list
     * show only after another notify call.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the adapter position reaches the listener; the view argument is not forwarded.
     */
    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onClick(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row class reports its view type through a different getter, checked in this order.
        // onBindViewHolder casts the holder by row class, so each class must report the number
        // whose holder it expects: head bean 0, compare item 5, category or base item 1 or 4,
        // group 2, custom bean 3. For example, a ReportGroup whose getColumns returns 2 gets the
        // table layout and a LayoutViewHolder.
        Object object = items.get(position);
        if (object instanceof DiagReportDetailHeadBean) {
            return ((DiagReportDetailHeadBean) object).getCount();
        } else if (object instanceof ReportCompareItem){
            ReportCompareItem compareItem = (ReportCompareItem) object;
            return compareItem.getViewType();
        } else if (object instanceof CategoryBean) {
            CategoryBean item = (CategoryBean)object;
            return item.getType();
        } else if (object instanceof BaseItem) {
            BaseItem item = (BaseItem)object;
            return item.getSize();
        } else if (object instanceof ReportGroup) {
            ReportGroup item = (ReportGroup) object;
            return item.getColumns();
        } else if (object instanceof DiagReportCustomItemBean) {
            DiagReportCustomItemBean item = (DiagReportCustomItemBean) object;
            return item.getType();
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 4 both build a CategoryViewHolder and differ only in the inflated layout;
        // inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        if(0 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_compare_head_layout, parent, false);
            return new CompareEditViewHolder(view);
        } else if(1 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_category_layout, parent, false);
            return new CategoryViewHolder(view);
        } else if(4 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_category_sub_layout, parent, false);
            return new CategoryViewHolder(view);
        } else if(2 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_layout, parent, false);
            return new LayoutViewHolder(view);
        } else if(3 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_custom_layout, parent, false);
            return new CustomViewHolder(view);
        } else if(5 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_compare_head2_layout, parent, false);
            return new CompareHeadViewHolder(view);
        }
        return null;
    }

    /**
     * Each bind replaces the watcher kept in the view's tag, so a recycled head view holds one
     * watcher, writing into the bean it was bound with.
     */
    public final void addTextWatcher(final TextView v, final DiagReportDetailHeadBean bean) {
        // The view's tag slot doubles as the watcher store; whatever tag was there is replaced by
        // the new watcher below.
        if (v.getTag() instanceof TextWatcher) {
            v.removeTextChangedListener((TextWatcher) v.getTag());
        }
        // The watcher captures both this view and this bean, so edits go to the bean passed in on
        // this bind.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                saveField(v, bean);
            }
        };
        v.addTextChangedListener(watcher);
        v.setTag(watcher);
    }

    /**
     * Detaches and clears the watchers kept in each edit field's tag, so the setText calls during
     * bind do not write into the previous bean. The date view is left out because no watcher is
     * attached to it.
     */
    private void removeTextWatchers(CompareEditViewHolder holder) {
        TextView[] views = {holder.brandView, holder.vinView, holder.plateNumberView, holder.modelView,
                holder.yearView, holder.engineView, holder.registrationView};
        for (TextView v : views) {
            if (v.getTag() instanceof TextWatcher) {
                v.removeTextChangedListener((TextWatcher) v.getTag());
                v.setTag(null);
            }
        }
    }

    /**
     * Chooses the bean setter by the view's id, so a view whose id is not one of these seven
     * changes nothing. Empty text is stored as null, and other text is trimmed: "  ABC " becomes
     * "ABC", while "   " is not empty and is stored as "".
     */
    public final void saveField(TextView textView, DiagReportDetailHeadBean bean) {
        String text = textView.getText().toString();
        text = TextUtils.isEmpty(text) ? null : text.trim();
        switch (textView.getId()) {
            case R.id.et_brand:
                bean.setMake(text);
                break;
            case R.id.et_vin:
                bean.setVinCode(text);
                break;
            case R.id.et_plate_number:
                bean.setPlateNumber(text);
                break;
            case R.id.et_model:
                bean.setModel(text);
                break;
            case R.id.et_registration:
                bean.setRegistration(text);
                break;
            case R.id.et_year:
                bean.setYear(text);
                break;
            case R.id.et_engine:
                bean.setEngine(text);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when CollectionUtils treats the list as empty, so no bind reads from
        // it.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Object object = items.get(position);
        if(object instanceof DiagReportDetailHeadBean) {
            final DiagReportDetailHeadBean reportBean = (DiagReportDetailHeadBean) object;
            final CompareEditViewHolder compareHolder = (CompareEditViewHolder) holder;
            removeTextWatchers(compareHolder);
            compareHolder.brandView.setText(reportBean.getMake());
            compareHolder.vinView.setText(reportBean.getVinCode());
            compareHolder.plateNumberView.setText(reportBean.getPlateNumber());
            compareHolder.modelView.setText(reportBean.getModel());
            compareHolder.yearView.setText(reportBean.getYear());
            compareHolder.engineView.setText(reportBean.getEngine());
            compareHolder.registrationView.setText(reportBean.getRegistration());
            // The long literal makes the multiply run in long, so a value of 3,000,000 becomes
            // 3,000,000,000 instead of overflowing int before formatDateTime receives it.
            compareHolder.dateView.setText(DateUtils.formatDateTime(reportBean.getDate()*1000L));

            // Watchers are attached after the text is set, so filling the fields does not write
            // back into the bean; watchers from an earlier bind are removed before that.
            addTextWatcher(compareHolder.brandView, reportBean);
            addTextWatcher(compareHolder.vinView, reportBean);
            addTextWatcher(compareHolder.plateNumberView, reportBean);
            addTextWatcher(compareHolder.modelView, reportBean);
            addTextWatcher(compareHolder.yearView, reportBean);
            addTextWatcher(compareHolder.engineView, reportBean);
            addTextWatcher(compareHolder.registrationView, reportBean);
        } else if (object instanceof ReportCompareItem) {
            final ReportCompareItem compareItem = (ReportCompareItem) object;
            CompareHeadViewHolder compareHolder = (CompareHeadViewHolder) holder;
            compareHolder.name1View.setText(compareItem.getName1());
            // Both report dates use the same scaling by 1000 as the head row.
            compareHolder.date1View.setText(DateUtils.formatDateTime(compareItem.getDate1()*1000L));
            compareHolder.name2View.setText(compareItem.getName2());
            compareHolder.date2View.setText(DateUtils.formatDateTime(compareItem.getDate2()*1000L));
            // Each title is the resource text followed by a colon and a space, rebuilt on every
            // bind.
            compareHolder.title1View.setText(context.getText(R.string.title_pre_report) + ": ");
            compareHolder.title2View.setText(context.getText(R.string.title_post_report) + ": ");

        } else if(object instanceof CategoryBean) {
            final CategoryBean item = (CategoryBean)object;
            final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.textView.setText(item.getCategory());
            // The edit icon goes in the end compound-drawable slot only for editable categories;
            // passing 0 clears the slot, so a recycled view drops an icon left by an earlier row.
            categoryHolder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.isEditable() ? R.drawable.ic_user_info_edit : 0, 0);
            // Dimensions are read in pixels and truncated to int for setPadding.
            int paddingTop = (int)context.getResources().getDimension(R.dimen.dp_20);
            int paddingBottom = (int)context.getResources().getDimension(R.dimen.dp_10);

            // Both branches set the click listener and all four paddings, so every bind resets the
            // state left by the previous row: editable rows get a listener and no bottom padding,
            // other rows get neither.
            if(item.isEditable()) {
                // The lambda captures the position given to this bind.
                categoryHolder.textView.setOnClickListener(v -> {
                    notifyItemClick(position, v);
                });
                categoryHolder.textView.setPadding(0, paddingTop, 0, 0);
            } else {
                categoryHolder.textView.setOnClickListener(null);
                categoryHolder.textView.setPadding(0, paddingTop, 0, paddingBottom);
            }
        } else if (object instanceof BaseItem) {
            final BaseItem item = (BaseItem)object;
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            // Base items reuse the category holder and set only its text.
            categoryHolder.textView.setText(item.getName());
        } else if (object instanceof ReportGroup) {
            final ReportGroup item = (ReportGroup) object;
            LayoutViewHolder layoutViewHolder = (LayoutViewHolder) holder;
            // Cell views are recycled: surplus children beyond the header count are removed,
            // existing ones are rebound, and missing ones are created. For example, a row holding
            // 5 cells bound to a group with 3 headers removes children 3 and 4; a later bind with
            // 6 headers rebinds cells 0 to 2 and appends 3 new ones.
            int childCount = layoutViewHolder.container.getChildCount();
            int size = item.getHeaders().size();
            if (size < childCount) {
                try {
                    layoutViewHolder.container.removeViews(size, childCount - size);
                } catch (Exception e) {
                    e.printStackTrace();
                    layoutViewHolder.container.removeAllViews();
                }
            }
            // The group's title is parsed as a color string for the row background;
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            layoutViewHolder.container.setBackgroundColor(Color.parseColor(item.getTitle()));
            List<ReportGroup.Style> cells = item.getItems();
            for( int i = 0; i < size; i++) {
                // Each header is cast to int and used as the weight of cell i, which is paired
                // with cells.get(i), so the items list needs at least as many entries as there are
                // headers.
                int weight = (int) item.getHeaders().get(i);
                View cellView = layoutViewHolder.container.getChildAt(i);
                // getChildAt returns null past the last child, which signals that a new cell must
                // be created and appended.
                if (cellView == null) {
                    cellView = createCellView(context);
                    layoutViewHolder.container.addView(cellView);
                }
                bindCellView(cells.get(i), cellView, weight);
            }
        } else if (object instanceof DiagReportCustomItemBean) {
            final DiagReportCustomItemBean item = (DiagReportCustomItemBean) object;
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            // The nested adapter is created once per holder and kept; later binds only swap its
            // list and its listener.
            RecyclerView.Adapter adapter = viewHolder.recyclerView.getAdapter();
            if(null == adapter) {
                adapter = new CustomReportAdapter(context, item.getBeanList());
                viewHolder.recyclerView.setAdapter(adapter);
            }
            CustomReportAdapter customReportAdapter = (CustomReportAdapter)adapter;
            customReportAdapter.setBeanList(item.getBeanList());
            // A fresh listener is set on every bind. It reads the adapter back from the holder's
            // RecyclerView, so it acts on whatever list that adapter holds when the callback runs.
            customReportAdapter.setListener(new CustomReportAdapter.CustomItemListener() {
                @Override
                public void onAdd(int pos) {
                    List<DiagReportCustomItemBean.DiagReportCustomBean> beanListTmp = ((CustomReportAdapter)viewHolder.recyclerView.getAdapter()).getBeanList();
                    // Marks the tapped entry as real and appends one more entry only while the
                    // list holds two or fewer. The new entry is a placeholder only when pos is 0
                    // or 1: with two entries and pos 1, a third placeholder is added, and a list
                    // of three is not extended.
                    DiagReportCustomItemBean.DiagReportCustomBean customBeanTmp = beanListTmp.get(pos);
                    customBeanTmp.setPlaceholder(false);
                    if(beanListTmp.size() <= 2) {
                        beanListTmp.add(new DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(pos <= 1));
                    }
                    ((CustomReportAdapter)viewHolder.recyclerView.getAdapter()).setBeanList(beanListTmp);
                }

                @Override
                public void onDelete(int pos) {
                    // Removes from the list the adapter already holds, so a data-set notify is
                    // enough to redraw.
                    List<DiagReportCustomItemBean.DiagReportCustomBean> beanListTmp = ((CustomReportAdapter)viewHolder.recyclerView.getAdapter()).getBeanList();
                    beanListTmp.remove(pos);
                    // After a delete a short list gets a trailing placeholder again, unless one is
                    // already last; an emptied list gets a placeholder as well.
                    if(beanListTmp.size() < 3) {
                        // For example, deleting the last of three real entries leaves two, and a
                        // placeholder brings the count back to three; deleting the real entry from
                        // [real, placeholder] leaves [placeholder] and adds nothing.
                        if(beanListTmp.isEmpty() || !beanListTmp.get(beanListTmp.size() - 1).isPlaceholder()) {
                            beanListTmp.add(new DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(true));
                        }
                    }
                    ((CustomReportAdapter)viewHolder.recyclerView.getAdapter()).notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Cells start with zero width in LinearLayout params, so their width comes only from the
     * weight set in bindCellView. The size is applied in pixels because getDimension already
     * returns the sp_10 dimension scaled, so it is not scaled twice.
     */
    public final View createCellView(Context context) {
        TextView result = new TextView(context);
        result.setTextColor(Color.parseColor("#7A7A7A"));
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        result.setLayoutParams(layoutParams);

        return result;
    }

    public final void bindCellView(ReportGroup.Style text, View cellView, int weight) {
        TextView textView = (TextView) cellView;
        // The style's size is used as the gravity, and its color string goes through
        // Color.parseColor.
        textView.setText(text.getText());
        textView.setGravity(text.getSize());
        textView.setTextColor(Color.parseColor(text.getColor()));
        int padding = (int) context.getResources().getDimension(R.dimen.dp_5);
        textView.setPadding(padding, 0, padding, 0);

        // Weight and gravity are applied only when the cell carries LinearLayout params, as the
        // cells from createCellView do.
        if(LinearLayout.LayoutParams.class.isInstance(cellView.getLayoutParams())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellView.getLayoutParams();
            if (null != layoutParams) {
                // A weight of zero or less hides the cell, and a positive weight shows it again.
                if (weight <= 0) {
                    // A hidden cell keeps its earlier weight until a later bind gives it a
                    // positive one.
                    cellView.setVisibility(View.GONE);
                } else {
                    cellView.setVisibility(View.VISIBLE);
                    layoutParams.weight = weight;
                }
                layoutParams.gravity = Gravity.CENTER;
                // Setting the params again makes the view request a new layout that uses the
                // changed weight and gravity.
                cellView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Holds the seven editable vehicle fields, found by the same ids that saveField switches on,
     * plus a read-only date view.
     */
    public static class CompareEditViewHolder extends RecyclerView.ViewHolder {

        public final EditText brandView;
        public final EditText vinView;
        public final EditText plateNumberView;
        public final EditText modelView;
        public final EditText registrationView;
        public final EditText yearView;
        public final EditText engineView;
        public final TextView dateView;

        public CompareEditViewHolder(@NonNull View itemView) {
            super(itemView);
            brandView = itemView.findViewById(R.id.et_brand);
            vinView = itemView.findViewById(R.id.et_vin);
            plateNumberView = itemView.findViewById(R.id.et_plate_number);
            modelView = itemView.findViewById(R.id.et_model);
            registrationView = itemView.findViewById(R.id.et_registration);
            yearView = itemView.findViewById(R.id.et_year);
            engineView = itemView.findViewById(R.id.et_engine);
            dateView = itemView.findViewById(R.id.tx_date);
        }
    }

    /**
     * The inflated root must itself be the TextView; used for view types 1 and 4.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView)itemView;
        }
    }

    /**
     * The root must be a LinearLayout; its children are the table cells that onBindViewHolder
     * adds, rebinds and removes.
     */
    public static class LayoutViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public LayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
        }
    }

    /**
     * The root is a nested RecyclerView whose adapter is set on its first bind.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView;
        }
    }

    /**
     * Holds the names, dates and titles of the two compared reports for view type 5.
     */
    public static class CompareHeadViewHolder extends RecyclerView.ViewHolder {

        public final TextView name1View;
        public final TextView date1View;
        public final TextView name2View;
        public final TextView date2View;
        public final TextView title1View;
        public final TextView title2View;

        public CompareHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            name1View = itemView.findViewById(R.id.tv_report_name1);
            date1View = itemView.findViewById(R.id.tv_report_date1);
            name2View = itemView.findViewById(R.id.tv_report_name2);
            date2View = itemView.findViewById(R.id.tv_report_date2);
            title1View = itemView.findViewById(R.id.tv_report_title1);
            title2View = itemView.findViewById(R.id.tv_report_title2);
        }
    }
}
