package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the list adapters (AbstractRecyclerAdapter): binds one item and shows the row's
 * selected, current and enabled states through the item view's selected, activated and enabled
 * flags, which the rows' selectors draw.
 */
public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    /** Called by the adapter for each bind; hands on to onBind unless a holder overrides it. */
    public void bind(int position, Object data) {
        onBind(position, data);
    }

    public void onBind(int position, Object item) {
    }

    public void setSelectedState(boolean selected) {
        onSelected(selected);
    }

    public void onSelected(boolean selected) {
        itemView.setSelected(selected);
    }

    public void setCurrentState(boolean current) {
        itemView.setActivated(current);
    }

    public void setItemEnabled(boolean enabled) {
        itemView.setEnabled(enabled);
    }
}
