/*
 * Does the background part of unbinding a serial number. It records the serial in the record file,
 * deletes its database rows and cached files, and blanks the stored connection and login values.
 * It then waits one second and completes the stream. The two scan settings are read first and
 * written back afterwards, so they keep their values.
 */
package com.raldarex.app.test;

import android.os.SystemClock;

import app.storage.KvStore;
import com.raldarex.common.utils.CacheUtils;
import com.raldarex.db.table.UpgradeInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;

class UnbindSubscriber implements io.reactivex.rxjava3.core.ObservableOnSubscribe {
    private final VciToolsFragment fragment;
    private final String serialNumber;
    UnbindSubscriber(VciToolsFragment fragment,String serialNumber) {
        this.fragment = fragment;
        this.serialNumber = serialNumber;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        VciToolsFragment.saveRecord(fragment,serialNumber);
        // Both flags are read before any clearing runs, so the puts below restore their earlier
        // values.
        boolean isRecordSerialEnabled = KvStore.getKv().getBoolean("IS_RECORD_SERIAL_NUM", false);
        boolean isOnlyScanEnabled = KvStore.getKv().getBoolean("IS_ONLY_SCAN", false);

        // 清除数据库缓存
        UpgradeInfoTable.getInstance(fragment.context).deleteSoftInfo(serialNumber);
        VehicleSoftInfoTable.getInstance(fragment.context).delete(serialNumber);

        // 清除缓存
        CacheUtils.clearCache(fragment.context);

        CacheUtils.clearAppSubdirectory(fragment.context,serialNumber);

        // 清除KvStore，保留记录序列号和仅扫描的设置
        KvStore.getKv().putString("BLUETOOTH_NAME","");
        KvStore.getKv().putString("BLUETOOTH_MAC","");
        KvStore.getKv().putBoolean("IS_RECORD_SERIAL_NUM", isRecordSerialEnabled);
        KvStore.getKv().putBoolean("IS_ONLY_SCAN", isOnlyScanEnabled);
        // When serial recording is on, the serial being unbound is kept as the last recorded
        // serial.
        if (isRecordSerialEnabled) {
            KvStore.getKv().putString("LAST_RECORD_SERIAL_NUM", serialNumber);
        }
        KvStore.getKv().putString("USER_NAME", "");
        KvStore.getKv().putString("USER_TOKEN", "");

        // Fixed one-second pause before onComplete. Completion leads to the doFinally action set
        // up in doUnbind, which relaunches the app.
        SystemClock.sleep(1000L);
        emitter.onComplete();
    }

}
