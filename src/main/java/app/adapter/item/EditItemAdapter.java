/*
 * Binds a list of BaseInformationItem rows, each a title label over a value field, into a
 * header/footer-aware RecyclerView adapter whose row views are created by subclasses. bindDataItem
 * wires a row click that reports the position to the OnItemSelectListener, then hands the item to
 * EditItemViewHolder.bind. For editable items, bind writes each edit straight back into that same
 * item object. Because view holders are recycled, each bind first detaches the watcher left by the
 * previous bind before it sets new text.
 */
package app.adapter.item;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.info.BaseInformationItem;
import app.recycler.HeaderFooterAdapter;

import com.blankj.utilcode.util.SpanUtils;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public abstract class EditItemAdapter extends HeaderFooterAdapter {
    public Context context;
    public BaseFragment fragment;
    public OnItemSelectListener listener;
    /**
     * Held by reference: setItems stores the caller's list, and editable rows change its elements
     * in place through setValue.
     */
    public List<BaseInformationItem> items;
    public EditItemAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }


    private void handleItemClick(int position, View view){
        listener.onItemSelect(position);
    }


    @Override
    public int getDataCount() {
        // A null list counts as empty, so rows are not bound until setItems supplies items.
        return this.items ==null?0:this.items.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof EditItemViewHolder)) return;
        // Returns before getItems() is read when the list is null or empty.
        if (getDataCount() <= 0) return;
        // The lambda captures this bind's position, and a recycled row gets a fresh listener on
        // its next bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
        EditItemViewHolder realHolder = (EditItemViewHolder) holder;
        realHolder.bind(getItems().get(position),position);
    }

    public List<BaseInformationItem> getItems() {
        return items;
    }

    public void setItems(List<BaseInformationItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }


public interface OnItemSelectListener{
   void onItemSelect(int index);
}

public static class EditItemViewHolder extends RecyclerView.ViewHolder{
    public EditItemViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.tv_title);
        this.value = itemView.findViewById(R.id.et_value);
    }

    public final TextView title;
    public final EditText value;

    public void bind(BaseInformationItem item,int position){
        TextWatcher  watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setValue(s.toString());
            }
        };
        // The previous watcher, stored under the et_value tag, is detached before setText below;
        // otherwise setting the new item's text would fire the old watcher and overwrite the
        // previously bound item's value.
        if (value.getTag(R.id.et_value) instanceof TextWatcher){
            value.removeTextChangedListener((TextWatcher) value.getTag(R.id.et_value));
        }

        title.setText(item.getTitle());
        value.setEnabled(item.isEditable());
        if (item.isVisible()) {
            // Visible items show an icon image span, then the value with one space on each side,
            // plus an arrow drawable at the end of the field.
            SpannableStringBuilder ss = SpanUtils.with(value)
                    .appendImage(R.drawable.icon_new, 2)
                    .append(" ")
                    .append(item.getValue())
                    .append(" ")
                    .create();
            value.setText(ss);
            value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);

        }else {
            value.setText(item.getValue());
        }


        // A value of exactly ">" is shown as an empty field with only the arrow, replacing
        // whatever either branch above set.
        if (TextUtils.equals(item.getValue(), ">")){
            value.setText("");
            value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        }

        // Only editable items get a watcher, so read-only rows never write text back. It is added
        // after the text is set, so only the user's edits reach the item.
        if (item.isEditable()) {
            value.addTextChangedListener(watcher);
            // Storing the watcher on the view lets the next bind of this recycled holder find it
            // and remove it.
            value.setTag(R.id.et_value,watcher);
        }
    }
}

}
