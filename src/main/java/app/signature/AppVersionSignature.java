/*
 * Builds Glide cache signature keys from the app's versionCode and caches one per package name, so
 * cached resources keyed with it change when the app version changes.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * Utility classes for generating signatures from application package info.
 */
public abstract class AppVersionSignature {
    public static final ConcurrentMap SIGNATURE_CACHE = new ConcurrentHashMap();

    public static String getVersion(PackageInfo packageInfo) {
        // Without package info a random UUID is used, giving a key that matches nothing created
        // before it.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            // A failed lookup is logged and yields null, which getVersion turns into a random key.
            return null;
        }
    }

    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = (Key) SIGNATURE_CACHE.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // If two threads race, putIfAbsent keeps the first stored key and both callers return
            // that one.
            Key toCache = (Key) SIGNATURE_CACHE.putIfAbsent(packageName, result);
            if (toCache != null) {
                result = toCache;
            }
        }
        return result;
    }

    public static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionCode = getVersion(packageInfo);
        return new ObjectKey(versionCode);

    }
}
