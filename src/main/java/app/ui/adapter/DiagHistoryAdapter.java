/*
 * Shows vehicle history records as rows in a RecyclerView and passes row taps to one optional
 * listener. The list is raw-typed, so each element is cast to VehicleHistory only when its row is
 * bound; an element of any other type fails there with a ClassCastException. Each row shows the
 * vehicle id, the title and the submit date, and the date is formatted as year.month.day with the
 * device locale.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.foxscan.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiagHistoryAdapter extends RecyclerView.Adapter<DiagHistoryAdapter.HistoryViewHolder> {

    /**
     * Held by reference as passed to the constructor; a null or empty list gives zero rows.
     */
    public List records;
    public Context context;
    /**
     * One formatter is built per adapter and reused for every row bound.
     */
    public SimpleDateFormat dateFormat;
    public OnItemClickListener listener;

    public DiagHistoryAdapter(Context context, List records) {
        this.context = context;
        this.records = records;
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_history_diag_record_layout, parent, false);
        return new HistoryViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder,  int position) {
        VehicleHistory history = (VehicleHistory) records.get(position);
        holder.getVehicleIdView().setText( history.getVehicleId());
        holder.getTitleView().setText(history.getTitle());
        // The submit time goes through new Date(long), so it is read as milliseconds since the
        // epoch and then formatted with the shared pattern.
        holder.getDateView().setText(dateFormat.format(new Date(history.getDateSubmit())));
        // The lambda captures this row's record, so a tap reports the record bound here; with no
        // listener set the tap does nothing.
        holder.itemView.setOnClickListener(v -> dispatchClick(history, v));
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(records) ? 0 : records.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void dispatchClick(VehicleHistory data, View view) {
        if (null != listener) listener.onItemClick(data);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView dateView;
        public TextView vehicleIdView;

        public TextView getVehicleIdView() {
            return vehicleIdView;
        }

        public HistoryViewHolder(View rootView) {
            super(rootView);
            // The id names and the fields differ: the vehicle id is shown in tv_title and the
            // title in tv_desc.
            vehicleIdView = rootView.findViewById(R.id.tv_title);
            titleView = rootView.findViewById(R.id.tv_desc);
            dateView = rootView.findViewById(R.id.tv_time);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDateView() {
            return dateView;
        }

    }

    /**
     * ItemClick
     */
    public interface OnItemClickListener {
        void onItemClick(VehicleHistory data);
    }
}
