package photopicker;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.BaseDialog;

import com.raldarex.foxscan.phone.R;

/**
 * Asks where a photo comes from: item 0 is the camera, item 1 the gallery.
 */
public class PhotoSourceDialog extends BaseDialog {

    public interface OnItemClickListener {
        void onItemClick(int item);
    }

    private static final int[] ITEMS = {R.string.photo_source_camera, R.string.photo_source_gallery};

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout list = new LinearLayout(view.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            final int item = i;
            TextView row = new TextView(view.getContext());
            row.setText(ITEMS[i]);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
            list.addView(row);
        }
        setMiddleView(list);
    }
}
