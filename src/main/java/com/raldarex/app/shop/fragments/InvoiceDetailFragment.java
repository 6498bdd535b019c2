package com.raldarex.app.shop.fragments;

import android.os.Bundle;
import android.view.View;

import com.raldarex.app.shop.adapters.InvoiceItemListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.List;

/**
 * 发票详情: the lines of an invoice (the "items" argument, a list of InvoiceItem), one row each.
 */
@ContentLayout(resId = R.layout.fragment_common_list)
public class InvoiceDetailFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListRecyclerView listView = view.findViewById(R.id.lrv_common);
        InvoiceItemListAdapter adapter = new InvoiceItemListAdapter();
        listView.setAdapter(adapter);
        if (getBundle() != null && getBundle().getSerializable("items") instanceof List) {
            adapter.setItems((List) getBundle().getSerializable("items"));
        }
    }
}
