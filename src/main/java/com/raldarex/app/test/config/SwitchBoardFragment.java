/*
 * Test screen with two rows that switch the communication board power. Each tap shows a short
 * toast naming the action, then broadcasts the matching powerOn or powerOff intent through the
 * context inherited from BaseFragment.
 */
package com.raldarex.app.test.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.app.test.ActionItem;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnKeyListener;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_test)
public class SwitchBoardFragment extends BaseFragment implements OnKeyListener {
    public ListRecyclerView listView;
    public TestCaseListAdapter adapter;

    @Override
    public boolean onKey(int position) {
        // Dispatches on the adapter item id; only ids 0 and 1 exist, and any other id does
        // nothing.
        int id = (int) adapter.getItemId(position);
        switch (id) {
            case 0:
                ToastHelper.showShortMessage(context, "powerOn");
                context.sendBroadcast(new Intent("com.raldarex.vci.powerOn"));
                break;
            case 1:
                ToastHelper.showShortMessage(context, "powerOff");
                context.sendBroadcast(new Intent("com.raldarex.vci.powerOff"));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Adds nothing to BaseFragment; this screen sets no title on resume.
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildItemList());
    }

    public final List<ActionItem> buildItemList() {
        List<ActionItem> list = new ArrayList<>();

        // Id 0 opens the board and id 1 closes it; these ids must match the cases in onKey.
        list.add(new ActionItem(0, "打开通讯板"));
        list.add(new ActionItem(1, "关闭通讯板"));
        return list;
    }
}
