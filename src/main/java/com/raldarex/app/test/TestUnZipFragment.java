/*
 * Test screen of launch buttons. Five of them open a fixed activity of another app through an
 * explicit ComponentName, and two push debug fragments inside this app. onClick builds one Intent
 * with NEW_TASK per click and picks the target by view id. When the target activity cannot be
 * started, the exception is caught and a toast asks the user to check that the app is installed.
 * onViewCreated registers this fragment as the listener for all seven buttons, so every id handled
 * in onClick must also be wired there.
 */
package com.raldarex.app.test;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_test_unzip)
public class TestUnZipFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        // One Intent is built per click and shared by the five launch cases. The two debug cases
        // ignore it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.btnES:
                // startActivity throws ActivityNotFoundException when no installed app matches the
                // component. Catching Exception also keeps any other launch failure from crashing
                // the screen and turns it into the same toast.
                try {
                    // Both the package name and the full activity class name must match the target
                    // app exactly. A mismatch in either ends in the catch block.
                    ComponentName comp = new ComponentName("com.estrongs.android.pop",
                            "com.estrongs.android.pop.view.FileExplorerActivity");
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查APP是否安装？");
                }
                break;
            case R.id.btnEasy:
                try {
                    ComponentName comp = new ComponentName("com.rbigsoft.easyunrar.lite",
                            "com.rbigsoft.easyunrar.lite.activity.MainLiteVersionActivity");
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查APP是否安装？");
                }
                break;
            case R.id.btnFM:
                try {
                    ComponentName comp = new ComponentName("com.mediatek.filemanager",
                            "com.mediatek.filemanager.FileManagerOperationActivity");
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查APP是否安装？");
                }
                break;
            case R.id.btnCPU:
                try {
                    ComponentName comp = new ComponentName("eu.chainfire.perfmon",
                            "eu.chainfire.perfmon.LaunchActivity");
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查APP是否安装？");
                }
                break;
            case R.id.btnBrowse:
                try {
                    // Same pattern as the cases above, only with a different package and activity
                    // pair.
                    ComponentName cn = new ComponentName("com.microsoft.emmx", "com.microsoft.ruby.Main");
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showLongMessage(getActivity(), "跳转异常，请检查APP是否安装？");
                }
                break;
            case R.id.debugx5:
                // Opens the debug screen through this app's own fragment stack instead of an
                // Intent. That is why no try/catch wraps it.
                pushFragmentAddToBackStack(X5DebugFragment.class, true);
                break;
            case R.id.debugtbs:
                pushFragmentAddToBackStack(TbsDebugFragment.class, true);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any button left out here would never reach onClick, even if onClick has a case for it.
        view.findViewById(R.id.btnES).setOnClickListener(this);
        view.findViewById(R.id.btnEasy).setOnClickListener(this);
        view.findViewById(R.id.btnFM).setOnClickListener(this);
        view.findViewById(R.id.btnCPU).setOnClickListener(this);
        view.findViewById(R.id.btnBrowse).setOnClickListener(this);
        view.findViewById(R.id.debugx5).setOnClickListener(this);
        view.findViewById(R.id.debugtbs).setOnClickListener(this);
    }

}
