/*
 * Caches class lists keyed by a triple of data, resource and transcode classes, using Glide's
 * MultiClassKey as the key.
 */
package app.registry;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ListCache {

    public final AtomicReference reusableKey = new AtomicReference();
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();

    public List get(Class dataClass, Class resourceClass, Class transcodeClass) {
        // Takes the single spare key, so two concurrent lookups never share one key object; a
        // caller that finds none allocates a fresh key.
        MultiClassKey reused = (MultiClassKey)this.reusableKey.getAndSet((Object)null);
        MultiClassKey key = reused;
        if (reused == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        List result;
        synchronized (this.cache) {
            result = (List)this.cache.get(key);
        }

        // Hands the key back so the next lookup can reuse it instead of allocating.
        this.reusableKey.set(key);
        // Null when this class triple has never been stored.
        return result;
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, List classes) {
        // Put allocates its own key because the map keeps it, whereas the spare key is changed by
        // every get.
        MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            cache.put(key, classes);
        }
    }
}
