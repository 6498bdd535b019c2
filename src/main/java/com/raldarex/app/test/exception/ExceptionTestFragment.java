/*
 * Shows a one-row test list whose click is routed through onKey to triggerException. onViewCreated
 * wires the adapter and registers the fragment as the click listener. buildTestCases creates the
 * single row with jsonMixedItemId, so the switch can match it.
 */
package com.raldarex.app.test.exception;

import android.os.Bundle;
import android.view.View;

import app.recycler.listener.OnKeyListener;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_test)
public class ExceptionTestFragment extends BaseFragment implements OnKeyListener {

    public final int jsonMixedItemId = 0;

    public ListRecyclerView recyclerView;
    public TestCaseListAdapter adapter;


    @Override
    public boolean onKey(int position) {
        int itemId = (int) adapter.getItemId(position);
        // Only an id of 0 matches; any other id skips the switch, and false is returned in both
        // cases.
        switch (itemId) {
            case jsonMixedItemId:
                triggerException();
                break;

        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(recyclerView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildTestCases());
    }

    public final List buildTestCases() {
        List cases = new ArrayList<>();
        // This row's id must equal the case label in onKey for its click to reach
        // triggerException.
        cases.add(new ActionItem(jsonMixedItemId, "Json字段混合ASIIC解析失败的问题"));
        return cases;
    }

    public final void triggerException() {
    }
}
