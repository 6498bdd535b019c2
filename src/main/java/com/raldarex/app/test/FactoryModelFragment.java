/*
 * Factory-mode menu: builds a fixed list of labelled actions, shows them in a list view, and turns
 * each tap into one navigation step by the tapped item's id. Taps open another fragment, launch an
 * activity of a separate app by explicit component name, switch the app module, or show a password
 * dialog. createItems fixes the order the menu is shown in, while onKey maps ids to actions, so
 * the two must stay in step. Item ids are the only link between a row and its action, and the list
 * position only serves to fetch the item.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.raldarex.app.AppUiController;
import com.raldarex.app.datamanager.CaptureFileFragment;
import com.raldarex.app.diag.DiagnoseModuleFragment;
import com.raldarex.app.test.config.ConfigSettingsFragment;
import com.raldarex.app.test.logcat.LogcatSettingFragment;
import com.raldarex.app.test.product.ProductToolsFragment;
import com.raldarex.app.test.repair.RepairToolsFragment;
import com.raldarex.app.test.wifi.TestWifiSetFragment;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.HashUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import app.dialog.ButtonClickHandler;
import app.dialog.InputDialog;
import app.recycler.listener.OnKeyListener;
import ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_common_list)
public class FactoryModelFragment extends BaseFragment implements OnKeyListener {

    /**
     * Created in onViewCreated and read by onKey to turn a clicked position back into its
     * ActionItem, so onKey relies on the view having been created first.
     */
    public TestCaseListAdapter adapter;

    //region 工厂模式列表
    public final int testMainItemId = 1; // 界面和功能测试
    public final int repairToolsItemId = 7; // 车型软件/文件修复工具
    public final int productToolsItemId = 4; // 生产工具
    public final int configSettingsItemId = 2; // 参数设置
    public final int reservedItemId3 = 3;
    public final int logcatItemId = 5; // 日志工具
    public final int reservedItemId6 = 6;
    public final int reservedItemId8 = 8;
    public final int captureFileItemId = 9; // 采数文件
    public final int changeSkinItemId = 10;
    public final int unZipItemId = 11;
    public final int deviceTestItemId = 12;
    public final int agingTestItemId = 13;
    public final int wifiHotspotItemId = 14;
    public final int batteryTestItemId = 15;
    public final int mediaPlayerItemId = 16;
    public final int uninstallItemId = 17;
    public final int vciToolsItemId = 18;
    public final int hostChangeItemId = 19;
    public final int techSupportItemId = 20;
    public final int updateInfoItemId = 21;
    public final int searchVehicleItemId = 22;
    public final int diagnosticItemId = 23;
    public final int domainSwitchItemId = 24;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // 设置适配器。
        ListRecyclerView listRecyclerView = (ListRecyclerView)rootView.findViewById(R.id.lrv_common);
        // The adapter gets the recycler view it serves, and is then attached to it, wired to this
        // fragment and filled, in that order.
        adapter = new TestCaseListAdapter(listRecyclerView);
        listRecyclerView.setAdapter(adapter);
        // Routes row clicks to onKey with the clicked position.
        adapter.setOnItemClickListener(this);
        adapter.setItems(createItems());
    }

    /**
     * Insertion order here is display order, independent of the id values: position 0 holds id 4
     * (production tools), position 1 holds id 22, and position 7 holds id 1. Ids with no entry
     * here, such as 19 for the host change, are never shown, so their onKey branches are not
     * reached from this list.
     */
    public final List createItems() {
        List items = new ArrayList();
        items.add(new ActionItem(productToolsItemId, "生产工具"));
        items.add(new ActionItem(searchVehicleItemId, "单车型扫车"));
        items.add(new ActionItem(repairToolsItemId, "车型软件/文件修复工具"));
        items.add(new ActionItem(diagnosticItemId, "生产诊断测试"));
        items.add(new ActionItem(vciToolsItemId, "VCI帮组(不适合老VCI)"));
        items.add(new ActionItem(configSettingsItemId, "系统参数设置"));
        items.add(new ActionItem(logcatItemId, "日志工具"));
        items.add(new ActionItem(testMainItemId, "界面和功能测试"));
        items.add(new ActionItem(updateInfoItemId, "升级信息获取"));
        items.add(new ActionItem(captureFileItemId, "采数文件"));
        items.add(new ActionItem(changeSkinItemId, "切换主题"));
        items.add(new ActionItem(unZipItemId, "文件浏览器及网页浏览器等"));
        items.add(new ActionItem(deviceTestItemId, "主机测试"));
        items.add(new ActionItem(agingTestItemId, "主机老化"));
        items.add(new ActionItem(wifiHotspotItemId, "默认WIFI热点"));
        items.add(new ActionItem(batteryTestItemId, "电池充放电测试"));
        items.add(new ActionItem(mediaPlayerItemId, "打开循环播放器"));
        items.add(new ActionItem(uninstallItemId, "卸载第三方app"));
        items.add(new ActionItem(techSupportItemId, "技术支持可能用到的"));
        items.add(new ActionItem(domainSwitchItemId, "TS5000/7000国内外域名切换"));

        return items;
    }

    @Override
    public boolean onKey(int position) {
        // A position with no item yields null, which is handled just below.
        ActionItem data = (ActionItem) adapter.getItem(position);

        if (data == null) {
            // A missing item still reports the click as handled, with no action taken.
            return true;
        }

        // One intent serves every branch that starts another app. The new-task flag starts that
        // activity in a task of its own.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (data.itemId) {
            case testMainItemId: {
                pushFragment(TestMainListFragment.class);
                break;
            }
            case repairToolsItemId: {
                pushFragment(RepairToolsFragment.class);
                break;
            }
            case productToolsItemId: {
                pushFragment(ProductToolsFragment.class);
                break;
            }
            case configSettingsItemId:{
                pushFragment(ConfigSettingsFragment.class);
                break;
            }
            case searchVehicleItemId: {
                pushFragmentAddToBackStack(TestSearchVehicleFragment.class, true);
                break;
            }
            case techSupportItemId: {
                pushFragmentAddToBackStack(TestTechnicalSupportFragment.class, true);
                break;
            }
            case updateInfoItemId: {
                pushFragmentAddToBackStack(TestUpdateInfoFragment.class, true);
                break;
            }
            case deviceTestItemId:
            {
                try {
                    // An explicit component name picks one activity in another package. If it is
                    // not installed, startActivity throws ActivityNotFoundException, which the
                    // catch turns into a long toast rather than a crash.
                    intent.setComponent(new ComponentName("com.xyz.autotest", "com.xyz.autotest.DeviceTest"));
                    startActivity(intent);
                }
                catch(Exception ex){
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查跳转APP是否安装？");
                }

                break;
            }
            case domainSwitchItemId: {
                pushFragmentAddToBackStack(TSX000HostChanageFragment.class, true);
                break;
            }
            case agingTestItemId:
            {
                try {
                    intent.setComponent(new ComponentName("com.xyz.agingtest", "com.xyz.agingtest.AgingTestMainActivity"));
                    startActivity(intent);
                }
                catch(Exception ex){
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查跳转APP是否安装？");
                }
                break;
            }
            case wifiHotspotItemId: {
                pushFragmentAddToBackStack(TestWifiSetFragment.class, true);
                break;
            }
            case batteryTestItemId:
            {
                try {
                    // Two known battery-test apps are tried in turn. The same intent gets a new
                    // component before the second attempt, and the toast appears only if both
                    // launches throw.
                    intent.setComponent(new ComponentName("com.test.batterytest", "com.raldarex.batterytest.MainActivity"));
                    startActivity(intent);
                }
                catch(Exception ex){
                    try {
                        intent.setComponent(new ComponentName("com.fxtest.obdevex.fxtest", "com.fxtest.obdevex.fxtest.MainActivity"));
                        startActivity(intent);
                    }
                    catch(Exception ex1){
                        ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查跳转APP是否安装？");
                    }
                }
                break;
            }
            case mediaPlayerItemId:
            {
                try {
                    intent.setComponent(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityWelcomeMX"));
                    startActivity(intent);
                }
                catch(Exception ex){
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查跳转APP是否安装？");
                }

                break;
            }
            case changeSkinItemId:
                pushFragmentAddToBackStack(TestChangeSkinFragment.class, true);
                break;
            case unZipItemId:
                pushFragmentAddToBackStack(TestUnZipFragment.class, true);
                break;

            case logcatItemId:
                pushFragment(LogcatSettingFragment.class);
                break;

            case vciToolsItemId:
                pushFragmentAddToBackStack(VciToolsFragment.class, true);
                break;

            case diagnosticItemId:{
                // Rather than pushing a fragment, this asks the app controller to change the
                // active module to the diagnosis module, passing its class name.
                AppUiController.getInstance().changeModule(getActivity(), DiagnoseModuleFragment.class.getName());
            }
            break;

            case hostChangeItemId: {

                // A new dialog is made on every selection, replacing any earlier one held in the
                // field the listener reads.
                passwordDialog = new InputDialog();

                // Combining the text class with the password variation masks the typed characters.
                passwordDialog.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Not cancelable, so the dialog closes through its buttons.
                passwordDialog.setCancelable(false);
                passwordDialog.setTitleText("输入密码进入服务器地址切换(非技术人员慎用！！！)");
                passwordDialog.setPositiveListener(new ButtonClickHandler() {
                    @Override
                    public boolean onButtonClick(int which) {
                        // The listener reads the dialog through the field rather than a captured
                        // local, hence the null check.
                        if (passwordDialog != null) {
                            String password = passwordDialog.getInputText();

                            // The typed text is hashed to MD5 hex and compared with a fixed
                            // digest, ignoring case so the check holds whether the hash comes back
                            // in upper or lower case. Only a match opens the host change fragment,
                            // and any other input gets a short error toast.
                            if ("11DCB1990B6A1E2CD9AEBFE3771ED3B9".equalsIgnoreCase(HashUtils.md5Hex(password))) {
                                pushFragmentAddToBackStack(HostChanageFragment.class, true);
                            }
                            else {
                                ToastHelper.showShortMessage(context, "Error password sorry!");
                            }
                        }
                        // Returned for both a correct and a wrong password.
                        return true;
                    }
                });

                passwordDialog.showSafely(getChildFragmentManager());
            }
            break;
            case captureFileItemId:
                pushFragmentAddToBackStack(CaptureFileFragment.class, true);
                break;
            case uninstallItemId:
                pushFragmentAddToBackStack(TestUnInstallFragment.class, true);
                break;
            // Ids with no case, such as the reserved ones, are ignored.
            default:
                break;
        }

        // Every click, including an unmatched id, reports true.
        return true;
    }

    /**
     * Held as a field so the positive-button listener can read the input text of the dialog that
     * was shown.
     */
    public InputDialog passwordDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume, not just the first, the factory-mode label is passed to showError.
        showError("工厂模式");
    }
}
