/*
 * Shared registry of install entries, keyed by a hex hash of language, name, version, type and
 * path. It also holds listeners, which receive entries on the UI thread through dispatchEntry.
 * Adding, removing and finding all build the key the same way. Neither the map nor the listener
 * list takes a lock.
 */
package app.install;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.installlib.entry.InstallEntry;

import app.install2.HashUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InstallManager2 {
    public final List<InstallListener> listeners = new ArrayList<>();

    public final LinkedHashMap<String, InstallEntry> entriesByKey = new LinkedHashMap<>();

    public static volatile InstallManager2 instance = null;

    public static InstallManager2 getInstance() {
        if (instance == null) {
            synchronized (InstallManager2.class) {
                if (instance == null) {
                    instance = new InstallManager2();
                }
            }
        }

        return instance;
    }

    private void notifyListeners(InstallEntry entry) {
        if (listeners.size() > 0) {
            // The size is read on each pass, so a listener appended during dispatch is also called
            // in that same pass.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onEntry(entry);
            }
        }
    }

    public void addEntry(InstallEntry entry) {

        // The five fields are joined with no separator before hashing, so lookups must pass the
        // same values. A later entry with the same key replaces the earlier one but keeps its
        // original place in the LinkedHashMap's insertion order.
        final String key = HashUtils.hashToHex(entry.language + entry.name + entry.version + entry.type + entry.path);

        entriesByKey.put(key, entry);
    }

    public void removeEntry(InstallEntry entry) {

        final String key = HashUtils.hashToHex(entry.language + entry.name + entry.version + entry.type + entry.path);
        entriesByKey.remove(key);
    }

    public InstallEntry findEntry(String language, String name, String version, String type, String path) {

        final String key = HashUtils.hashToHex(language + name + version + type + path);

        return entriesByKey.get(key);
    }

    public void dispatchEntry(InstallEntry entry) {
        ThreadUtils.runOnUiThread(() -> {
            notifyListeners(entry);
        });
    }
}
