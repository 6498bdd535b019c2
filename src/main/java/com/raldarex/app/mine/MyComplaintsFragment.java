/*
 * Lists stored user complaints and lets the user select all of them, delete the selected ones, or
 * open the new-complaint screen. loadComplaintItems reads every complaint from UserComplaintTable
 * into the complaints field and maps each one to a ComplaintItem for MineComplaintAdapter. The two
 * lists are matched by id. onDeleteClick removes each selected entry from both lists and from the
 * table. Views and click handlers are set up once the view is created.
 */
package com.raldarex.app.mine;

import android.os.Bundle;
import android.view.View;

import app.complaint.MineComplaintAdapter;
import app.message.ComplaintItem;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.FunctionCheckBox;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
@ContentLayout(resId = R.layout.fragment_my_complaints)
public class MyComplaintsFragment extends BaseFragment {

    public View addButton;
    public View choiceCheckBox;
    public View deleteButton;

    public ListRecyclerView listView;
    public MineComplaintAdapter adapter;

    /**
     * Holds the rows behind the adapter items; it is replaced on each load and searched by id on
     * delete.
     */
    public List<UserComplaint> complaints;

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_mine_complaints));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * The adapter is filled before the buttons are wired, so complaints is already set when a
     * delete click runs.
     */
    public final void initViews(View view) {
        listView = view.findViewById(R.id.lrv_common);
        adapter = new MineComplaintAdapter(context, this);
        adapter.setItems(loadComplaintItems());
        listView.setAdapter(adapter);

        addButton = view.findViewById(R.id.btn_new);
        choiceCheckBox = view.findViewById(R.id.btn_choice);
        deleteButton = view.findViewById(R.id.btn_delete);

        addButton.setOnClickListener((View v) -> onNewClick(v));
        choiceCheckBox.setOnClickListener((View v) -> onChoiceClick(v));
        deleteButton.setOnClickListener((View v) -> onDeleteClick(v));
    }

    private void onNewClick(View v) {
        pushFragmentAddToBackStack(NewComplaintFragment.class, true);
    }

    private void onChoiceClick(View v) {
        // The checkbox state after the click decides whether every item becomes checked or
        // unchecked, and one redraw follows either way.
        if (((FunctionCheckBox) choiceCheckBox).isChecked()) {
            List<ComplaintItem> items = adapter.getItems();
            for (ComplaintItem item : items) {
                item.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            List<ComplaintItem> items = adapter.getItems();
            for (ComplaintItem item : items) {
                item.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: for items with ids 1, 2 and 3 where only 2 is checked, items 1 and 3 remain, and
     * complaint 2 is removed from complaints and deleted from the table by key. A checked item
     * with no matching complaint stays in the list.
     */
    private void onDeleteClick(View v) {
        Iterator<ComplaintItem> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            ComplaintItem item = iterator.next();
            if (item.isChecked()) {
                Iterator<UserComplaint> userIterator = complaints.iterator();
                while (userIterator.hasNext()) {
                    UserComplaint complaint = userIterator.next();
                    if (complaint.getId() == item.getId()){
                        userIterator.remove();
                        iterator.remove();
                        UserComplaintTable.getInstance(getActivity()).deleteByKey(complaint.getId());
                        // The loop stops at the first match, so each checked item removes at most
                        // one complaint.
                        break;
                    }
                }
            }
        }
        // The adapter is refreshed once, after the whole pass, not after each removal.
        adapter.notifyDataSetChanged();
    }

    public final List<ComplaintItem> loadComplaintItems() {
        List<ComplaintItem> items = new ArrayList<>();
        // This replaces the complaints field as a side effect; a null query result gives an empty
        // item list.
        complaints = UserComplaintTable.getInstance(context).queryAll();
        if (complaints != null) {
            for (UserComplaint complaint : complaints) {
                ComplaintItem item = new ComplaintItem();
                item.setId(complaint.getId());
                item.setName(complaint.getUserName());
                // Time is shown as year/month/day followed by 24-hour hours, minutes and seconds.
                item.setDate(DateUtils.formatDate(complaint.getTime(), "yyyy/MM/dd HH:mm:ss"));
                item.setContent(complaint.getProblem());
                items.add(item);
            }
        }
        return items;
    }
}
