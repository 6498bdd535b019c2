package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;

/**
 * Lists a customer's vehicle histories, one row each (title, else vehicle and model, then the VIN);
 * a tap on a row hands that history to the listener. Confirm (1) and cancel (0) only close.
 */
public class VehicleHistoryDialog extends BaseDialog {

    public interface OnHistorySelectedListener {
        void onHistorySelected(VehicleHistory history);
    }

    private List<VehicleHistory> histories = new ArrayList<>();
    private OnHistorySelectedListener listener;
    private int confirmVisibility = View.VISIBLE;
    private int cancelVisibility = View.VISIBLE;

    public VehicleHistoryDialog setHistories(List<VehicleHistory> histories) {
        this.histories = histories != null ? histories : new ArrayList<>();
        return this;
    }

    public void setOnHistorySelectedListener(OnHistorySelectedListener listener) {
        this.listener = listener;
    }

    public void setConfirmButtonVisibility(int visibility) {
        confirmVisibility = visibility;
    }

    public void setCancelButtonVisibility(int visibility) {
        cancelVisibility = visibility;
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        List<String> rows = new ArrayList<>();
        for (VehicleHistory history : histories) {
            String title = history.getTitle() != null && !history.getTitle().isEmpty() ? history.getTitle()
                    : history.getVehicleId() + " " + (history.getModel() != null ? history.getModel() : "");
            rows.add(history.getVinCode() != null ? title + "  " + history.getVinCode() : title);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((list, view, position, id) -> {
            if (listener != null) {
                listener.onHistorySelected(histories.get(position));
            }
        });
        setMiddleView(listView);
        if (confirmVisibility == View.VISIBLE) {
            addButtonRes(1, R.string.dialog_btn_ok);
        }
        if (cancelVisibility == View.VISIBLE) {
            addButtonRes(0, R.string.dialog_btn_cancel);
        }
    }
}
