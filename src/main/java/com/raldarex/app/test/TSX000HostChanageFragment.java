/*
 * Lets the user pick between two servers on a test screen. Each button's label gets a server
 * address appended, and the selected server is drawn red while the other is black. A click on the
 * button that is not already selected, judged by ProductConfig2.isChinaRegion, opens a confirm
 * dialog whose OK runs the matching switch method. Each switch writes the district through
 * ProductFuncUtils, sets the region flag, stores a LANGUAGE value, recolours the buttons, reloads
 * the district text and schedules an app relaunch 100 ms later. The district text is read on a
 * pooled background thread and written to districtInfo on the UI thread.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import color.ColorResolver;
import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.app.ProductFuncUtils;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.SystemPropertyUtils;
import com.raldarex.foxscan.phone.R;
import product.config.ProductConfig2;
import app.dialog.MessageDialog;
import app.firmware.RestartAppUtils;
import app.storage.KvStore;
import app.constants.AppThreads;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_test_tsx000_host_chanage)
public class TSX000HostChanageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views are looked up in onViewCreated, and the switch methods and the district refresh
     * rely on that having happened first.
     */
    public Button btnDomesticServer;
    public Button btnForeignServer;
    public TextView districtInfo;

    private void setDistrictInfo(String info) {
        districtInfo.setText(info);
    }

    private void loadDistrictInfo() {
        // This runs on the pool thread started by refreshDistrictInfo, so the read stays off the
        // UI thread; only the setText is posted back, because views may only be touched on the UI
        // thread.
        String info = ProductFuncUtils.INSTANCE.loadDistrictContent();
        ThreadUtils.runOnUiThread(() -> setDistrictInfo(info));
    }

    public final void refreshDistrictInfo() {
        ThreadUtils.getCachedPool().execute(() -> {
            // 更新显示
            loadDistrictInfo();
        });
    }

    /**
     * This is the negative-button handler for the foreign switch dialog; it changes nothing, so
     * cancelling leaves the district, the region flag and the stored language as they were.
     */
    public static boolean cancelForeignSwitch(int id) {
        return true;
    }

    private void restartApp() {
        RestartAppUtils.relaunchApplication(getActivity());
    }

    /**
     * This is the OK handler of the foreign dialog. It writes the district, clears the region flag
     * and stores LANGUAGE 4, and only then recolours the buttons from the flag's new value.
     */
    private boolean switchToForeignServer(int id) {
        ProductFuncUtils.INSTANCE.writeDistrict(getActivity(), "4","0");
        ProductConfig2.getInstance().setChinaRegion(false);
        KvStore.getKv().putInt("LANGUAGE", 4);
        // The colours follow what isChinaRegion reports after the write, not which button was
        // pressed.
        if (ProductConfig2.getInstance().isChinaRegion()) {
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        } else {
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        }

        refreshDistrictInfo();
        // 100毫秒后重启应用
        AppThreads.mainHandler.postDelayed(this::restartApp, 100L);
        // The relaunch is posted to the main handler rather than called here, so this OK callback
        // returns first; getActivity() is only read when the posted restart runs.
        return true;
    }

    private void restartAppDelayed() {
        RestartAppUtils.relaunchApplication(getActivity());
    }

    public static boolean cancelDomesticSwitch(int id) {
        return true;
    }

    /**
     * This mirrors switchToForeignServer with district values "0","1" and LANGUAGE 0. It adds two
     * steps before the delayed relaunch: it sets a persistent system property to "true", and it
     * broadcasts a CHANGE_LANGUAGE intent.
     */
    private boolean switchToDomesticServer(int id) {
        ProductFuncUtils.INSTANCE.writeDistrict(getActivity(), "0","1");
        ProductConfig2.getInstance().setChinaRegion(true);
        if (ProductConfig2.getInstance().isChinaRegion()) {
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        } else {
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        }

        KvStore.getKv().putInt("LANGUAGE", 0);
        refreshDistrictInfo();
        SystemPropertyUtils.setSystemProperty("persist.sys.raldarex.language", String.valueOf(true));
        Intent intent = new Intent("android.intent.action.CHANGE_LANGUAGE");
        // setPackage restricts delivery to receivers in that one package, so no other app receives
        // this broadcast.
        intent.setPackage("com.android.settings");
        context.sendBroadcast(intent);

        // 100毫秒后重启应用
        AppThreads.mainHandler.postDelayed(this::restartAppDelayed, 100L);
        return true;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btnDomesticServer == viewId) {
            // Clicking the server that is already selected does nothing; only a real change shows
            // the restart prompt.
            if (ProductConfig2.getInstance().isChinaRegion()) {
                return;
            }
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setTitle("提示");
            messageDialog.setMessage("需要重启APP生效，是否重启？");
            messageDialog.setPositiveButton(R.string.dialog_btn_ok, this::switchToDomesticServer);
            messageDialog.setNegativeButton(R.string.dialog_btn_cancel, TSX000HostChanageFragment::cancelDomesticSwitch);
            messageDialog.showSafely(getChildFragmentManager());
        } else if (R.id.btnForeignServer == viewId) {
            if (!ProductConfig2.getInstance().isChinaRegion()) {
                return;
            }
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setTitle("提示");
            messageDialog.setMessage("需要重启APP生效，是否重启？");
            messageDialog.setPositiveButton(R.string.dialog_btn_ok, this::switchToForeignServer);
            messageDialog.setNegativeButton(R.string.dialog_btn_cancel, TSX000HostChanageFragment::cancelForeignSwitch);
            messageDialog.showSafely(getChildFragmentManager());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnDomesticServer = view.findViewById(R.id.btnDomesticServer);
        btnDomesticServer.setOnClickListener(this);

        btnForeignServer = view.findViewById(R.id.btnForeignServer);
        btnForeignServer.setOnClickListener(this);

        districtInfo = view.findViewById(R.id.districtInfo);
        // This is called only after districtInfo has been assigned, because the posted setText
        // writes to that field.
        refreshDistrictInfo();
        // 设置url文本
        btnDomesticServer.setText(btnDomesticServer.getText() + "(" + "https://cn.vendor.example/" + ")");
        btnForeignServer.setText(btnForeignServer.getText() + "(" + "https://us.vendor.example/" + ")");

        // This sets the initial highlight: red for the server matching the stored region flag and
        // black for the other, the same rule the switch methods apply.
        if (ProductConfig2.getInstance().isChinaRegion()) {
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        } else {
            btnForeignServer.setTextColor(ColorResolver.resolveColor(context, R.color.red));
            btnDomesticServer.setTextColor(ColorResolver.resolveColor(context, R.color.black));
        }
    }
}
