package app.registry;

import app.transcode.ConnectResult;
import app.util.BluetoothControl;

import com.bumptech.glide.load.engine.q_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {

    // Stored in place of a missing path so that "no path" can be cached too
    public static final q_2 EMPTY_PATH;
    public final androidx.collection.a_2 cache;
    public final AtomicReference cachedKey;

    public LoadPathCache() {
        cache = new androidx.collection.a_2();
        cachedKey = new AtomicReference();
    }

    /**
     * Returns null when the triple was never stored, and EMPTY_PATH when it was stored without a
     * path; use isEmptyPath to tell them apart.
     */
    public q_2 get(Class dataClass, Class resourceClass, Class transcodeClass) {
        BluetoothControl key = getKey(dataClass, resourceClass, transcodeClass);

        q_2 path;
        synchronized (cache) {
            path = (q_2) cache.get(key);
        }

        // Hands the key back only after the lookup is done, so the next getKey can reuse it.
        cachedKey.set(key);
        return path;
    }

    // Reuses the last released key instead of allocating one per lookup
    public final BluetoothControl getKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) gives this caller sole ownership, so two threads never fill the same key
        // object.
        BluetoothControl reused = (BluetoothControl) cachedKey.getAndSet((Object) null);
        Object key = reused;
        if (reused == null) {
            key = new BluetoothControl();
        }

        ((BluetoothControl) key).set(dataClass, resourceClass, transcodeClass);
        return (BluetoothControl) key;
    }

    public boolean isEmptyPath(q_2 path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, q_2 path) {
        // Stored keys are always new objects, because the reused lookup key is overwritten on the
        // next lookup.
        BluetoothControl key = new BluetoothControl(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            androidx.collection.a_2 target = cache;
            q_2 stored = path;
            if (path == null) {
                stored = EMPTY_PATH;
            }

            target.put(key, stored);
        }
    }

    static {
        EMPTY_PATH = new q_2(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.g_2(Object.class, Object.class, Object.class, Collections.emptyList(), new ConnectResult(), null)), null);
    }
}
