/*
 * Groups ResourceDecoder entries into named buckets and answers queries by walking the buckets in
 * the order held in keys, then the entries of each bucket in insertion order. An entry matches
 * when the requested data class is the entry's data class or a subclass, and the entry's resource
 * class is the requested resource class or a subclass. getBucket creates a bucket and appends its
 * name the first time it is used. setKeyOrder moves the named buckets to the front. Every public
 * method locks on the registry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.cache.ResourceDecoder;

public class LoaderRegistry {
    public final List keys = new ArrayList();
    public final Map entries = new HashMap();

    /**
     * A bucket name seen for the first time goes to the end of the search order.
     */
    public synchronized void add2(String bucket, ResourceDecoder decoder, Class dataClass, Class resourceClass) {
        getBucket(bucket).add(new Entry(dataClass, resourceClass, decoder));
    }

    public synchronized List getFactories(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        Iterator keyIterator = this.keys.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            List bucketEntries = (List)this.entries.get(key);
            if (bucketEntries != null) {
                Iterator entryIterator = bucketEntries.iterator();

                while(entryIterator.hasNext()) {
                    Entry entry = (Entry)entryIterator.next();
                    // Factories are returned in bucket order, and a decoder registered twice
                    // appears twice.
                    if (entry.handles(dataClass, resourceClass)) {
                        result.add(entry.factory);
                    }
                }
            }
        }

        return result;
    }

    public final synchronized List getBucket(String bucket) {
        if (!keys.contains(bucket)) {
            keys.add(bucket);
        }

        List existing = (List) entries.get(bucket);
        Object bucketEntries = existing;
        if (existing == null) {
            bucketEntries = new ArrayList();
            entries.put(bucket, bucketEntries);
        }

        return (List) bucketEntries;
    }

    public synchronized List getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        Iterator keyIterator = this.keys.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            List bucketEntries = (List)this.entries.get(key);
            if (bucketEntries != null) {
                Iterator entryIterator = bucketEntries.iterator();

                while(entryIterator.hasNext()) {
                    Entry entry = (Entry)entryIterator.next();
                    // Resource classes are deduplicated and keep their first position, so two
                    // matching entries that both produce Bitmap give a single Bitmap.
                    if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
                        result.add(entry.resourceClass);
                    }
                }
            }
        }

        return result;
    }

    // Keys named in the given order come first, the remaining previous keys follow
    public synchronized void setKeyOrder(List keyOrder) {
        // With keys a, b, c and an order of c, x, the result is c, x, a, b; a name such as x that
        // has no bucket is skipped by the queries because entries has nothing for it.
        ArrayList previousKeys = new ArrayList(this.keys);
        this.keys.clear();
        Iterator iterator = keyOrder.iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            this.keys.add(key);
        }

        iterator = previousKeys.iterator();

        while(iterator.hasNext()) {
            String previousKey = (String)iterator.next();
            if (!keyOrder.contains(previousKey)) {
                this.keys.add(previousKey);
            }
        }

    }

    public static class Entry {

        public final Class dataClass;
        public final ResourceDecoder factory;
        public final Class resourceClass;

        public Entry(Class dataClass, Class resourceClass, ResourceDecoder factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        public boolean handles(Class type, Class target) {
            // An entry with data class Object and resource class Bitmap matches a query for String
            // and Object, because String is an Object and Bitmap is an Object.
            return dataClass.isAssignableFrom(type) && target.isAssignableFrom(resourceClass);
        }
    }
}
