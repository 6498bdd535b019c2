package app.storage;

import android.content.Context;
import com.tencent.mmkv.MMKV;

/** Twin of KvStore (signatures only, until its part lands). */
public abstract class KvStore {
    public static MMKV getKv() { return null; }
    public static String getChannelId(Context context) { return null; }
    public static String getDeviceName(Context context) { return null; }
}
