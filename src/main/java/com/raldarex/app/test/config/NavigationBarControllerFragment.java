/*
 * Test screen of eleven rows, each sending a broadcast that controls a navigation bar button or
 * the VCI link. Rows 1 to 8 alternate between a hide and an unhide action on successive taps,
 * driven by toggleStates. Rows 0, 9 and 10 send the same action on every tap. The switch keys on
 * item id while toggleStates is indexed by position; the two line up only because buildItemList
 * adds ids 0 to 10 in order.
 */
package com.raldarex.app.test.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.app.test.ActionItem;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnKeyListener;

@ContentLayout(resId = R.layout.fragment_test)
public class NavigationBarControllerFragment extends BaseFragment implements OnKeyListener {
    public ListRecyclerView listView;
    public TestCaseListAdapter adapter;
    /**
     * One flag per row, sized to match the eleven rows. All flags start false, so the first tap on
     * a show/hide row sends hide and the second sends unhide.
     */
    public boolean[] toggleStates = new boolean[11];

    @Override
    public boolean onKey(int position) {
        // The item id, narrowed to int, picks which broadcast to send.
        int id = (int) adapter.getItemId(position);
        // A position outside 0..10 would throw ArrayIndexOutOfBoundsException here.
        boolean currentSwitchState = toggleStates[position];
        switch (id) {
            case 0:
                // The screenshot request carries the target directory and file name as extras;
                // context is the field inherited from BaseFragment.
                Intent intent = new Intent("com.raldarex.action.nav.screenshot.doshot");
                intent.putExtra("filePath", "/storage/sdcard0/Foxwell/i70/Report/image/");
                intent.putExtra("fileName", "obdevex_pic.png");
                context.sendBroadcast(intent);
                break;
            case 1:
                // Example: toggleStates[1] is false on the first tap, so this sends the hide
                // action; after the flip below, the next tap sends unhide.
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.screenshot.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.screenshot.hide"));
                }
                break;
            case 2:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.chrome.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.chrome.hide"));
                }
                break;
            case 3:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.datamanager.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.datamanager.hide"));
                }
                break;
            case 4:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.maintain.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.maintain.hide"));
                }
                break;
            case 5:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.home.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.home.hide"));
                }
                break;
                // 导航栏：vci管理按钮
            case 6:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.vci.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.vci.hide"));
                }
                break;
                // 導航欄：升級按鈕
            case 7:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.onkeyupdate.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.onkeyupdate.hide"));
                }
                break;
                // 導航欄：車型诊断按鈕
            case 8:
                if (currentSwitchState) {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.car_icon.unhide"));
                } else {
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.car_icon.hide"));
                }
                break;
                // 发送连接VCI广播
            case 9:
                context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.vci.on"));
                break;
                // 发送关闭VCI广播
            case 10:
                context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.vci.off"));
                break;
            default:
                break;
        }
        // Flipped after every tap, including rows 0, 9 and 10, whose flag is never read.
        toggleStates[position] = !currentSwitchState;
        return false;
    }

    /**
     * Adds nothing to the parent; unlike ConfigSettingsFragment, this screen shows no title on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildItemList());
    }

    /**
     * Ids equal list positions here, which onKey relies on when it reads toggleStates by position.
     */
    public final List<ActionItem> buildItemList() {
        List<ActionItem> list = new ArrayList<>();

        list.add(new ActionItem(0, "截屏广播"));
        list.add(new ActionItem(1, "导航栏-显示/隐藏-截屏按钮"));
        list.add(new ActionItem(2, "导航栏-显示/隐藏-浏览器"));
        list.add(new ActionItem(3, "导航栏-显示/隐藏-数据管理"));
        list.add(new ActionItem(4, "导航栏-显示/隐藏-特殊功能"));
        list.add(new ActionItem(5, "导航栏-显示/隐藏-Home键"));
        list.add(new ActionItem(6, "导航栏-显示/隐藏-VCI管理"));
        list.add(new ActionItem(7, "导航栏-显示/隐藏-升级"));
        list.add(new ActionItem(8, "导航栏-显示/隐藏-车型诊断"));
        list.add(new ActionItem(9, "导航栏-发送连接VCI"));
        list.add(new ActionItem(10, "导航栏-发送关闭VCI"));
        return list;
    }
}
