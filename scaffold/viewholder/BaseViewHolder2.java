// Scaffold twin of the missing viewholder.BaseViewHolder2 (the holder of app.recycler's adapters, part P3): signatures only.
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) { super(itemView); }
    public abstract void onBind(int position, Object item);
    public void onSelected(boolean selected) { }
}
