/*
 * Lists File objects in a RecyclerView, each row showing the file's name and its last-modified
 * day. The list given at construction must hold only File instances; a tap on a row passes its
 * position to the registered listener, if any.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.foxscan.phone.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    public interface OnFileClickListener {
        void onFileClick(int position);
    }

    public Context context;
    public List files;
    public OnFileClickListener listener;
    /**
     * Formats only the day, as year, month and day joined by dots, using the device's default
     * locale.
     */
    public SimpleDateFormat dateFormat;

    public FileListAdapter(Context context, List files) {
        super();
        this.context = context;
        this.files = files;
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    public void setListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_select_capture_layout, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        bindFileItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(files) ? 0 : files.size();
    }

    public void bindFileItem(FileViewHolder holder, final int position) {
        File item = (File) files.get(position);
        holder.nameView.setText(item.getName());
        // File.lastModified returns 0 for a file that no longer exists or cannot be read, so such
        // a row shows the epoch day rather than failing.
        holder.timeView.setText(dateFormat.format(new Date(item.lastModified())));

        // Set on each bind because holders are recycled; the position captured here is what the
        // listener receives.
        holder.itemView.setOnClickListener(v -> handleItemClick(position, v));
    }

    private void handleItemClick(int pos, View view) {
        if (listener != null) {
            listener.onFileClick(pos);
        }
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView timeView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
