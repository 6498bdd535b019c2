/*
 * Binds a list of files to rows of item_data_manager_capture_file, each showing the file name, its
 * last-modified time and a selection icon. AbstractFileAdapter builds rows from the layout named
 * on the annotation and calls createViewHolder. The holder looks up its views once and then
 * receives each item through bind.
 */
package com.raldarex.app.datamanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.AbstractFileAdapter;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.foxscan.phone.R;
import viewholder.BaseViewHolder2;

import java.io.File;

@ContentLayout(resId = R.layout.item_data_manager_capture_file)
public class CaptureFileAdapter extends AbstractFileAdapter {
    public CaptureFileAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new CaptureFileViewHolder(view);
    }

    public class CaptureFileViewHolder extends BaseViewHolder2 {
        public ImageView icon;
        public TextView label;
        public TextView time;
        public CaptureFileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_selected);
            label = itemView.findViewById(R.id.tv_label);
            time = itemView.findViewById(R.id.tv_time);

            // Text size limits are applied once per holder here rather than on every bind.
            ApplicationUtil.resetLimitFontSize(itemView.getContext(), 1.5f, label);
            ApplicationUtil.resetLimitFontSize(itemView.getContext(), 1.5f, time);
        }

        @Override
        public void bind(int position, Object data) {
            // The data must be a File; any other type fails the cast.
            bindFile(position, (File)data);
        }

        public void bindFile(int position, File item) {
            // A null item leaves the label and time as they were. File.lastModified gives 0 for a
            // file that no longer exists, and that 0 is what gets formatted.
            if (item != null) {
                label.setText(item.getName());
                time.setText(DateUtils.formatDateTime(item.lastModified()));
            }

            // The icon is shown only while the adapter has a selection helper, and it is set on
            // every bind so recycled rows follow the current mode.
            icon.setVisibility(hasSelectionHelper() ? View.VISIBLE : View.GONE);
        }
    }
}
