/*
 * Renders a diagnostic report as a RecyclerView of ReportItem rows, where the item's type field
 * selects both the layout and the holder. Types 0 and 2 use a single-value system layout: type 0
 * shows the item's text and type 2 shows its title. Type 3 and any other type use a dynamic list
 * layout. A list row builds one text view per entry in item.items inside a LinearLayout, taking
 * that entry as the style type and the text from item.texts. On later binds it reuses existing
 * children, found by view id. A shared TextViewFactory builds the new text views.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder2;
import app.list.TextViewFactory;
import app.recycler.AbstractRecyclerAdapter;

import com.raldarex.app.diag.report.ReportItem;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public class DiagReportAdapter extends AbstractRecyclerAdapter {

    public TextViewFactory viewBuilder;
    public Context context;

    public DiagReportAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        viewBuilder = new TextViewFactory();
        context = recyclerView.getContext();
    }

    @Override
    public View inflateItemView(ViewGroup parent, int viewType) {
        // Types 0 and 2 share one layout; only their holders differ.
        if(viewType == 0) {
            return LayoutInflater.from(context).inflate(R.layout.item_diag_report_system, parent, false);
        } else if(viewType == 2) {
            return LayoutInflater.from(context).inflate(R.layout.item_diag_report_system, parent, false);
        } else if(viewType == 3) {
            return LayoutInflater.from(context).inflate(R.layout.item_diag_dynamic_text_list_report, parent, false);
        }

        return LayoutInflater.from(context).inflate(R.layout.item_diag_dynamic_text_list_report, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        ReportItem item = (ReportItem) getItem(position);
        // A null item falls back to the base class's view type.
        return item != null?item.type:super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        if(viewType == 0) {
            return new TextHolder(itemView);
        } else if(viewType == 2) {
            return new SecondTextHolder(itemView);
        } else if(viewType == 3) {
            return new ListHolder(itemView);
        }

        // Unknown types fall back to the list holder, matching the fallback layout in
        // inflateItemView.
        return new ListHolder(itemView);
    }

    public class TextHolder extends BaseViewHolder2 {

        public TextView valueView;

        public TextHolder(View view) {
            super(view);
            this.valueView = view.findViewById(R.id.tv_value);
        }

        @Override
        public void onBind(int position, Object data) {
            this.bindValue(position, (ReportItem)data);
        }

        public void bindValue(int position, ReportItem item) {
            if(this.valueView != null && item != null) {
                // Concatenating with an empty string shows a null text as "null" instead of
                // throwing.
                this.valueView.setText("" + item.text);
            }

        }
    }

    public class SecondTextHolder extends BaseViewHolder2 {

        public TextView valueView;

        public SecondTextHolder(View view) {
            super(view);
            this.valueView = view.findViewById(R.id.tv_value);
        }

        @Override
        public void onBind(int position, Object data) {
            this.bindSecondValue(position, (ReportItem)data);
        }

        public void bindSecondValue(int position, ReportItem item) {
            if(this.valueView != null && item != null) {
                this.valueView.setText("" + item.title);
            }

        }
    }

    public class ListHolder extends BaseViewHolder2 {

        public LinearLayout container;

        public ListHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.ll_diag_item_dynamic);
        }

        @Override
        public void onBind(int position, Object data) {
            this.bindItem(position, (ReportItem)data);
        }

        // Updates an existing text view in place and returns null, otherwise builds a new one
        public View createItemView(int index, int type, View existing, ReportItem item) {
            // When item.texts has no entry at this index, nothing is created or updated for the
            // slot.
            if(item != null && item.texts != null && item.texts.length > index) {
                String text = item.texts[index];
                int value = item.getValue(index);
                if(existing != null && existing instanceof TextView) {
                    ((TextView)existing).setText(text);
                    boolean activated;
                    // A positive value marks the view activated: getValue 3 activates it, while 0
                    // or a negative value does not.
                    if(value > 0) {
                        activated = true;
                    } else {
                        activated = false;
                    }

                    existing.setActivated(activated);
                    // Null tells addItemViews there is nothing to add, because the existing view
                    // was updated in place.
                    return null;
                } else {
                    Context itemContext = this.itemView.getContext();
                    boolean activated;
                    if(value > 0) {
                        activated = true;
                    } else {
                        activated = false;
                    }

                    return viewBuilder.createStyledContentTextView(itemContext, text, type, activated);
                }
            } else {
                return null;
            }
        }

        public void bindItem(int position, ReportItem item) {
            // item.items holds one style type per child view to show.
            this.addItemViews(item, item.items);
        }

        public boolean addItemViews(ReportItem item, List<Integer> types) {
            if(types == null) {
                // A null type list leaves the existing children untouched and returns false.
                return false;
            } else {
                byte start = 0;
                // Each child's id equals its slot index, so findViewById(id) finds the view built
                // for the same slot on an earlier bind.
                int id = start;

                for(int index = start; index < types.size(); ++index) {
                    View view = this.createItemView(id, types.get(index).intValue(), this.container.findViewById(id), item);
                    if(view != null) {
                        view.setId(id);
                        this.container.addView(view);
                    }

                    ++id;
                }

                // Walks backwards so each removal does not shift children still to be checked;
                // shrinking from 5 types to 3 removes the children with ids 3 and 4.
                for(int i = this.container.getChildCount() - 1; i >= 0; --i) {
                    if(this.container.getChildAt(i).getId() >= types.size()) {
                        this.container.removeViewAt(i);
                    }
                }

                return true;
            }
        }
    }
}
