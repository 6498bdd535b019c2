/*
 * Keeps an in-memory list of key/value serial entries, along with a JSON file path in the project
 * cache directory. putEntry updates or adds an entry so that each key appears once and the most
 * recently written key sits last.
 */
package com.raldarex.app.test;

import com.raldarex.common.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class SerialNumberStore{
    public static final String SERIAL_FILE_PATH = StorageUtil.getProjectCacheDir() + "SerialNumber.json";
    public List<SerialEntry> entries = new ArrayList<>();

    public static class SerialEntry {
        public String value;
        public String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public void putEntry(String key, String currentSerial) {
        // entries is public and may be set to null from outside, so it is recreated before use.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        // Reuse an existing entry with the same key, moving it to the end of the list
        SerialEntry entry = null;
        for (SerialEntry e : entries) {
            // Entries with a null key never match; a null key argument throws NullPointerException
            // here.
            if (key.equals(e.getKey())) {
                // Removing inside the for-each works only because the loop breaks right after.
                // Example: with [A, B], putEntry("A", "x") gives [B, A=x].
                entries.remove(e);
                entry = e;
                break;
            }
        }
        if (entry == null) {
            entry = new SerialEntry();
        }
        entry.setKey(key);
        entry.setValue(currentSerial);
        entries.add(entry);
    }
}
