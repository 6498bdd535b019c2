package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for MMKV's native store (its libmmkv.so is built for Android and does not load
 * on the test JVM): each store id keeps its values in a map. Registered for every test in
 * robolectric.properties.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final Map<String, MMKV> stores = new HashMap<>();

    @RealObject
    private MMKV realMMKV;
    private final Map<String, Object> values = new HashMap<>();

    @Resetter
    public static void reset() {
        stores.clear();
    }

    private static synchronized MMKV store(String id) {
        return stores.computeIfAbsent(id, k ->
                ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, (long) (stores.size() + 1))));
    }

    @Implementation
    protected static String initialize(Context context, String rootDir) {
        return rootDir;
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return store(id);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        return store(id);
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return store("mmkv.default");
    }

    private Object get(String key, Object def) {
        synchronized (values) {
            return values.containsKey(key) ? values.get(key) : def;
        }
    }

    private SharedPreferences.Editor put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
        return realMMKV;
    }

    @Implementation
    protected String getString(String key, String def) {
        return (String) get(key, def);
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected int getInt(String key, int def) {
        return (Integer) get(key, def);
    }

    @Implementation
    protected SharedPreferences.Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected long getLong(String key, long def) {
        return (Long) get(key, def);
    }

    @Implementation
    protected SharedPreferences.Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected float getFloat(String key, float def) {
        return (Float) get(key, def);
    }

    @Implementation
    protected SharedPreferences.Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Implementation
    protected boolean getBoolean(String key, boolean def) {
        return (Boolean) get(key, def);
    }

    @Implementation
    protected SharedPreferences.Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected int decodeInt(String key, int def) {
        return (Integer) get(key, def);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean def) {
        return (Boolean) get(key, def);
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        put(key, value);
        return true;
    }

    @Implementation
    protected boolean contains(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    @Implementation
    protected SharedPreferences.Editor remove(String key) {
        synchronized (values) {
            values.remove(key);
        }
        return realMMKV;
    }

    @Implementation
    protected SharedPreferences.Editor clear() {
        synchronized (values) {
            values.clear();
        }
        return realMMKV;
    }

    @Implementation
    protected SharedPreferences.Editor edit() {
        return realMMKV;
    }

    @Implementation
    protected boolean commit() {
        return true;
    }

    @Implementation
    protected void apply() {
    }
}
