/*
 * Concrete EditItemAdapter whose rows are inflated from the read-only information layout; binding,
 * clicks and edit handling all come from the parent.
 */
package app.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

public class ReadOnlyItemAdapter extends EditItemAdapter {
    public ReadOnlyItemAdapter(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain tv_title and et_value, which EditItemViewHolder looks up;
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.item_information_readonly, parent, false);
        return new EditItemViewHolder(view);
    }

}
