/*
 * Shows a diagnosis report list whose data arrives as a parcelable list under "BUNDLE_DATA_LIST".
 * On every resume it reads the arguments again, reloads the adapter and sets a title bar button to
 * the report label, with the fragment's class name as the first argument.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;

import app.diag.adapter.DiagReportAdapter;

import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;

@TitleLayout(type = 18)
@ContentLayout(resId = R.layout.fragment_common_list)
public class ReportFragment extends BaseFragment {
    public ListRecyclerView recyclerView;
    public DiagReportAdapter adapter;
    /**
     * Loaded from the arguments in onResume.
     */
    public ArrayList dataList;

    /**
     * 创建报告页面参数
     *
     * @param list 报告数据集合
     */
    public static Bundle createArguments(ArrayList list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUNDLE_DATA_LIST", list);
        return args;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getBundle();
        if (args != null) {
            dataList = args.getParcelableArrayList("BUNDLE_DATA_LIST");
        }

        if (adapter != null) {
            adapter.replaceItems(dataList);
        }

        String flashToolsText = getClass().getName();
        // The class name goes in as the first argument and the localized report string as the
        // second.
        titleBar.setButtonText(flashToolsText, getString(R.string.report));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new DiagReportAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // Here dataList still holds what the previous onResume loaded, which is null the first
        // time; the next onResume fills the adapter from the arguments.
        adapter.replaceItems(dataList);
    }
}
