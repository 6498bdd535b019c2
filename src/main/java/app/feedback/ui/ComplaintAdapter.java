/*
 * Shows saved user complaints in a RecyclerView, where some entries are section label rows rather
 * than real complaints. Each bound row switches a ViewAnimator between a complaint layout (child
 * 0) and a label layout (child 1). A select mode shows a checkbox per complaint whose state comes
 * from the shared selectedIds set; entering or leaving the mode empties that set and redraws.
 * Clicks and long-clicks go to one listener: clicks with the position, long-clicks only while not
 * selecting.
 */
package app.feedback.ui;

import app.view.inflater.ResourceHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 反馈列表适配器
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {

    public interface OnComplaintClickListener {

        void onItemClick(int position);
        void onItemLongClick();
    }

    public Context context;
    public List<UserComplaint> complaints;
    /**
     * Chooses the label row text: 1 gives the diagnosis heading, any other value the
     * other-complaint heading.
     */
    public final int complaintType;
    public boolean selectMode;
    /**
     * Ids of complaints drawn as checked. This adapter only reads and clears it; callers add or
     * remove ids through getSelectedIds and must request a redraw for the change to show.
     */
    public final HashSet<Long> selectedIds = new HashSet<>();
    /**
     * Rows show only the day, as year, month and day joined by dots, in the device's default
     * locale.
     */
    public final SimpleDateFormat dateFormat;

    public OnComplaintClickListener listener;

    public ComplaintAdapter(Context context, int type) {
        super();
        this.context = context;
        this.complaintType = type;
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    public HashSet getSelectedIds() {
        return selectedIds;
    }

    public List<UserComplaint> getComplaints() {
        return complaints;
    }

    public void setListener(OnComplaintClickListener listener) {
        this.listener = listener;
    }

    public void setComplaints(List<UserComplaint> complaints) {
        this.complaints = complaints;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        // Clearing first means a mode switch never carries old checks into the new mode.
        this.selectedIds.clear();
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback_other_layout, parent, false);
        return new ComplaintViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        bindComplaint(holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(complaints) ? 0 : complaints.size();
    }

    public void bindComplaint(ComplaintViewHolder holder, final int position) {
        UserComplaint item = complaints.get(position);
        // an id of -1 marks the label row
        if (-1L == item.getId()) {
            holder.animator.setDisplayedChild(1);
            holder.labelView.setText(1 == complaintType ?
                    R.string.title_diag_complaint : R.string.title_other_complaint);
        } else {
            holder.animator.setDisplayedChild(0);
            // Feedback type 1 shows the complaint's own title; any other type shows its feedback
            // title.
            holder.titleView.setText(1 == item.getFeedbackType() ?
                    item.getTitle() : item.getFeedbackTitle());
            holder.timeView.setText(dateFormat.format(new Date(item.getTime())));
            // Sent complaints get grey status text and unsent ones orange.
            holder.statusView.setText(item.getSent() ? R.string.desc_had_sent : R.string.desc_not_sent);
            holder.statusView.setTextColor(ResourceHelper.INSTANCE.getColor(item.getSent() ?
                    R.color.color_grey_A0 : R.color.color_orange_ed));
            holder.selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.selectView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(selectedIds.contains(item.getId()) ?
                    R.drawable.check_box_selected : R.drawable.check_box_disable));
        }

        // Rebound on every bind because holders are recycled; it captures the position at bind
        // time, which is what the listener receives, label rows included.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        // Long-press is wired only outside select mode, and removed inside it so a recycled holder
        // cannot keep one from an earlier bind.
        if (!selectMode) {
            holder.itemView.setOnLongClickListener(this::onItemLongClick);
        } else {
            holder.itemView.setOnLongClickListener(null);
        }
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private boolean onItemLongClick(View view) {
        if (listener != null) {
            listener.onItemLongClick();
        }
        // Returning true consumes the long-press so the view does not also deliver a normal click.
        return true;
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {

        public ViewAnimator animator;
        public TextView titleView;
        public TextView timeView;
        public TextView statusView;
        public TextView labelView;
        public ImageView selectView;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            this.animator = itemView.findViewById(R.id.view_animator);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.statusView = itemView.findViewById(R.id.tv_status);
            this.labelView = itemView.findViewById(R.id.tv_label);
            this.selectView = itemView.findViewById(R.id.iv_select);
            ApplicationUtil.resetLimitFontSize(itemView.getContext(), 1.0F, titleView, timeView, statusView, labelView);
        }
    }
}
