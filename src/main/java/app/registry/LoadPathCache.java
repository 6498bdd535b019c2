/*
 * Caches Glide LoadPath objects for each triple of data, resource and transcode classes, and can
 * also record that a triple has no path. Put with a null path stores EMPTY_PATH, and callers use
 * isEmptyPath to tell a known absence from a get that returns null because nothing was stored.
 * Lookups borrow a single spare key through an atomic reference and return it afterwards, while
 * put builds a fresh key because the map keeps it.
 */
package app.registry;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {

    // Stored in place of a missing path so that "no path" can be cached too
    public static final LoadPath EMPTY_PATH;
    public final androidx.collection.ArrayMap cache;
    public final AtomicReference cachedKey;

    public LoadPathCache() {
        cache = new androidx.collection.ArrayMap();
        cachedKey = new AtomicReference();
    }

    public LoadPath get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);

        LoadPath path;
        synchronized (cache) {
            path = (LoadPath) cache.get(key);
        }

        // Returns the borrowed key for the next lookup to reuse.
        cachedKey.set(key);
        return path;
    }

    // Reuses the last released key instead of allocating one per lookup
    public final MultiClassKey getKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) ensures that no two threads hold the same key object at once; a caller
        // that finds no spare key creates one.
        MultiClassKey reused = (MultiClassKey) cachedKey.getAndSet(null);
        Object key = reused;
        if (reused == null) {
            key = new MultiClassKey();
        }

        ((MultiClassKey) key).set(dataClass, resourceClass, transcodeClass);
        return (MultiClassKey) key;
    }

    public boolean isEmptyPath(LoadPath path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath path) {
        MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            androidx.collection.ArrayMap target = cache;
            LoadPath stored = path;
            if (path == null) {
                stored = EMPTY_PATH;
            }

            target.put(key, stored);
        }
    }

    static {
        // The placeholder is a path over Object with one decode path that has no decoders and a
        // unit transcoder.
        EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }
}
