/*
 * Shows ImageItem thumbnails in a grid RecyclerView, each with a checkbox icon that reflects the
 * item's checked flag, and reports taps to a selection listener. calculateItemSize derives a cell
 * size from the RecyclerView's measured size, and ImageViewHolder reads that size when it is
 * created, so the calculation must run after measuring and before holders are created for the
 * sizing to apply.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.HalfSpaceItemDecoration;

import com.bumptech.glide.Glide;
import com.raldarex.foxscan.phone.R;

import java.util.List;

import app.select.ImageItem;

public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnImageSelectListener {
        void onItemSelect(int position);
    }

    public Context context;
    public List items;
    /**
     * -1 in either size means no computed size; holders then keep the layout's own image size.
     */
    public int itemWidth = -1;
    public int itemHeight = -1;

    public OnImageSelectListener listener;

    public GridImageAdapter(Context context, List<ImageItem> images) {
        super();
        this.context = context;
        this.items = images;
    }

    public void calculateItemSize(Context context, RecyclerView recyclerView, int column,
                                  int row) {

        int height = recyclerView.getMeasuredHeight();
        int width = recyclerView.getMeasuredWidth();
        // The reset happens only when both dimensions are unmeasured.
        if (width <= 0 && height <= 0) {
            this.itemHeight = -1;
            this.itemWidth = -1;
            return;
        }
        int padding = context.getResources()
                .getDimensionPixelOffset(R.dimen.common_grid_view_padding);

        recyclerView.setPadding(padding / 2, 0, padding / 2, padding / 2);
        recyclerView.addItemDecoration(new HalfSpaceItemDecoration(padding, column));

        // Cells share the space left after a padding gap before, between and after them: a height
        // of 1000, 2 rows and padding 20 give (1000 - 60) / 2 = 470, and a width of 720 with 3
        // columns gives (720 - 80) / 3 = 160. Row and column must be positive.
        itemHeight = (height - (row + 1) * padding) / row;
        itemWidth = (width - padding * (column + 1)) / column;
    }

    public void setListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_select_image_layout, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageItem((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindImageItem(ImageViewHolder holder, final int position) {
        ImageItem item = (ImageItem) items.get(position);
        Glide.with(context).load(item.getFile()).into(holder.imageView);
        holder.selectedIcon.setImageResource(item.isCheck() ?
                R.drawable.check_box_selected : R.drawable.check_box_unselected_disable);
        // The click handler is attached only when a listener exists at bind time, which is why
        // handleSelectClick does not check for null.
        if (listener != null) {
            holder.rootView.setOnClickListener(v -> handleSelectClick(position, v));
        }
    }

    private void handleSelectClick(int pos, View view) {
        listener.onItemSelect(pos);
    }

    /**
     * Not static, so each holder can read the adapter's current itemWidth and itemHeight.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView selectedIcon;
        public View rootView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_icon);
            this.selectedIcon = itemView.findViewById(R.id.icon_selected);
            this.rootView = itemView.findViewById(R.id.layout_root_item);

            if (itemWidth != -1 && itemHeight != -1) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // A view with no layout params yet gets fresh ones of the computed size; otherwise
                // the existing params are resized in place.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                } else {
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemHeight;
                }
                imageView.setLayoutParams(layoutParams);
            }
        }
    }
}
