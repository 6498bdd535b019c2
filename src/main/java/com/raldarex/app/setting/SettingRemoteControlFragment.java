/*
 * Lets the user pick a remote-control app, with option 0 on the TeamViewer layout and option 1 on
 * the AnyDesk layout. onViewCreated wires both layouts to one click listener and hides each one
 * whose package is not installed. onResume restores the value stored under REMOTE_CONTROL_SELECT,
 * defaulting to 0, and selectRemoteControl both stores and highlights a choice.
 */
package com.raldarex.app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.foxscan.phone.R;

import app.storage.KvStore;

@ContentLayout(
        resId = R.layout.fragment_setting_remote_control_select
)
@SuppressLint({"NonConstantResourceId"})
public class SettingRemoteControlFragment extends BaseFragment {
    public static final String tag = SettingVehicleLoadFragment.class.getCanonicalName();
    public View teamViewerView;
    public View anyDeskView;

    public SettingRemoteControlFragment() {
    }

    private void onRemoteOptionClick(View v) {
        // Clicks from any other view leave the stored choice unchanged.
        switch (v.getId()) {
            case R.id.layout_anydesk:
                this.selectRemoteControl(1);
                break;
            case R.id.layout_team_viewer:
                this.selectRemoteControl(0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setPageTitle(this.getString(R.string.title_remote_control));
        int savedOption = KvStore.getKv().getInt("REMOTE_CONTROL_SELECT", 0);
        this.selectRemoteControl(savedOption);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.teamViewerView = view.findViewById(R.id.layout_team_viewer);
        this.teamViewerView.setOnClickListener(this.clickListener);
        this.anyDeskView = view.findViewById(R.id.layout_anydesk);
        this.anyDeskView.setOnClickListener(this.clickListener);
        // Visibility is decided on each view creation from the installed packages; a hidden layout
        // can still be marked selected by a stored value.
        if (PackageUtil.isPackageInstalled(Utils.getApp(), "com.teamviewer.quicksupport.market")) {
            teamViewerView.setVisibility(View.VISIBLE);
        } else {
            teamViewerView.setVisibility(View.GONE);
        }

        if (PackageUtil.isPackageInstalled(Utils.getApp(), "com.anydesk.anydeskandroid")) {
            anyDeskView.setVisibility(View.VISIBLE);
        } else {
            anyDeskView.setVisibility(View.GONE);
        }

    }

    // Writes the value before updating views, so the restore in onResume also rewrites the same
    // key; values other than 0 and 1 leave both layouts unselected.
    public final void selectRemoteControl(int remoteSelectValue) {
        KvStore.getKv().putInt("REMOTE_CONTROL_SELECT", remoteSelectValue);
        if (this.teamViewerView != null) {
            this.teamViewerView.setSelected(remoteSelectValue == 0);
        }

        if (this.anyDeskView != null) {
            this.anyDeskView.setSelected(remoteSelectValue == 1);
        }

    }

    public final View.OnClickListener clickListener = (v) -> onRemoteOptionClick(v);
}
