/*
 * Lists stored push messages and lets the user check or uncheck all of them and delete the checked
 * ones. loadMessageItems reads every message from PushMessageTable into the messages field and
 * maps each one to a MessageItem for ComplaintAdapter, using the message id as the item id.
 * onDeleteClick links the two lists through that id. For each checked item it deletes the matching
 * message from the table, then removes it from both lists.
 */
package com.raldarex.app.mine;

import android.os.Bundle;
import android.view.View;

import app.complaint.ComplaintAdapter;
import app.message.MessageItem;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.PushMessage;
import com.raldarex.db.table.PushMessageTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.FunctionCheckBox;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_my_letter)
public class MyLetterFragment extends BaseFragment {

    public View choiceCheckBox;
    public View deleteButton;

    public ListRecyclerView listView;
    public ComplaintAdapter adapter;
    /**
     * Holds the rows behind the adapter items; it is replaced on each load and searched by message
     * id on delete.
     */
    public List<PushMessage> messages;

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_mine_letter));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * The adapter is filled before the buttons are wired, so messages is already set when a delete
     * click runs.
     */
    public final void initViews(View view) {
        listView = view.findViewById(R.id.lrv_common);
        adapter = new ComplaintAdapter(context, this);
        adapter.setItems(loadMessageItems());
        listView.setAdapter(adapter);

        choiceCheckBox = view.findViewById(R.id.btn_choice);
        deleteButton = view.findViewById(R.id.btn_delete);

        choiceCheckBox.setOnClickListener((View v) -> onChoiceClick(v));
        deleteButton.setOnClickListener((View v) -> onDeleteClick(v));
    }

    private void onChoiceClick(View v) {
        // The checkbox state after the click decides whether every item becomes checked or
        // unchecked, and one redraw follows either way.
        if (((FunctionCheckBox) choiceCheckBox).isChecked()) {
            List<MessageItem> items = adapter.getItems();
            for (MessageItem item : items) {
                item.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            List<MessageItem> items = adapter.getItems();
            for (MessageItem item : items) {
                item.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: for messages with ids 4 and 7 where only 7 is checked, message 7 is deleted from
     * the table and removed from both lists, and item 4 remains. A checked item with no matching
     * message stays in the list.
     */
    private void onDeleteClick(View v) {
        Iterator<MessageItem> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            MessageItem item = iterator.next();
            if (item.isChecked()) {
                Iterator<PushMessage> ite = messages.iterator();
                while (ite.hasNext()) {
                    PushMessage message = ite.next();
                    if (message.getMsgID() == item.getId()) {
                        // The table row is deleted before the in-memory removals; the message
                        // object itself is passed, not its key.
                        PushMessageTable.getInstance(getActivity()).delete(message);
                        ite.remove();
                        iterator.remove();
                        // The loop stops at the first match, so each checked item removes at most
                        // one message.
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final List<MessageItem> loadMessageItems() {
        List<MessageItem> items = new ArrayList<>();
        // This replaces the messages field as a side effect; a null query result gives an empty
        // item list.
        messages = PushMessageTable.getInstance(context).queryAll();
        if (messages != null) {
            for (PushMessage message : messages) {
                MessageItem item = new MessageItem();
                item.setId(message.getMsgID());
                item.setTitle(message.getTitle());
                // Time is shown as year/month/day followed by 24-hour hours, minutes and seconds.
                item.setDate(DateUtils.formatDate(message.getTime(), "yyyy/MM/dd HH:mm:ss"));
                item.setContent(message.getContent());
                items.add(item);
            }
        }
        return items;
    }
}
