/*
 * Renders a diagnostic report as one RecyclerView that mixes four row kinds: an editable vehicle
 * head block, category titles, table rows built from ReportGroup cells, and nested lists of custom
 * label/content items. getItemViewType reads the view type from a value on each bean, and
 * onCreateViewHolder maps 0 to the head, 1 to a category, 2 to a table row and 3 to a nested list,
 * so those bean values must match. Edits flow back into the beans: head fields through text
 * watchers and updateDetail, the status through the spinner listener, and custom items through a
 * CustomReportAdapter whose add and delete callbacks are handled here. Category taps leave through
 * CategoryClickListener.
 */
package app.diag.report;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.report.ReportType;
import app.model.CategoryBean;
import app.model.DiagReportDetailHeadBean;
import app.model.ReportGroup;
import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.foxscan.phone.R;
import ui.input.SimpleTextWatcher;
import spinner.ObjectSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailReportAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list of mixed bean types; onBindViewHolder branches on each element's class, and
     * setBeans replaces the whole list.
     */
    public List beans = new ArrayList<>();
    public CategoryClickListener listener;

    public DetailReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * The single path from every head-field watcher into updateDetail.
     */
    private void onDetailFieldChanged(TextView view, DiagReportDetailHeadBean bean) {
        updateDetail(view, bean);
    }

    private void onCategoryClick(int position, View view) {
        if (listener != null) {
            listener.onClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_head_layout, viewGroup, false);
            return new DetailHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_category_layout, viewGroup, false);
            return new CategoryHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_detail_layout, viewGroup, false);
            return new RowHolder(view);
        } else if (3 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_custom_layout, viewGroup, false);
            return new NestedListHolder(view);
        }

        return null;
    }

    /**
     * The added watcher routes the view's current text into the given bean through updateDetail
     * after every change.
     */
    public final void bindTextWatcher(TextView view, final DiagReportDetailHeadBean bean) {
        view.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onDetailFieldChanged(view, bean);
            }
        });
    }

    /**
     * Styles one table cell. A null style gives an empty, centred, black cell. A weight of zero or
     * less hides the cell instead of sizing it, and a positive weight shows it again on a later
     * bind.
     */
    public final void bindCell(ReportGroup.Style headers, View cell, int weight) {
        // The cast means every cell must be a TextView, as createCell builds them.
        TextView header = (TextView) cell;
        header.setText(headers == null ? "" : headers.getText());
        // Text gravity comes from the style's getSize value; a null style centres the text.
        header.setGravity(headers == null ? Gravity.CENTER : headers.getSize());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so style
        // colours must be in a form such as "#RRGGBB".
        header.setTextColor(Color.parseColor(headers == null ? "#000000" : headers.getColor()));
        int dp_5 = (int) (context.getResources().getDimension(R.dimen.dp_5));
        header.setPadding(dp_5, 0, dp_5, 0);
        // Weight and visibility are only applied inside a LinearLayout parent; under any other
        // parent the cell keeps its text and colour but gets no sizing.
        if (cell.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
            if (layoutParams != null) {

                if (weight <= 0) {
                    cell.setVisibility(View.GONE);
                } else {
                    cell.setVisibility(View.VISIBLE);
                    layoutParams.weight = weight;
                }
                // This gravity places the cell within the row, separate from the text gravity set
                // above.
                layoutParams.gravity = Gravity.CENTER;
                cell.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Cells start at width 0 with wrap-content height, so their width comes only from the weight
     * that bindCell sets; weights 2, 1, 1 give the first cell half the row. The text size is
     * applied in pixels because getDimension has already converted the sp_10 value.
     */
    public final View createCell(Context context) {
        TextView header = new TextView(context);
        header.setTextColor(Color.parseColor("#7A7A7A"));
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        return header;
    }

    public List getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(beans) ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is a value carried by the bean itself: getCount for the head, getType for
        // categories and custom items, getColumns for table rows. An element of any other class
        // falls back to the default type 0.
        Object object = beans.get(position);
        if (object instanceof DiagReportDetailHeadBean) {
            return ((DiagReportDetailHeadBean) object).getCount();
        }
        if (object instanceof CategoryBean) {
            return ((CategoryBean) object).getType();
        }
        if (object instanceof ReportGroup) {
            return ((ReportGroup) object).getColumns();
        }
        if (object instanceof DiagReportCustomItemBean) {
            return ((DiagReportCustomItemBean) object).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Object o = beans.get(i);
        // A null element gets no binding at all.
        if (o != null) {
            if (o instanceof DiagReportDetailHeadBean) {
                final DiagReportDetailHeadBean bean = (DiagReportDetailHeadBean) o;
                DetailHolder holder = (DetailHolder) viewHolder;

                getMake(holder).setText(bean.getMake());
                getVin(holder).setText(bean.getVinCode());
                getPlateNumber(holder).setText(bean.getPlateNumber());
                getModel(holder).setText(bean.getModel());
                getMileage(holder).setText(bean.getMileage());
                getColor(holder).setText(bean.getColor());
                getYear(holder).setText(bean.getYear());
                getCapacity(holder).setText(bean.getCapacity());
                getEngine(holder).setText(bean.getEngine());
                getRegistration(holder).setText(bean.getRegistration());
                // Multiplies the stored value by 1000 before formatting, which treats it as
                // seconds and passes milliseconds, e.g. 90 becomes 90000.
                getDate(holder).setText(DateUtils.formatDateTime(bean.getDate().longValue() * 1000L));
                // Mileage and date get no watcher and updateDetail has no case for them, so they
                // are shown but never written back.
                bindTextWatcher(getMake(holder), bean);
                bindTextWatcher(getVin(holder), bean);
                bindTextWatcher(getPlateNumber(holder), bean);
                bindTextWatcher(getModel(holder), bean);
                bindTextWatcher(getColor(holder), bean);
                bindTextWatcher(getYear(holder), bean);
                bindTextWatcher(getCapacity(holder), bean);
                bindTextWatcher(getEngine(holder), bean);
                bindTextWatcher(getRegistration(holder), bean);
                // The spinner adapter is built once per holder; later binds reuse it and only move
                // the selection.
                if (getSpinner(holder).getAdapter() == null) {
                    setupSpinner(getSpinner(holder));
                }
                // fromTitle turns the stored status text into a position in the ReportType list
                // the spinner shows.
                getSpinner(holder).setSelection(ReportType.fromTitle(context, bean.getStatus()));
                // The listener is replaced on every bind so that a selection writes into the bean
                // shown now. It stores the selected type's title as the status, the same form
                // fromTitle reads back.
                getSpinner(holder).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (getSpinner(holder).getAdapter() == null) {
                            return;
                        }
                        ReportType item = (ReportType) getSpinner(holder).getAdapter().getItem(position);
                        bean.setStatus(item.getTitle(DetailReportAdapter.getContext(DetailReportAdapter.this)));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (o instanceof CategoryBean) {
                final CategoryBean bean = (CategoryBean) o;
                CategoryHolder textView = (CategoryHolder) viewHolder;
                // debug message, not used
                new StringBuilder().append("onBindViewHolder: bean.getCategory() = ").append(bean.getCategory());
                textView.title.setText(bean.getCategory());
                // Editable categories show the edit icon at the end of the text; passing 0 clears
                // any icon left on a recycled view.
                textView.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, bean.isEditable() ? R.drawable.ic_user_info_edit : 0, 0);
                int dp_20 = (int) (context.getResources().getDimension(R.dimen.dp_20));
                int dp_10 = (int) (context.getResources().getDimension(R.dimen.dp_10));
                if (bean.isEditable()) {
                    // Only editable titles forward taps, with the position from this bind.
                    // Non-editable titles clear the listener so a recycled view does not keep an
                    // earlier click, and they get a dp_10 bottom padding that editable titles
                    // lack.
                    textView.title.setOnClickListener(v -> onCategoryClick(i, v));
                    textView.title.setPadding(0, dp_20, 0, 0);
                } else {
                    textView.title.setOnClickListener(null);
                    textView.title.setPadding(0, dp_20, 0, dp_10);
                }
            } else if (o instanceof ReportGroup) {
                ReportGroup bean = (ReportGroup) o;
                RowHolder textView = (RowHolder) viewHolder;
                int childCount = textView.row.getChildCount();
                int headersSize = bean.getHeaders().size();
                // Surplus cells left from a recycled row that had more columns are removed; if
                // that removal throws, all cells are dropped and the loop below rebuilds them.
                if (headersSize < childCount) {
                    try {
                        textView.row.removeViews(headersSize, (childCount - headersSize));
                    } catch (Exception e) {
                        e.printStackTrace();
                        textView.row.removeAllViews();
                    }
                }
                // The group's title is parsed as the row's background colour, so it must be a
                // colour string that Color.parseColor accepts.
                textView.row.setBackgroundColor(Color.parseColor(bean.getTitle()));
                List<ReportGroup.Style> items = bean.getItems();
                // One cell per header entry: an existing child is reused and a missing one is
                // created and appended. Headers give the weights and items give the styles, so
                // when there are fewer items than headers the trailing cells get a null style and
                // stay blank, e.g. headers [2,1,1] with two items give three cells whose last is
                // empty.
                for (int j = 0; j < headersSize; j++) {
                    ReportGroup.Style headers = null;
                    // A weight of 0 or less hides this column (see bindCell).
                    Integer weight = (Integer) bean.getHeaders().get(j);
                    View childAt = textView.row.getChildAt(j);
                    if (childAt == null) {
                        //addView
                        childAt = createCell(context);
                        textView.row.addView(childAt);
                    }
                    if (j < items.size()) {
                        headers = items.get(j);
                        bindCell(headers, childAt, weight);
                    } else {
                        bindCell(null, childAt, weight);
                    }
                }

            } else if (o instanceof DiagReportCustomItemBean) {
                final DiagReportCustomItemBean bean = (DiagReportCustomItemBean) o;
                final NestedListHolder nestedListHolder = (NestedListHolder) viewHolder;
                // One CustomReportAdapter is created per holder and kept; each bind swaps in this
                // bean's list.
                RecyclerView.Adapter adapter = nestedListHolder.list.getAdapter();
                if (adapter == null) {
                    adapter = new CustomReportAdapter(context, bean.getBeanList());
                    nestedListHolder.list.setAdapter(adapter);
                }
                CustomReportAdapter customReportAdapter = (CustomReportAdapter) adapter;
                customReportAdapter.setBeanList(bean.getBeanList());
                // Replaced on every bind so that add and delete change the list of the bean shown
                // now.
                customReportAdapter.setListener(new CustomReportAdapter.CustomItemListener() {
                    @Override
                    public void onAdd(int index) {
                        // Tapping add turns the tapped item into a real row, and a new item is
                        // appended only while the list holds at most two; the new item is a
                        // placeholder when index ≤ 1. From [p], index 0 gives [real, p], then
                        // index 1 gives [real, real, p], and index 2 finds size 3 and appends
                        // nothing, so add never takes a list past three items.
                        List beanList = ((CustomReportAdapter) nestedListHolder.list.getAdapter()).getBeanList();
                        DiagReportCustomItemBean.DiagReportCustomBean item = (DiagReportCustomItemBean.DiagReportCustomBean) beanList.get(index);
                        item.setPlaceholder(false);
                        if (beanList.size() <= 2) {
                            beanList.add(new DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(index <= 1));
                        }
                        ((CustomReportAdapter) nestedListHolder.list.getAdapter()).setBeanList(beanList);
                    }

                    @Override
                    public void onDelete(int index) {
                        List beanList = ((CustomReportAdapter) nestedListHolder.list.getAdapter()).getBeanList();
                        // Deleting index 1 from three real rows leaves [real, real], whose last
                        // item is real, so a placeholder is appended to give [real, real, p];
                        // deleting index 0 from [real, p] leaves [p] and nothing is added.
                        beanList.remove(index);
                        // After a delete, a list below three items gets a placeholder back if its
                        // last item is a real row or it is left empty.
                        if (beanList.size() < 3) {
                            if (beanList.isEmpty() || !(((DiagReportCustomItemBean.DiagReportCustomBean) beanList.get(beanList.size() - 1)).isPlaceholder())) {
                                beanList.add(new DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(true));
                            }
                        }
                        // The list was changed in place, so notifying the nested adapter redraws
                        // it without going through setBeanList.
                        nestedListHolder.list.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public final void setupSpinner(Spinner spinner) {
        // The items are all ReportType values. Each shows its localized title, or "" for a null
        // item, and reports its id as the item id, or -1 for null.
        ObjectSpinnerAdapter<ReportType> adapter = new ObjectSpinnerAdapter<ReportType>(ReportType.all()) {
            @Override
            public String getItemText(int position, ReportType item) {
                return textOf(position, item);
            }

            public String textOf(int position, ReportType item) {
                return item == null ? "" : item.getTitle(DetailReportAdapter.getContext(DetailReportAdapter.this));
            }

            @Override
            public long getItemId(int position) {
                ReportType item = getItem(position);
                return item == null ? -1 : item.getId();
            }

            @Override
            public int getLayoutRes() {
                return R.layout.spinner_no_stroke_bg_white;
            }
        };
        adapter.setTextSize(1.3f);
        spinner.setAdapter(adapter);
    }

    public void setBeans(List beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same rule as CustomReportAdapter.updateBean: empty text becomes null, other text is
     * trimmed, and the view id picks the field. Ids without a case, such as et_mileage, change
     * nothing.
     */
    public final void updateDetail(TextView view, DiagReportDetailHeadBean bean) {

        String val = view.getText().toString();
        String trimVal = TextUtils.isEmpty(val) ? null : val.trim();
        switch (view.getId()) {
            case R.id.et_capacity:
                bean.setCapacity(trimVal);
                break;
            case R.id.et_color:
                bean.setColor(trimVal);
                break;
            case R.id.et_engine:
                bean.setEngine(trimVal);
                break;
            case R.id.et_make:
                bean.setMake(trimVal);
                break;
            case R.id.et_model:
                bean.setModel(trimVal);
                break;
            case R.id.et_plate_number:
                bean.setPlateNumber(trimVal);
                break;
            case R.id.et_registration:
                bean.setRegistration(trimVal);
                break;
            case R.id.et_vin:
                bean.setVinCode(trimVal);
                break;
            case R.id.et_year:
                bean.setYear(trimVal);
                break;
        }
    }

    /**
     * Receives the bound position of an editable category title that was tapped.
     */
    public interface CategoryClickListener {
        void onClick(int position);
    }

    private static Context getContext(DetailReportAdapter adapter) {
        return adapter.context;
    }

    private static EditText getCapacity(DetailHolder holder) {
        return holder.capacity;
    }

    private static EditText getColor(DetailHolder holder) {
        return holder.color;
    }

    private static TextView getDate(DetailHolder holder) {
        return holder.date;
    }

    private static EditText getEngine(DetailHolder holder) {
        return holder.engine;
    }

    private static EditText getMake(DetailHolder holder) {
        return holder.make;
    }

    private static EditText getModel(DetailHolder holder) {
        return holder.model;
    }

    private static EditText getPlateNumber(DetailHolder holder) {
        return holder.plateNumber;
    }

    private static EditText getRegistration(DetailHolder holder) {
        return holder.registration;
    }

    private static EditText getVin(DetailHolder holder) {
        return holder.vin;
    }

    private static EditText getYear(DetailHolder holder) {
        return holder.year;
    }

    private static Spinner getSpinner(DetailHolder holder) {
        return holder.spinner;
    }

    private static TextView getMileage(DetailHolder holder) {
        return holder.mileage;
    }

    /**
     * Looks up all head views once per holder, so the head layout must contain each of these ids.
     */
    public static class DetailHolder extends RecyclerView.ViewHolder {
        public final EditText make;
        public final EditText vin;
        public final EditText plateNumber;
        public final EditText model;
        public final TextView mileage;
        public final EditText color;
        public final EditText year;
        public final EditText capacity;
        public final Spinner spinner;
        public final EditText engine;
        public final EditText registration;
        public final TextView date;

        public DetailHolder(View itemView) {
            super(itemView);
            make = itemView.findViewById(R.id.et_make);
            vin = itemView.findViewById(R.id.et_vin);
            plateNumber = itemView.findViewById(R.id.et_plate_number);
            model = itemView.findViewById(R.id.et_model);
            mileage = itemView.findViewById(R.id.et_mileage);
            color = itemView.findViewById(R.id.et_color);
            year = itemView.findViewById(R.id.et_year);
            capacity = itemView.findViewById(R.id.et_capacity);
            spinner = itemView.findViewById(R.id.sp_dialog_select);
            engine = itemView.findViewById(R.id.et_engine);
            registration = itemView.findViewById(R.id.et_registration);
            date = itemView.findViewById(R.id.et_date);
        }
    }

    /**
     * The item layout's root view is itself the title.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView;
        }
    }

    /**
     * The item layout's root view is itself the row that holds the cells.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;

        public RowHolder(View itemView) {
            super(itemView);
            this.row = (LinearLayout) itemView;
        }
    }

    /**
     * The item layout's root view is itself the nested list.
     */
    public static class NestedListHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;

        public NestedListHolder(View itemView) {
            super(itemView);
            this.list = (RecyclerView) itemView;
        }
    }
}
