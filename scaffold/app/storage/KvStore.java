package app.storage;

import android.content.Context;
import com.tencent.mmkv.MMKV;

/** Scaffold twin of pending/app/storage/KvStore.java (part P1): signatures only. */
public class KvStore {
    public static MMKV getKv() { throw new UnsupportedOperationException("scaffold"); }
    public static String getChannelId(Context context) { return null; }
}
