/*
 * Reuses EditItemAdapter's binding and view holder, and changes only the row layout to
 * item_new_complaint.
 */
package app.complaint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.item.EditItemAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

public class NewComplaintAdapter extends EditItemAdapter {

    public NewComplaintAdapter(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    /**
     * Rows are inflated with the parent's context and are not attached at inflate time, as
     * RecyclerView requires; the base EditItemViewHolder wraps them.
     */
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_new_complaint, parent, false);
        return new EditItemAdapter.EditItemViewHolder(view);
    }
}
