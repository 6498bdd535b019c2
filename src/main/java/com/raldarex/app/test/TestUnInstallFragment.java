/*
 * Test screen for removing installed apps. Two buttons open the system uninstall prompt for fixed
 * package names. A third button removes the package typed into a text field through
 * SilentInstaller, with no prompt. Each action first asks PackageManager whether the package
 * exists and shows a toast instead when it does not, so no uninstall is attempted for a missing
 * package. onViewCreated wires the three buttons to onClick and caches the text field.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.SilentInstaller;
import com.raldarex.foxscan.phone.R;

import ui.ToastHelper;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_test_uninstall_app)
public class TestUnInstallFragment extends BaseFragment implements View.OnClickListener {

    public EditText packageEdit;

    /**
     * Builds a package: URI from the name and starts the system delete activity with it. A null or
     * empty name does nothing. NEW_TASK is needed because the context passed in may not be an
     * Activity.
     */
    public static void uninstallPackage(Context context, String packageName) {
        if (null != packageName && packageName.length() != 0) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent in = new Intent("android.intent.action.DELETE", uri);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
    @Override
    public void onClick(View v) {
        String packageName = "";
        // Each case sets the package name and then checks that it is installed before acting. A
        // missing package falls through to the not-installed toast.
        switch (v.getId()) {
            case R.id.musicBTN:
                packageName="com.mxtech.videoplayer.ad";
                if (isPackageInstalled(getActivity(), packageName)) {
                    uninstallPackage(getActivity(), packageName);
                }else {
                    ToastHelper.showLongMessage(getActivity(),"app没有安装");
                }
                break;
            case R.id.battyBTN:
                packageName="com.fxtest.obdevex.fxtest";
                if (isPackageInstalled(getActivity(), packageName)) {
                    uninstallPackage(getActivity(), packageName);
                }else {
                    ToastHelper.showLongMessage(getActivity(),"app没有安装");
                }
                break;
            case R.id.silentUninstallBTN:
                // An empty field gives an empty name, which isPackageInstalled rejects at once, so
                // the not-installed toast is shown.
                packageName = packageEdit.getText().toString();
                if (isPackageInstalled(getActivity(), packageName)) {
                    // The boolean returned by silentUninstall picks the success or failure toast.
                    if (SilentInstaller.silentUninstall(packageName)) {
                        ToastHelper.showLongMessage(getActivity(), "卸载成功");
                    }else {
                        ToastHelper.showLongMessage(getActivity(), "卸载失败");
                    }
                }else {
                    ToastHelper.showLongMessage(getActivity(),"app没有安装");
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.battyBTN).setOnClickListener(this);
        view.findViewById(R.id.musicBTN).setOnClickListener(this);
        packageEdit = view.findViewById(R.id.pkgEt);
        Button button = view.findViewById(R.id.silentUninstallBTN);
        button.setOnClickListener(this);
    }

    /**
     * Returns false at once for a null or empty name. Otherwise it asks PackageManager for the
     * package with flag 0, which requests no extra details. NameNotFoundException leaves info
     * null, so an unknown package yields false.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // Check if the app is installed
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

}
