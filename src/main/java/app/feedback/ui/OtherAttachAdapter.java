/*
 * Shows a row of attachment images in a RecyclerView, where a list entry equal to "-1" stands for
 * an add button instead of an image. The host sets the string list with setItems, which redraws
 * everything, and receives taps through one listener: the add button reports onAddClick, and each
 * image's delete icon reports onImageClick, both with the row position.
 */
package app.feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public class OtherAttachAdapter extends RecyclerView.Adapter<OtherAttachAdapter.OtherAttachViewHolder> {

    public interface OnOtherAttachListener {
        void onAddClick(int position);
        void onImageClick(int position);
    }

    public Context context;
    /**
     * Each entry is a String: either "-1" or a source Glide can load, such as a file path.
     */
    public List items;
    public OnOtherAttachListener listener;

    public OtherAttachAdapter(Context context) {
        super();
        this.context = context;
    }

    public List getItems() {
        return items;
    }

    public void setListener(OnOtherAttachListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OtherAttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback_other_attach_layout, parent, false);
        return new OtherAttachViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OtherAttachViewHolder holder, int position) {
        bindOtherItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    public void bindOtherItem(OtherAttachViewHolder holder, final int position) {
        String item = (String) items.get(position);
        // "-1" marks the add slot
        if (TextUtils.equals("-1", item)) {
            holder.addView.setImageResource(R.drawable.layer_bg_add_header);
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.deleteView.setOnClickListener(null);
            holder.addView.setOnClickListener(v -> handleAddClick(position, v));
        } else {
            // The image itself is not clickable; only its delete icon reports a tap.
            Glide.with(context).load(item).into(holder.addView);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener(null);
            holder.deleteView.setOnClickListener(view -> handleImageClick(position, view));
        }
    }

    private void handleAddClick(int pos, View view) {
        if (listener != null) {
            listener.onAddClick(pos);
        }
    }


    private void handleImageClick(int pos, View view) {
        if (listener != null) {
            listener.onImageClick(pos);
        }
    }

    public static class OtherAttachViewHolder extends RecyclerView.ViewHolder {

        public ImageView addView;
        public ImageView deleteView;

        public OtherAttachViewHolder(View itemView) {
            super(itemView);
            this.addView = itemView.findViewById(R.id.iv_add);
            this.deleteView = itemView.findViewById(R.id.iv_del);
        }
    }
}
