// Scaffold twin of a missing class of another part (viewholder.BaseViewHolder2, used by app/recycler/AbstractRecyclerAdapter): signatures only, until the real class lands.
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public void bind(int position, Object data) {
        throw new UnsupportedOperationException();
    }

    public void onBind(int position, Object item) {
    }

    public void onSelected(boolean selected) {
    }
}
