package com.raldarex.app.test;

import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.NamesText;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.storage.KvStore;

/**
 * 诊断软件文件检测: one row per vehicle software version folder (a name like V10.20) under the
 * bound serial number's diagnose folder, saying whether its Names.txt reads.
 */
@ContentLayout(resId = R.layout.fragment_test)
public class NamesTxtTestFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        showError("诊断软件文件检测");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListRecyclerView listView = view.findViewById(R.id.lrv_common);
        TestCaseListAdapter adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        List<ActionItem> items = new ArrayList<>();
        checkNamesFiles(new File(StorageUtil.getDiagnoseVehicleDir(KvStore.getChannelId(context))), items);
        adapter.replaceItems(items);
    }

    public static void checkNamesFiles(File folder, List<ActionItem> items) {
        File[] files = folder.listFiles(File::isDirectory);
        for (File file : files == null ? new File[0] : files) {
            if (!file.getName().matches("[Vv]\\d+(\\.\\d+)+")) {
                checkNamesFiles(file, items);
                continue;
            }
            NamesText names = NamesText.instance(file + "/Names.txt");
            boolean readable = names != null && names.getInfoList() != null;
            items.add(new ActionItem(items.size(), file.getParentFile().getName() + "/" + file.getName()
                    + (readable ? ": OK" : ": Names.txt 缺失或无法解析")));
        }
    }
}
