package app.storage;

import android.content.Context;
import com.tencent.mmkv.MMKV;

// scaffold twin: signature only; the real class is in pending/ (another part)
public abstract class KvStore {
    public static MMKV getKv() { return null; }
    public static String getChannelId(Context context) { return null; }
    public static String getDeviceName(Context context) { return null; }
    public static void setDeviceName(Context context, String deviceName) {  }
}
