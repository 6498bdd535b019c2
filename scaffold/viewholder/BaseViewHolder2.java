// Scaffold twin of a missing class of another part (viewholder.BaseViewHolder2, written on branch lists): signatures only, until the real class lands.
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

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
