package app.install;

import android.content.Context;
import android.content.Intent;

import com.raldarex.installlib.entry.InstallEntry;
import com.raldarex.installlib.service.VehicleInstallService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installs of downloaded packages, keyed by soft id, language, package type, version and
 * channel. {@link #install} queues an entry with {@link VehicleInstallService}; the service reports
 * through {@link InstallManager2}'s listeners, and each report replaces the entry kept here.
 */
public final class InstallManager {

    private static final Map<String, InstallEntry> entries = new ConcurrentHashMap<>();

    private static final InstallListener tracker = InstallManager::addEntry;

    private InstallManager() {
    }

    private static String key(String softId, String language, String packageType, String version, String channelId) {
        return softId + "_" + language + "_" + packageType + "_" + version + "_" + channelId;
    }

    public static InstallEntry queryEntry(String softId, String language, String packageType, String version,
                                          String channelId) {
        return entries.get(key(softId, language, packageType, version, channelId));
    }

    public static void addEntry(InstallEntry entry) {
        if (entry != null) {
            entries.put(key(entry.softId, entry.language, entry.packageType, entry.version, entry.channelId), entry);
        }
    }

    public static void deleteEntry(String softId, String language, String packageType, String version,
                                   String channelId) {
        entries.remove(key(softId, language, packageType, version, channelId));
    }

    /** Queues {@code entry} (status 100) with the install service; a null entry is ignored. */
    public static void install(Context context, InstallEntry entry) {
        if (context == null || entry == null) return;
        entry.status = 100;
        addEntry(entry);
        addListener(tracker);
        Intent intent = new Intent(context, VehicleInstallService.class);
        intent.putExtra("key_action", 0);
        intent.putExtra("key_entry", entry);
        context.startService(intent);
    }

    public static void addListener(InstallListener listener) {
        if (!InstallManager2.getInstance().listeners.contains(listener)) {
            InstallManager2.getInstance().listeners.add(listener);
        }
    }

    public static void removeListener(InstallListener listener) {
        InstallManager2.getInstance().listeners.remove(listener);
    }
}
