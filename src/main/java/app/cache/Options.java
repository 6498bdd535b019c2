/*
 * Holds option-to-value overrides in an ArrayMap and acts as a cache key. get falls back to the
 * option's default when no override is stored. The disk cache key feeds every stored pair through
 * its option's updater, in map index order.
 */
package app.cache;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;

public final class Options implements Key {

    public final ArrayMap values = new ArrayMap();

    public static void updateOption(Option option, Object value, MessageDigest md) {
        option.updateDigest(value, md);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); ++i) {
            Option key = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            updateOption(key, value, messageDigest);
        }

    }

    public Object get(Option option) {
        // containsKey is checked first, so an explicit null override is returned instead of the
        // default.
        return this.values.containsKey(option) ? this.values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        // Entries from the argument replace existing entries whose option keys are equal, meaning
        // they share a key string.
        this.values.putAll((androidx.collection.SimpleArrayMap) options.values);

    }

    public Options remove(Option option) {
        this.values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        }
        return false;
    }

    public Options set(Option option, Object value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
