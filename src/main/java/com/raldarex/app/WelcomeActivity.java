/*
 * Entry screen that checks permissions and then routes the user to the bind, load-config or main
 * screen. onCreate finishes at once unless this activity is the task root. Once permissions are
 * present, it posts message 0 to mHandler, which finishes this activity and chooses the next one.
 * When permissions are missing, the flow resumes from onRequestPermissionsResult for request code
 * 12, or from onActivityResult after the user returns from the system settings screen. The
 * activity stays registered with ActivityCollector from onCreate until onDestroy.
 */
package com.raldarex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.MessageDialog;
import app.log.Logger;
import app.storage.KvStore;
import power.WakeLockUtils;
import product.config.ProductConfig2;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.ActivityCollector;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.foxscan.phone.R;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Request code for the app-details settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_SETTING_APP_DETAILS = 10001;
    /**
     * Runs on the main looper and acts only on message 0; other what values are ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    WelcomeActivity.this.finish();
                    // Routing reads the bound serial number and the VCI type; both must be
                    // non-empty to skip binding.
                    String channelId = SerialNumberUtil.getBindSerialNumberFromContext(FXApplication.getApplication());
                    String deviceName = SerialNumberUtil.getVciType(Utils.getApp());
                    // If either value is empty, the stored channel ID and device name are reset to
                    // empty before the bind screen opens. For example, a bound serial with no VCI
                    // type still goes to binding.
                    if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(deviceName)) {
                        KvStore.setChannelId(FXApplication.getApplication(), "");
                        KvStore.setDeviceName(FXApplication.getApplication(), "");
                        AppUiController.getInstance().startActivityByClass(Utils.getApp(), BindSerialNumberActivity.class);
                    } else {
                        // Otherwise both values are stored. The next screen is LoadConfigActivity
                        // when AppUtil reports a new version, and MainActivity otherwise.
                        KvStore.setChannelId(FXApplication.getApplication(), channelId);
                        KvStore.setDeviceName(FXApplication.getApplication(), deviceName);
                        if (AppUtil.isNewVersion(Utils.getApp())) {
                            AppUiController.getInstance().startActivityByClass(Utils.getApp(), LoadConfigActivity.class);
                        } else {
                            AppUiController.getInstance().startActivityByClass(Utils.getApp(), MainActivity.class);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().add(this);
        Logger.info("WelcomeActivity", "getScaleFontSize=" + ApplicationUtil.getScaleFontSize(this));

        WakeLockUtils.releaseWakeLockAsync();

        PermissionUtils2.hasRequiredPermissions(this);

        // A launch into a task that already has a root activity closes this screen without
        // routing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        boolean hasPermission = PermissionUtils2.hasRequiredPermissions(this);
        // Without permissions nothing is posted here; routing waits for a permission result or a
        // settings result.
        if (hasPermission) {
            // Both branches post to the handler instead of routing inline, so routing runs after
            // onCreate returns. With a welcome layout, the layout is set first.
            if (ProductConfig2.getInstance().isHasWelcome()) {
                setContentView(R.layout.activity_welcome);
                mHandler.sendEmptyMessageDelayed(0, 0);
            } else {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityCollector, matching the add in onCreate.
        ActivityCollector.getInstance().remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12 is handled, and the callback picks one of three outcomes.
        if (requestCode == 12) {
            PermissionUtils2.handlePermissionResult(this, permissions, grantResults, new PermissionUtils2.PermissionCallback() {
                @Override
                public void onAllGranted() {
                    // When all permissions are granted, routing follows the same path as in
                    // onCreate.
                    if (ProductConfig2.getInstance().isHasWelcome()) {
                        setContentView(R.layout.activity_welcome);
                        mHandler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onDenied() {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setTitleRes(R.string.app_permission_title);
                    dialog.setMessageRes(R.string.app_permission_denied_tip);
                    dialog.setPositiveButton(R.string.app_to_setting, which -> openAppSettings(which));
                    dialog.setNegativeButton(R.string.dialog_btn_cancel, which -> exitApp(which));
                    dialog.setCancelable(false);
                    dialog.setDecorTouchDismiss(false);
                    dialog.showSafely(getSupportFragmentManager());
                }

                private boolean openAppSettings(int which) {
                    // Opens the settings screen for this package; its return arrives in
                    // onActivityResult with REQUEST_SETTING_APP_DETAILS.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_SETTING_APP_DETAILS);
                    return true;
                }

                private boolean exitApp(int which) {
                    ActivityCollector.getInstance().exitApp();
                    return true;
                }

                @Override
                public void onRationaleRequired() {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setTitleRes(R.string.app_permission_title);
                    dialog.setMessageRes(R.string.app_permission_desc);
                    dialog.setPositiveButton(R.string.dialog_btn_ok, which -> recheckPermission(which));
                    dialog.setNegativeButton(R.string.dialog_btn_cancel, which -> finishWelcome(which));
                    dialog.setCancelable(false);
                    dialog.setDecorTouchDismiss(false);
                    dialog.showSafely(getSupportFragmentManager());
                }

                private boolean recheckPermission(int which) {
                    PermissionUtils2.hasRequiredPermissions(WelcomeActivity.this);
                    return true;
                }

                private boolean finishWelcome(int which) {
                    WelcomeActivity.this.finish();
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETTING_APP_DETAILS:
                // Permissions are checked again after returning from settings; if they are still
                // missing, nothing is posted and the screen stays as it is.
                if (PermissionUtils2.hasRequiredPermissions(this)) {
                    if (ProductConfig2.getInstance().isHasWelcome()) {
                        setContentView(R.layout.activity_welcome);
                        mHandler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                break;
            default:
                break;
        }
    }

}
