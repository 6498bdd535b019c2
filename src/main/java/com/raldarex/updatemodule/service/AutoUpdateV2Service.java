/*
 * Counts pending software updates and posts the count under LIVEEVENTBUS_UPDATE_COUNT. When
 * needRefresh is true, the user is logged in and the network is up, it checks the serial status.
 * On status 4 it fetches the update list by module names or by serial, depending on the product
 * config; otherwise it counts the locally stored list. Each path builds or loads a list and counts
 * the entries whose current version differs from the offered version and whose state is
 * NOT_DOWNLOAD or DOWNLOAD_STOP. onCreate sets up a foreground notification on Android 8.0 and
 * later.
 */
package com.raldarex.updatemodule.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;


import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.bean.SerialNumberStatusBean;
import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;
import com.raldarex.businesslib.http.HttpClientManager;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.db.BaseApplication;
import com.raldarex.db.scan.service.ServiceCompat;
import com.raldarex.webservice.model.UpdateBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.core.app.NotificationCompat;

import app.firmware.LoginUtils;
import app.firmware.UpdateDataHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import app.log.Logger;

import product.config.ProductConfig2;

import io.reactivex.rxjava3.core.Observer;

import app.storage.KvStore;

public class AutoUpdateV2Service extends IntentService {

    private static final String TAG = "AutoUpdateV2Service";

