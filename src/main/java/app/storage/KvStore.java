/*
 * Hands out one shared MMKV store that is created on the first call. It passes channel id and
 * device name reads and writes through to SerialNumberUtil.
 */
package app.storage;

import android.content.Context;

import com.raldarex.common.utils.SerialNumberUtil;
import com.tencent.mmkv.MMKV;

public abstract class KvStore {

    public static volatile MMKV interProcessKv = null;

    public static MMKV getKv() {
        // The volatile field and the second null check inside the lock let concurrent first
        // callers create only one store and see it fully built.
        if (null == interProcessKv) {
            synchronized (KvStore.class) {
                if (null == interProcessKv) {
                    // MULTI_PROCESS_MODE opens the store for use by several processes under the
                    // "InterProcessKV" id.
                    interProcessKv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        return interProcessKv;
    }

    public static String getChannelId(Context context) {
        return SerialNumberUtil.getBindSerialNumberFromContext(context);
    }

    public static void setChannelId(Context context, String sn) {
        SerialNumberUtil.saveBindSerialNumber(context, sn);
    }

    public static String getDeviceName(Context context) {
        return SerialNumberUtil.getVciType(context);
    }

    public static void setDeviceName(Context context, String deviceName) {
        SerialNumberUtil.saveVciType(context, deviceName);
    }
}
