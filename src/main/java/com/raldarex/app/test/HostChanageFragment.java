/*
 * Lets the user switch the app between its formal and test servers. The choice lives as one
 * boolean in the key-value store, and each switch takes effect by relaunching the app. Each
 * button's label is extended with the server address for the product region, and red text marks
 * whichever server the stored flag selects. A click on the button that is already active does
 * nothing. Otherwise a confirm dialog appears; confirming stores the new flag, swaps the colours
 * and relaunches the app shortly after.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import color.ColorResolver;
import product.config.ProductConfig2;
import app.dialog.MessageDialog;
import app.firmware.RestartAppUtils;
import app.storage.KvStore;
import app.constants.AppThreads;

@ContentLayout(resId = R.layout.fragment_test_host_chanage)
@SuppressLint("NonConstantResourceId")
public class HostChanageFragment extends BaseFragment implements View.OnClickListener {
    public Button formalServerButton;
    public Button testServerButton;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        formalServerButton = rootView.findViewById(R.id.btnFormalServer);
        formalServerButton.setOnClickListener(this);

        testServerButton = rootView.findViewById(R.id.btnTestServer);
        testServerButton.setOnClickListener(this);

        // The address appended to each label depends on the product region, so the labels show the
        // chosen region's servers.
        if(ProductConfig2.getInstance().isChinaRegion()) {
            formalServerButton.setText(formalServerButton.getText() + "(https://www.vendor-cn.example/)");
            testServerButton.setText(testServerButton.getText() + "(http://192.168.2.252:8082/)");
        }
        else{
            formalServerButton.setText(formalServerButton.getText() + "(https://www.vendor-us.example/)");
            testServerButton.setText(testServerButton.getText() + "(http://192.168.2.252:8081/)");
        }

        // A missing key reads as false, so an app with no stored choice is treated as using the
        // formal server.
        boolean flag = KvStore.getKv().getBoolean("KEY_IS_TEST_SERVER", false);

        // Red marks the server now in use and black the other. Both switch methods keep this same
        // rule.
        if(flag) {
            testServerButton.setTextColor(ColorResolver.getColor(context, R.color.red));
            formalServerButton.setTextColor(ColorResolver.getColor(context, R.color.black));
        }
        else {
            formalServerButton.setTextColor(ColorResolver.getColor(context, R.color.red));
            testServerButton.setTextColor(ColorResolver.getColor(context, R.color.black));
        }

    }

    private void restartAppToFormal() {
        RestartAppUtils.relaunchApplication(getActivity());
    }

    private boolean switchToFormalServer(int which) {
        // The flag is written before the relaunch is scheduled, so the relaunched app reads the
        // new choice.
        KvStore.getKv().putBoolean("KEY_IS_TEST_SERVER", false);
        formalServerButton.setTextColor(ColorResolver.getColor(context, R.color.red));
        testServerButton.setTextColor(ColorResolver.getColor(context, R.color.black));
        // Posting the relaunch 100 ms later on the main handler lets this click return, and the
        // new colours show, before the app restarts.
        AppThreads.mainHandler.postDelayed(this::restartAppToFormal, 100);
        return true;
    }

    /**
     * Cancel only returns true and leaves the stored flag unchanged.
     */
    public static boolean cancelFormalSwitch(int which) {
        return true;
    }

    private void restartAppToTest() {
        RestartAppUtils.relaunchApplication(getActivity());
    }

    private boolean switchToTestServer(int which) {
        // Same order as switchToFormalServer: store the flag, swap the colours, then schedule the
        // relaunch after 100 ms.
        KvStore.getKv().putBoolean("KEY_IS_TEST_SERVER", true);
        formalServerButton.setTextColor(ColorResolver.getColor(context, R.color.black));
        testServerButton.setTextColor(ColorResolver.getColor(context, R.color.red));
        AppThreads.mainHandler.postDelayed(this::restartAppToTest, 100);
        return true;
    }

    public static boolean cancelTestSwitch(int which) {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btnFormalServer) {
            // Already on the formal server (flag false), so no dialog is shown.
            if (!KvStore.getKv().getBoolean("KEY_IS_TEST_SERVER", false)) {
                return;
            }

            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setTitle("提示");
            messageDialog.setMessage("需要重启APP生效，是否重启？");
            // Only the positive button changes anything. The chosen server is stored and the
            // restart happens once the user confirms.
            messageDialog.setPositiveButton(R.string.dialog_btn_ok, which -> switchToFormalServer(which));
            messageDialog.setNegativeButton(R.string.dialog_btn_cancel, HostChanageFragment::cancelFormalSwitch);

            messageDialog.showSafely(getChildFragmentManager());
        }
        else if(id == R.id.btnTestServer) {
            // Already on the test server (flag true), so the click is ignored.
            if (KvStore.getKv().getBoolean("KEY_IS_TEST_SERVER", false)) {
                return;
            }

            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setTitle("提示");
            messageDialog.setMessage("需要重启APP生效，是否重启？");
            messageDialog.setPositiveButton(R.string.dialog_btn_ok, which -> switchToTestServer(which));
            messageDialog.setNegativeButton(R.string.dialog_btn_cancel, HostChanageFragment::cancelTestSwitch);

            messageDialog.showSafely(getChildFragmentManager());
        }
    }
}
