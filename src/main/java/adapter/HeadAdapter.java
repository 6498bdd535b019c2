package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The head tabs of the TPMS screen, one per function the vehicle software offers (its label, shown
 * selected or disabled as the function is); a tap on an enabled tab goes to the click listener.
 */
public class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<DiagTPMSData.UIData.Function> functionList = new ArrayList<>();
    private HeadItemClickListener itemClickListener;

    public HeadAdapter(Context context) {
        this.context = context;
    }

    public List<DiagTPMSData.UIData.Function> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<DiagTPMSData.UIData.Function> functionList) {
        this.functionList = functionList == null ? new ArrayList<>() : functionList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(HeadItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tpms_head_layout, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiagTPMSData.UIData.Function function = functionList.get(position);
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        title.setText(function.getLabel());
        holder.itemView.setEnabled(function.isEnable());
        holder.itemView.setSelected(function.isSelect());
    }

    @Override
    public int getItemCount() {
        return functionList.size();
    }
}
