/*
 * Backs a list-style widget with attachment rows, each showing a delete icon, a type icon and the
 * attachment's name. The host supplies the list, which must hold AttachmentItem objects, and may
 * swap it with setItems, which redraws every row. A tap on a row's delete icon reaches the host
 * only through the registered listener, carrying the row position, so the host decides what
 * deletion means.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarex.foxscan.phone.R;

import java.util.List;

import attachment.AttachmentItem;

public class AttachmentAdapter extends BaseAdapter {

    public interface OnAttachClickListener {
        void onClick(int position);
    }

    public Context context;
    public List items;
    public OnAttachClickListener listener;
    /**
     * Governs only the first row's delete icon; every later row always shows its own. Changing it
     * does not redraw by itself, so a later refresh is needed before it shows.
     */
    public boolean deleteVisible = false;

    public AttachmentAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public void setListener(OnAttachClickListener listener) {
        this.listener = listener;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_feedback_attach_layout, parent, false);
        }
        ImageView mDelIcon = convertView.findViewById(R.id.iv_del);
        ImageView mTypeIcon = convertView.findViewById(R.id.iv_type);
        TextView mTitleView = convertView.findViewById(R.id.tv_title);
        // Recycled views may carry any earlier visibility, so it is set on every bind. INVISIBLE
        // rather than GONE keeps the icon's space in the first row's layout.
        if (position == 0) {
            mDelIcon.setVisibility(deleteVisible ? View.VISIBLE : View.INVISIBLE);
        } else {
            mDelIcon.setVisibility(View.VISIBLE);
        }
        mDelIcon.setOnClickListener(v -> onItemDelete(position, v));
        String title = ((AttachmentItem) items.get(position)).getName();
        mTitleView.setText(title);
        // The icon follows the name's ending, checked case-sensitively: "scan.PNG" gets the image
        // icon and "photo.jpeg" the camera icon, while "doc.PDF" matches no branch and falls back
        // to the data icon like ".dat". The name must not be null.
        if (title.endsWith(".dat")) {
            mTypeIcon.setImageResource(R.drawable.ic_feedback_attach_data);
        } else if (title.endsWith(".png") || title.endsWith(".jpg")
                || title.endsWith(".PNG") || title.endsWith(".JPG")) {
            mTypeIcon.setImageResource(R.drawable.ic_feedback_attach_img);
        } else if (title.endsWith(".jpeg") || title.endsWith(".JPEG")) {
            mTypeIcon.setImageResource(R.drawable.ic_feedback_attach_camera);
        } else if (title.endsWith(".pdf")) {
            mTypeIcon.setImageResource(R.drawable.ic_feedback_attach_pdf);
        } else {
            mTypeIcon.setImageResource(R.drawable.ic_feedback_attach_data);
        }
        return convertView;
    }

    private void onItemDelete(int position, View v) {
        if (listener != null) {
            listener.onClick(position);
        }
    }
}
