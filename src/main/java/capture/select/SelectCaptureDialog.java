/*
 * Dialog that shows the given items in a RecyclerView through FileListAdapter and hands its
 * file-click listener to that adapter. setItems and setListener must run before onBuildContent,
 * which reads both fields once when it builds the adapter.
 */
package capture.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;

import app.dialog.BaseDialog;
import app.feedback.ui.FileListAdapter;

import java.util.List;

public class SelectCaptureDialog extends BaseDialog {
    public FileListAdapter adapter;
    public FileListAdapter.OnFileClickListener listener;
    public List items;

    public void setListener(FileListAdapter.OnFileClickListener listener) {
        this.listener = listener;
    }
    public void setItems(List items){this.items=items;}

    @Override
    public void onBuildContent(Context ctx, LayoutInflater inflater, ViewGroup rootView) {
        super.onBuildContent(ctx, inflater, rootView);
        // With a non-null root, inflate attaches the layout to rootView and returns rootView, so
        // the lookup below searches rootView.
        View view = inflater.inflate(R.layout.layout_dialog_select_capture_layout, rootView);
        RecyclerView rv = view.findViewById(R.id.rv);
        adapter = new FileListAdapter(ctx, items);
        rv.setAdapter(adapter);
        adapter.setListener(listener);
        setContentPadding(0);
        setMiddleView(view);
    }

}
