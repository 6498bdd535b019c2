/*
 * Shows an editable list of label/content pairs and writes each row's text back into its bean.
 * bindItem picks the placeholder or the real view through a ViewAnimator and fills both EditTexts.
 * It then attaches one watcher per field, whose afterTextChanged calls updateBean to store the
 * trimmed text in the bound bean. Add and delete taps are only forwarded, with the row position,
 * to the CustomItemListener, which is expected to change the list and then call setBeanList or
 * notify the adapter. Each EditText's tag holds its current watcher, and that is how
 * bindTextWatcher and detachTextWatcher find the one to remove.
 */
package app.diag.report;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.foxscan.phone.R;
import ui.input.SimpleTextWatcher;

import java.util.List;

public class CustomReportAdapter extends RecyclerView.Adapter<CustomReportAdapter.CustomHolder> {
    public Context context;
    /**
     * Raw list whose elements bindItem casts to DiagReportCustomItemBean.DiagReportCustomBean, so
     * an element of any other type fails there with a ClassCastException.
     */
    public List beans;
    /**
     * Optional; while it is null, add and delete taps do nothing.
     */
    public CustomItemListener listener;

    public interface CustomItemListener {
        void onAdd(int index);

        void onDelete(int index);
    }

    public CustomReportAdapter(Context context, List beans) {
        this.context = context;
        this.beans = beans;
    }

    private void onAddClick(int index, View view) {
        if (listener != null) {
            listener.onAdd(index);
        }
    }

    private void onDeleteClick(int index, View view) {
        if (listener != null) {
            listener.onDelete(index);
        }
    }

    /**
     * Replaces the field's watcher instead of stacking one per bind: the previous watcher is read
     * from the view tag and removed, and a tag of another type throws and is caught so binding
     * still goes on. The new watcher is stored in the tag for the next rebind.
     */
    public final void bindTextWatcher(TextView view, final DiagReportCustomItemBean.DiagReportCustomBean bean) {
        try {
            view.removeTextChangedListener((SimpleTextWatcher) view.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateBean(view, bean);
            }
        };
        view.setTag(textWatcher);
        view.addTextChangedListener(textWatcher);
    }

    public List getBeanList() {
        return beans;
    }


    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(beans) ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final CustomHolder holder, int position) {
        final DiagReportCustomItemBean.DiagReportCustomBean bean = (DiagReportCustomItemBean.DiagReportCustomBean) beans.get(position);

        // Placeholder rows show animator child 0 and real rows child 1; both branches set it
        // because a recycled holder may still show the other child.
        if (bean.isPlaceholder()) {
            getViewAnimator(holder).setDisplayedChild(0);
        } else {
            getViewAnimator(holder).setDisplayedChild(1);
        }
        // Text is set before the new watcher is bound, so filling a recycled view does not write
        // its text back into the new bean. The old watchers are detached first so they cannot
        // fire into their previous bean.
        detachTextWatcher(getEtLabel(holder));
        detachTextWatcher(getEtContent(holder));
        getEtLabel(holder).setText(bean.getLabel());
        getEtContent(holder).setText(bean.getContent());
        // The lambdas capture the position of this bind, so the listener receives the index the
        // row had when it was last bound.
        getLayoutAdd(holder).setOnClickListener(v -> onAddClick(position, v));
        getIvDelete(holder).setOnClickListener(v -> onDeleteClick(position, v));
        bindTextWatcher(getEtLabel(holder), bean);
        bindTextWatcher(getEtContent(holder), bean);
    }


    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diag_report_head_layout, viewGroup, false);
        return new CustomHolder(view);
    }

    /**
     * Replaces the whole list and redraws every row; the nested-list add handler in
     * DetailReportAdapter relies on this to show its edit.
     */
    public void setBeanList(List beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setListener(CustomItemListener listener) {
        this.listener = listener;
    }

    /**
     * Empty text is stored as null and any other text is trimmed, e.g. "  ABC " becomes "ABC". The
     * view id picks the field, so only et_label and et_content views change the bean and other ids
     * are ignored.
     */
    public final void updateBean(TextView view, DiagReportCustomItemBean.DiagReportCustomBean bean) {
        String val = view.getText().toString();
        String trimVal = TextUtils.isEmpty(val) ? null : val.trim();
        switch (view.getId()) {
            case R.id.et_content:
                bean.setContent(trimVal);
                break;
            case R.id.et_label:
                bean.setLabel(trimVal);
                break;
        }
    }

    /**
     * Unlike bindTextWatcher this checks the tag type first, so a view that has no watcher is left
     * as it is.
     */
    private static void detachTextWatcher(TextView view) {
        Object tag = view.getTag();
        if (tag instanceof SimpleTextWatcher) {
            view.removeTextChangedListener((SimpleTextWatcher) tag);
        }
    }

    private static EditText getEtContent(CustomHolder holder) {
        return holder.etContent;
    }

    private static EditText getEtLabel(CustomHolder holder) {
        return holder.etLabel;
    }

    private static ImageView getIvDelete(CustomHolder holder) {
        return holder.ivDelete;
    }

    private static FrameLayout getLayoutAdd(CustomHolder holder) {
        return holder.layoutAdd;
    }

    private static ViewAnimator getViewAnimator(CustomHolder holder) {
        return holder.viewAnimator;
    }

    /**
     * Looks up the row views once per holder, so the item layout must contain all five ids.
     */
    public static class CustomHolder extends RecyclerView.ViewHolder {
        public final ViewAnimator viewAnimator;
        public final FrameLayout layoutAdd;
        public final ImageView ivDelete;
        public final EditText etLabel;
        public final EditText etContent;


        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            viewAnimator = itemView.findViewById(R.id.view_animator);
            layoutAdd = itemView.findViewById(R.id.layout_add);
            ivDelete = itemView.findViewById(R.id.iv_del);
            etLabel = itemView.findViewById(R.id.et_label);
            etContent = itemView.findViewById(R.id.et_content);

        }
    }
}
