/*
 * Counts pending software updates and posts that count under the LIVEEVENTBUS_UPDATE_COUNT event
 * bus key. onHandleIntent takes the network path only when needRefresh is true, the user is logged
 * in and the network is up. That path first queries the serial status, and only a successful reply
 * with status 4 leads to a second query, by module list or by serial depending on the product
 * config. When any of the three checks fails, the locally stored update list is counted instead.
 * Counts from either path go through postUpdateCount, and onCreate and onDestroy start and stop a
 * foreground notification on Android 8.0 and later.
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

public class AutoUpdateService extends IntentService {

    private static final String TAG = "AutoUpdateService";

    public AutoUpdateService(){
        // The name labels the IntentService worker thread.
        super("AutoUpdateService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        Logger.info(TAG, "onHandleIntent");
        // All three checks must pass; otherwise the stored list is counted without any request.
        if (needRefresh() && LoginUtils.isLoggedIn(getApplication()) && NetworkSpeedUtil.isNetworkAvailable(getApplication())) {
            Logger.info(TAG, "onHandleIntent needRefresh");
            HttpClientManager.getInstance().getApiService().searchSerialInfo(
                    KvStore.getChannelId(BaseApplication.getApplication())).subscribe(new Observer() {
                public void handleSerialStatus(BaseObjectBean serialNumberStatusBean) {
                    Logger.info(TAG, "SerialNumberStatusBean = " + serialNumberStatusBean);
                    // A null reply, a code other than 1, null data or a status other than 4 ends
                    // here without posting a count.
                    if (serialNumberStatusBean != null && serialNumberStatusBean.getCode() == 1 && serialNumberStatusBean.getData() != null && ((SerialNumberStatusBean) serialNumberStatusBean.getData()).getStatus() == 4) {
                        // Version 2 queries by a comma-separated module list; any other value
                        // queries by serial number alone.
                        if (ProductConfig2.getInstance().getLoadUpdateDataVersion() == 2) {
                            String deviceName = KvStore.getDeviceName(Utils.getApp());
                            // Falls back to an empty string, which the isEmpty check below leaves
                            // out of the list.
                            String tpmsFileName = KvStore.getKv().getString("KEY_TPMS_UPDATE_FILE_NAME", "");
                            // Comma-separated list of the modules to query
                            StringBuilder stringBuffer = new StringBuilder();
                            if (!TextUtils.isEmpty(deviceName)) {
                                stringBuffer.append(deviceName).append(",");
                            }
                            // The two library names are added whenever TPMS is supported, and the
                            // stored TPMS file name only when it is non-empty.
                            if (ProductConfig2.getInstance().isSupportTpmsPref()) {
                                stringBuffer.append("TPMS-LIB").append(",")
                                        .append("TPMSPIC-LIB").append(",");

                                if (!TextUtils.isEmpty(tpmsFileName)) {
                                    stringBuffer.append(tpmsFileName).append(",");
                                }
                            }
                            String divNameStr = "";
                            // Drops the trailing comma. For example, device name "X" with TPMS
                            // supported and no TPMS file name builds "X,TPMS-LIB,TPMSPIC-LIB," and
                            // sends "X,TPMS-LIB,TPMSPIC-LIB". With nothing appended, the empty
                            // string is sent.
                            if (!TextUtils.isEmpty(stringBuffer.toString()) && stringBuffer.toString().length() > 1) {
                                divNameStr = stringBuffer.substring(0, stringBuffer.toString().length() - 1);
                            }
                            HttpClientManager.getInstance().getApiService().searchSoftwareForModules(
                                    KvStore.getChannelId(BaseApplication.getApplication()),
                                    divNameStr).subscribe(new Observer() {
                                public void handleUpdateList(BaseArrayBean list) {
                                    // A null reply, a code other than 1 or null data leaves the
                                    // count unposted.
                                    if (list == null) {
                                        return;
                                    }
                                    if (list.getCode() != 1) {
                                        return;
                                    }
                                    if (list.getData() == null) {
                                        return;
                                    }
                                    // The reply data is turned into a simple update list before
                                    // counting.
                                    postUpdateCount(UpdateDataHelper.INSTANCE.buildSimpleUpdateList(list.getData()));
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
                            // Queries by the channel id alone and handles the reply the same way
                            // as the module query.
                            HttpClientManager.getInstance().getApiService().searchSoftwareBySerial(
                                    KvStore.getChannelId(BaseApplication.getApplication())).subscribe(new Observer() {
                                public void handleUpdateList(BaseArrayBean list) {
                                    if (list == null) {
                                        return;
                                    }
                                    if (list.getCode() != 1) {
                                        return;
                                    }
                                    if (list.getData() == null) {
                                        return;
                                    }
                                    postUpdateCount(UpdateDataHelper.INSTANCE.buildSimpleUpdateList(list.getData()));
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
            // Counts the stored list so a count is still posted without a network call.
            postUpdateCount(UpdateDataHelper.INSTANCE.loadLocalUpdateList());
        }
    }

    /**
     * True when more than 24 hours (86,400,000 ms) have passed since the REFRESH_TIMESTAMP value.
     * With no stored value, the default 0 makes the difference the whole current time, so it
     * returns true.
     */
    public final boolean needRefresh() {
        long refreshTimeStamp = KvStore.getKv().getLong("REFRESH_TIMESTAMP", 0L);
        long currentTimeStamp = System.currentTimeMillis();
        return (currentTimeStamp - refreshTimeStamp > 24L * 3600 * 1000);
    }


    /**
     * Counts UpdateBean entries whose current version differs, ignoring case, from the offered
     * version and whose state is NOT_DOWNLOAD or DOWNLOAD_STOP; entries of other types are
     * skipped. For example, current "1.0" against version "1.1" with NOT_DOWNLOAD counts 1, while
     * "1.1" against "1.1" counts 0. The count is posted even when it is 0, and the list must not
     * be null.
     */
    public final void postUpdateCount(List updateBeans) {
        int count = 0;
        for (Object item : updateBeans) {
            if (item instanceof UpdateBean) {
                UpdateBean updateBean = (UpdateBean) item;
                if (!updateBean.getCurrentVersion().equalsIgnoreCase(updateBean.getVersion())
                        && (updateBean.getState() == UpdateBean.STATE.NOT_DOWNLOAD
                        || updateBean.getState() == UpdateBean.STATE.DOWNLOAD_STOP)) {
                    count++;
                }
            }
        }
        LiveEventBus.get("LIVEEVENTBUS_UPDATE_COUNT").post(count);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from Android 8.0 (API 26), so older versions skip this
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ServiceCompat.prepare();
                NotificationChannel NotificationChannel = new NotificationChannel("AutoUpdateService", "AutoUpdateService_", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.createNotificationChannel(NotificationChannel);
                // Runs the service in the foreground under id 1 with an empty title and text. Any
                // exception in this setup is swallowed and the service continues without it.
                startForeground(1, new NotificationCompat.Builder(this, "AutoUpdateService").setContentTitle("").setContentText("").build());
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification started in onCreate.
            stopForeground(true);
        }
    }

}
