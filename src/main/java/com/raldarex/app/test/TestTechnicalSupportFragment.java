/*
 * Technical-support test screen with one button that removes installed vehicle software for the
 * software ID typed into ed_softId. The click looks up the VehicleSoftInfo rows matching that ID
 * and the stored channel ID, and deletes each row's files and then the row. It then clears the
 * current version of the matching UpgradeInfo rows. Finally it reloads vehicle data on a pooled
 * thread.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.UpgradeInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.foxscan.phone.R;
import app.log.Logger;
import app.storage.KvStore;

import java.io.File;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_test_technical_support)
public class TestTechnicalSupportFragment extends BaseFragment implements View.OnClickListener {
    //软件ID输入框
    public EditText ed_softId;

    public String languageCode = "en";

    private void reloadVehicleData() {
        // This runs on the cached pool and reloads vehicle data for the app's current language
        // once the deletes are done.
        VehicleSoftInfoTable.getInstance(getActivity()).loadVehicleData(LocaleUtils.getCurrentLanguage(getActivity()));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.deleteInstalledSoftware) {
            try {
                // The ID is read from the field exactly as typed and paired with the channel ID
                // from KvStore; the same pair is used again for the upgrade query below.
                List<VehicleSoftInfo> dbVehicleSoftList = VehicleSoftInfoTable.getInstance(getActivity()).queryVehicleSoftList(ed_softId.getText().toString(), KvStore.getChannelId(getActivity()));
                if (dbVehicleSoftList != null) {
                    for (VehicleSoftInfo bean : dbVehicleSoftList) {
                        String filePath = bean.getFilePath();
                        Logger.debug("deleteVehicleSoft","deleteVehicleSoft: ",filePath);
                        // The file path is read and its files deleted before the row is removed,
                        // because here the row is the only source of that path.
                        StorageUtil.deleteRecursively(new File(filePath));
                        VehicleSoftInfoTable.getInstance(getActivity()).delete(bean);
                    }
                }
                List<UpgradeInfo> finUpgradeList = UpgradeInfoTable.getInstance(getActivity()).queryVersionInfoList(ed_softId.getText().toString(), KvStore.getChannelId(getActivity()));
                if (finUpgradeList != null) {
                    if (finUpgradeList.size() > 0){
                        for (UpgradeInfo upgradeInfo : finUpgradeList) {
                            // Only the current version is cleared; the UpgradeInfo rows themselves
                            // are kept and written back with update.
                            upgradeInfo.setCurrentVersion("");
                            UpgradeInfoTable.getInstance(getActivity()).update(upgradeInfo);
                        }
                    }
                }

                // The reload starts only if every delete and update above finished without
                // throwing, because an exception jumps straight to the catch.
                ThreadUtils.getCachedPool().execute(this::reloadVehicleData);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ed_softId = view.findViewById(R.id.ed_softId);

        Button deleteInstalledSoftware = view.findViewById(R.id.deleteInstalledSoftware);
        deleteInstalledSoftware.setOnClickListener(this);
    }
}
