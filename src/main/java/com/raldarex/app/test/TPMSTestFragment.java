package com.raldarex.app.test;

import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnKeyListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tpms.TpmsSession;
import ui.ToastHelper;

/**
 * Tpms Test: asks the TPMS board for its status (channel 8) or for all sensor frames, through
 * TpmsSession; each answer is shown as a toast.
 */
@ContentLayout(resId = R.layout.fragment_test)
public class TPMSTestFragment extends BaseFragment implements OnKeyListener {
    public TestCaseListAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        showError("Tpms Test");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListRecyclerView listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(0, "TPMS状态"));
        items.add(new ActionItem(1, "TPMS全部数据"));
        adapter.replaceItems(items);
    }

    @Override
    public boolean onKey(int position) {
        if (adapter.getItemId(position) == 0) {
            Observable.fromCallable(() -> String.valueOf(new TpmsSession().readStatus()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> ToastHelper.showLongMessage(context, "TPMS: " + status));
        } else {
            new TpmsSession().requestAll(reply -> AndroidSchedulers.mainThread().scheduleDirect(() ->
                    ToastHelper.showLongMessage(context, "TPMS: " + ByteUtils.bytesToHex(reply, " "))));
        }
        return true;
    }
}
