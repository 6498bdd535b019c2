/*
 * Describes one configuration entry: a non-empty string key, a default value, and an updater that
 * writes the key bytes plus a value into a message digest. Identity rests only on the key, because
 * equals and hashCode ignore the value and the updater. Two options with the same key therefore
 * replace each other in maps. The UTF-8 key bytes are encoded on first use and cached in a
 * volatile field.
 */
package app.cache;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option {
    /**
     * Writes nothing, so options built by ofKey or ofKeyValue add no bytes to a digest.
     */
    public static final OptionUpdater EMPTY_UPDATER = new OptionUpdater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {

        }
    };
    public final String key;
    public final Object value;
    public final OptionUpdater updater;
    public volatile byte[] keyBytes;

    public Option(String key, Object value, OptionUpdater updater) {
        // checkNotEmpty rejects a null or empty key, and the updater must be non-null. The value
        // may be null.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = (OptionUpdater) Preconditions.checkNotNull(updater);
    }

    public static Option of(String key, Object value, OptionUpdater updater) {
        return new Option(key, value, updater);
    }

    public static OptionUpdater emptyUpdater() {
        return (OptionUpdater) EMPTY_UPDATER;
    }

    public static Option ofKey(String key) {
        return new Option(key, null, emptyUpdater());
    }

    public static Option ofKeyValue(String key, Object value) {
        return new Option(key, value, emptyUpdater());
    }

    public Object getValue() {
        return this.value;
    }

    public final byte[] getKeyBytes() {
        // Threads that race here each encode the same key and store equal arrays, so the cached
        // value is the same either way.
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(Key.CHARSET_UTF8);
        }
        return this.keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option option = (Option) o;
            return this.key.equals(option.key);

        }
        return false;
    }

    public void updateDigest(Object value, MessageDigest messageDigest) {
         this.updater.update(this.getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }

    public interface OptionUpdater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }

}
