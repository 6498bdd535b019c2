/*
 * Lists repair customers with avatar, name, plate and phone, plus history and diagnose buttons,
 * and offers a multi-select mode with check boxes. All holders share one selectedList: a check box
 * change adds or removes the bound RepairUserInfo and sends the whole list to the listener.
 * setSelectAll fills or empties the list from the adapter's items, and bindUser restores each box
 * from it. Row and button clicks reach OnUserActionListener by position, and read-only mode hides
 * the content layout.
 */
package com.raldarex.app.shop.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldarex.app.FXApplication;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_user_info_main_layout1)
@SuppressLint("NonConstantResourceId")
public class UserInfoMainAdapter extends AbstractRecyclerAdapter {
    /**
     * Shows check boxes and disables both buttons on bind. setMultiSelect rebinds every row so the
     * change shows at once.
     */
    public boolean multiSelect;
    public boolean selectAll;
    public OnUserActionListener listener;

    /**
     * Fixed at construction; it controls only the content layout's visibility.
     */
    public final boolean readOnly;

    /**
     * Holds the selected user objects themselves. contains and remove rely on RepairUserInfo
     * equality.
     */
    public final List  selectedList = new ArrayList<>();

    public UserInfoMainAdapter(RecyclerView recyclerView, boolean readOnly) {
        super(recyclerView);

        this.readOnly = readOnly;
        attachGestureListener(recyclerView);
    }

    /**
     * Does not rebind, so check boxes already on screen stay checked until their rows are bound
     * again.
     */
    public void clearSelection() {
        selectedList.clear();
    }

    public  List  getSelectedItems2() {
        return selectedList;
    }

    @Override
    public List<RepairUserInfo> getItems2() {
        return super.getItems2();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public UserInfoHolder createViewHolder(View itemView, int viewType) {
        return new UserInfoHolder(itemView);
    }

    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so visible rows keep their old check state until rebound.
     * Items added after this call are not selected.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        selectedList.clear();
        if (this.selectAll) {
            // Copies the item references present at this moment.
            selectedList.addAll(getItems2());
        }
    }

    public class UserInfoHolder extends BaseViewHolder2 {
        public final ImageView avatarView;
        public final TextView nameView, numberView, telView;
        public final Button historyButton, diagButton;
        public final CheckBox checkBox;
        public final LinearLayout contentLayout;

        public UserInfoHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            telView = itemView.findViewById(R.id.tv_tel);
            historyButton = itemView.findViewById(R.id.btn_history);
            diagButton = itemView.findViewById(R.id.btn_diag);
            checkBox = itemView.findViewById(R.id.icon_selected);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }

        private void onItemClick(final int position, final View v) {
            if (UserInfoMainAdapter.this.isMultiSelect()) {
                // Toggling the box fires its change listener, which updates selectedList. The
                // click is then also reported through onItemClicked.
                checkBox.setChecked(!checkBox.isChecked());
            }
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }

        private void onCheckedChanged(RepairUserInfo repairUserInfo, CompoundButton buttonView, boolean isChecked) {
            if (checkBox.isChecked()) {
                // The contains check keeps a user from being listed twice if the box is set
                // checked again.
                if (!selectedList.contains(repairUserInfo)) {
                    selectedList.add(repairUserInfo);
                }
            } else {
                selectedList.remove(repairUserInfo);
            }

            // Sends the shared list itself after every change, not a snapshot.
            UserInfoMainAdapter.this.listener.onSelectionChanged(selectedList);
        }

        private void onHistoryClick(final int position, final View v) {
            if (listener != null) {
                listener.onHistoryClicked(position);
            }
        }

        private void onDiagClick(final int position, final View v) {
            if (listener != null) {
                listener.onDiagClicked(position);
            }
        }

        @Override
        public void onBind(final int position, Object data) {
            RepairUserInfo userInfo = (RepairUserInfo) data;
            bindUser(position, userInfo);
        }

        public void bindUser(final int position, RepairUserInfo repairUserInfo) {
            // The default_header image is shown while Glide loads the user's image.
            Glide.with(avatarView.getContext()).load(repairUserInfo.getUlr())
                    .placeholder(R.drawable.default_header)
                    .centerCrop().into(avatarView);
            if (readOnly) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // Null parts become empty strings. For example, first name "A" with a null last name
            // gives "A " with a trailing space.
            nameView.setText(String.format("%s %s",
                    repairUserInfo.getFirstName() == null ? "" : repairUserInfo.getFirstName(),
                    repairUserInfo.getLastName() == null ? "" : repairUserInfo.getLastName()));

            // Labels are read from the application context's resources on every bind.
            String plateNumber = FXApplication.getContext().getResources().getString(R.string.title_number_plate);
            String tel = FXApplication.getContext().getResources().getString(R.string.title_telephone);
            // With label "Plate" and a null plate number the row shows "Plate:".
            numberView.setText(String.format("%s:%s", plateNumber, repairUserInfo.getPlateNumber() == null ? "" : repairUserInfo.getPlateNumber()));
            telView.setText(String.format("%s:%s", tel, repairUserInfo.getTel() == null ? "" : repairUserInfo.getTel()));

            checkBox.setVisibility(UserInfoMainAdapter.this.isMultiSelect() ? View.VISIBLE : View.GONE);

            // Detaches the previous row's listener first, so on a recycled view this does not
            // change the selection of the user bound earlier.
            checkBox.setOnCheckedChangeListener(null);
            // Set while no listener is attached, so restoring the state is not reported as a user
            // change.
            checkBox.setChecked(UserInfoMainAdapter.this.selectedList.contains(repairUserInfo));

            // The lambda captures this row's user, so a later change updates the entry for the
            // user bound now.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(repairUserInfo, buttonView, isChecked));

            // Passes the position as of this bind; a row that is not rebound after items move
            // reports that earlier position.
            itemView.setOnClickListener((v) -> onItemClick(position, v));

            if (UserInfoMainAdapter.this.isMultiSelect()) {
                // Both buttons are disabled while selecting, so history and diagnose clicks happen
                // only in normal mode.
                historyButton.setEnabled(false);
                diagButton.setEnabled(false);
            } else {
                historyButton.setEnabled(true);
                diagButton.setEnabled(true);
            }

            historyButton.setOnClickListener(v -> onHistoryClick(position, v));

            diagButton.setOnClickListener(v -> onDiagClick(position, v));
        }
    }

    public interface OnUserActionListener {
        void onItemClicked(int position);

        void onSelectionChanged(List<RepairUserInfo> selectList);

        void onHistoryClicked(int position);

        void onDiagClicked(int position);
    }
}