    public AutoUpdateV2Service(){
        // The name labels the IntentService worker thread.
        super("AutoUpdateV2Service");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        Logger.info(TAG, "onHandleIntent");
        // If any check fails, the stored list is counted with no request made.
        if (needRefresh() && LoginUtils.isLoggedIn(getApplication()) && NetworkSpeedUtil.isNetworkAvailable(getApplication())) {
            Logger.info(TAG, "onHandleIntent needRefresh");
            HttpClientManager.getInstance().getApiService().searchSerialInfo(
                    KvStore.getChannelId(BaseApplication.getApplication())).subscribe(new Observer() {
                public void handleSerialStatus(BaseObjectBean serialNumberStatusBean) {
                    Logger.info(TAG, "SerialNumberStatusBean = " + serialNumberStatusBean);
                    // Only a reply with code 1, non-null data and status 4 leads to the second
                    // request; anything else posts nothing.
                    if (serialNumberStatusBean != null && serialNumberStatusBean.getCode() == 1 && serialNumberStatusBean.getData() != null && ((SerialNumberStatusBean) serialNumberStatusBean.getData()).getStatus() == 4) {
                        // Version 2 of the config sends a module list; every other value asks by
                        // serial.
                        if (ProductConfig2.getInstance().getLoadUpdateDataVersion() == 2) {
                            String deviceName = KvStore.getDeviceName(Utils.getApp());
                            // An absent TPMS file name reads as an empty string and is then left
                            // out of the list.
                            String tpmsFileName = KvStore.getKv().getString("KEY_TPMS_UPDATE_FILE_NAME", "");
                            // Comma-separated list of the modules to query
                            StringBuilder stringBuffer = new StringBuilder();
                            if (!TextUtils.isEmpty(deviceName)) {
                                stringBuffer.append(deviceName).append(",");
                            }
                            // TPMS support adds both library names, and adds the stored file name
                            // too when it is non-empty.
                            if (ProductConfig2.getInstance().isSupportTpmsPref()) {
                                stringBuffer.append("TPMS-LIB").append(",")
                                        .append("TPMSPIC-LIB").append(",");
                                if (!TextUtils.isEmpty(tpmsFileName)) {
                                    stringBuffer.append(tpmsFileName).append(",");
                                }
                            }
                            String divNameStr = "";
                            // Trims the last comma. For example, device "X" alone builds "X," and
                            // sends "X". An empty builder leaves divNameStr empty.
                            if (!TextUtils.isEmpty(stringBuffer.toString()) && stringBuffer.toString().length() > 1) {
                                divNameStr = stringBuffer.substring(0, stringBuffer.toString().length() - 1);
                            }
                            HttpClientManager.getInstance().getApiService().searchSoftwareForModules(
                                    KvStore.getChannelId(BaseApplication.getApplication()),
                                    divNameStr).subscribe(new Observer() {
                                public void handleUpdateList(
                                        final BaseArrayBean list) {
                                    // A null reply, a code other than 1 or null data ends the
                                    // callback with no count posted.
                                    if (list == null) {
                                        return;
                                    }
                                    if (list.getCode() != 1) {
                                        return;
                                    }
                                    if (list.getData() == null) {
                                        return;
                                    }
                                    // Builds the full update list from the reply, passing true and
                                    // false as its two flags.
                                    final List listOld = UpdateDataHelper.INSTANCE.buildUpdateList(list.getData(), true, false);
                                    int count = 0;
                                    // Counting stops at the first null entry
                                    for (int i = 0; i < listOld.size() && listOld.get(i) != null; i++) {
                                        // Every non-null entry before the first null must be an
                                        // UpdateBean, or this cast throws.
                                        UpdateBean updateBean = (UpdateBean) listOld.get(i);
                                        // The version test is case-sensitive. "1.0" against "1.0"
                                        // skips the entry, while "1.0" against "1.1" in state
                                        // DOWNLOAD_STOP adds 1.
                                        if (!updateBean.getCurrentVersion().equals(updateBean.getVersion()) && (updateBean.getState() == UpdateBean.STATE.NOT_DOWNLOAD || updateBean.getState() ==
                                                UpdateBean.STATE.DOWNLOAD_STOP)) {
                                            count += 1;
                                        }
                                    }
                                    // The count is posted even when it is 0.
                                    LiveEventBus.get("LIVEEVENTBUS_UPDATE_COUNT").post(count);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object list) {
                                    handleUpdateList((BaseArrayBean) list);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                        } else {
                            // Serial-only query for configs other than version 2; its reply is
                            // counted the same way.
                            HttpClientManager.getInstance().getApiService().searchSoftwareBySerial(
                                    KvStore.getChannelId(BaseApplication.getApplication())).subscribe(new Observer() {
                                public void handleUpdateList(
                                        final BaseArrayBean list) {
                                    if (list == null) {
                                        return;
                                    }
                                    if (list.getCode() != 1) {
                                        return;
                                    }
                                    if (list.getData() == null) {
                                        return;
                                    }
                                    // Same counting as the module branch: build the full list,
                                    // then count entries up to the first null.
                                    final List listOld = UpdateDataHelper.INSTANCE.buildUpdateList(list.getData(), true, false);
                                    int count = 0;
                                    // Counting stops at the first null entry
                                    for (int i = 0; i < listOld.size() && listOld.get(i) != null; i++) {
                                        UpdateBean updateBean = (UpdateBean) listOld.get(i);
                                        if (!updateBean.getCurrentVersion().equals(updateBean.getVersion()) && (updateBean.getState() == UpdateBean.STATE.NOT_DOWNLOAD || updateBean.getState() ==
                                                UpdateBean.STATE.DOWNLOAD_STOP)) {
                                            count += 1;
                                        }
                                    }
                                    LiveEventBus.get("LIVEEVENTBUS_UPDATE_COUNT").post(count);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object list) {
                                    handleUpdateList((BaseArrayBean) list);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object serialNumberStatusBean) {
                    // Each emission is treated as a BaseObjectBean and handed to the status check.
                    handleSerialStatus((BaseObjectBean) serialNumberStatusBean);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

            });
        } else {
            // Reads the locally stored list, which must not be null since size() is called on it.
            List updates = UpdateDataHelper.INSTANCE.loadLocalUpdateList();
            int count = 0;
            // Counting stops at the first null entry
            for (int i = 0; i < updates.size() && (updates.get(i) != null || updates.get(i) instanceof UpdateBean); i++) {
                // Each entry reaching this cast is non-null and must be an UpdateBean.
                UpdateBean updateBean = (UpdateBean) updates.get(i);
                // For example, current "2.0" against version "2.1" in state NOT_DOWNLOAD adds 1; a
                // matching version or any other state adds nothing.
                if (!updateBean.getCurrentVersion().equals(updateBean.getVersion()) && (updateBean.getState() == UpdateBean.STATE.NOT_DOWNLOAD || updateBean.getState() ==
                        UpdateBean.STATE.DOWNLOAD_STOP)) {
                    count += 1;
                }
            }
            // A count of 0 is posted too, so listeners get a value on this path.
            LiveEventBus.get("LIVEEVENTBUS_UPDATE_COUNT").post(count);
        }

    }

    /**
     * True once more than 86,400,000 ms (24 × 3600 × 1000, one day) have passed since
     * REFRESH_TIMESTAMP. A missing value reads as 0, so the first run always refreshes.
     */
    public final boolean needRefresh() {
        long refreshTimeStamp = KvStore.getKv().getLong("REFRESH_TIMESTAMP", 0L);
        long currentTimeStamp = System.currentTimeMillis();
        return (currentTimeStamp - refreshTimeStamp > 24L * 3600 * 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and the foreground start need Android 8.0 (API 26) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ServiceCompat.prepare();
                NotificationChannel NotificationChannel = new NotificationChannel("AutoUpdateV2Service", "AutoUpdateV2Service_", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.createNotificationChannel(NotificationChannel);
                // The foreground notification, id 1, uses the channel created just above and has
                // an empty title and text. Failures anywhere in this block are ignored.
                startForeground(1, new NotificationCompat.Builder(this, "AutoUpdateV2Service").setContentTitle("").setContentText("").build());
            } catch (Exception ignored) {

            }
        }
    }
}
