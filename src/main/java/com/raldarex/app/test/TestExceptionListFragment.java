/*
 * Test screen listing a single case. Its action pushes three data-manager fragments and then, ten
 * seconds later, asks the fragment to pop its back stack from a main-looper Handler. The list uses
 * TestCaseListAdapter, and clicks are dispatched by item id rather than by position.
 */
package com.raldarex.app.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.raldarex.app.datamanager.DataStreamRecordFragment;
import com.raldarex.app.datamanager.ImageGridFragment;
import com.raldarex.app.datamanager.PDFListFragment;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import app.recycler.listener.OnKeyListener;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_test)
public class TestExceptionListFragment extends BaseFragment implements OnKeyListener {
    public TestCaseListAdapter adapter;
    public ListRecyclerView listView;

    @Override
    public boolean onKey(int position) {
        // The adapter returns the ActionItem's itemId, so id 0 selects the reset case; false is
        // returned in every case.
        int itemId = (int) adapter.getItemId(position);
        switch (itemId) {
            case 0:
                resetNavigationStack();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildCaseList());
    }

    public final List<ActionItem> buildCaseList() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(0, "popBackStack:Can not perform this action after onSaveInstanceState"));
        return items;
    }

    public final void resetNavigationStack() {
        pushFragment(PDFListFragment.class);
        // This static field is shared by all ImageGridFragment instances, and it is cleared before
        // that fragment is pushed.
        ImageGridFragment.isApp = false;
        pushFragment(ImageGridFragment.class);
        pushFragment(DataStreamRecordFragment.class);
        // 10 * 1000 ms is ten seconds, which leaves time for the screen to be left or the app to
        // go to the background before the pop runs.
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    // 延时后尝试弹出回退栈
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message reaching this handler triggers the pop, whatever its what value, and it
            // runs on the main thread because the handler is bound to the main looper.
            popBackStackIfPossible();
        }
    };
}
