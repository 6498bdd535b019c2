/*
 * Forwards text typed into bound EditText fields to registered ModuleRegistry listeners. Each
 * bound field gets an EditTextWatcher under a string key. Every text change calls notifyText,
 * which remembers the text and passes it to removeModule on each listener whose isModuleActive
 * accepts that key. New listeners immediately receive the last text.
 */
package app.state;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.navigation.ModuleRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InputWatcherManager {
    public static volatile InputWatcherManager instance;

    /**
     * Copy-on-write, so notifyText can loop while listeners are added or removed.
     */
    public final List<ModuleRegistry> listeners = new CopyOnWriteArrayList<>();
    public final Map<String, EditTextWatcher> watchers = new HashMap<>();
    /**
     * Starts empty; after any change that leaves a field empty it holds null.
     */
    public String lastText = "";

    public static InputWatcherManager getInstance() {
        if (instance == null) {
            synchronized (InputWatcherManager.class) {
                if (instance == null) {
                    instance = new InputWatcherManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ModuleRegistry listener) {
        if (listener != null) {
            listeners.add(listener);
            // Sent without a key check, unlike notifyText, so a late listener still gets the
            // latest text.
            listener.removeModule(lastText);
        }
    }

    public void removeListener(ModuleRegistry listener) {
        listeners.remove(listener);
    }

    public void bindTextWatcher(String key, EditText editText) {
        if (editText != null) {
            EditTextWatcher watcher = new EditTextWatcher(key);
            // A second bind with the same key replaces the map entry, so unbind then removes only
            // the newest watcher.
            watchers.put(key, watcher);
            editText.addTextChangedListener(watcher);
            // Null is announced at once for the new key, which also resets lastText.
            notifyText(key, null);
        }
    }

    public void unbindTextWatcher(String key, EditText editText) {
        if (!(editText == null || !watchers.containsKey(key))) {
            editText.removeTextChangedListener(watchers.get(key));
            watchers.remove(key);
        }
    }

    public void notifyText(String moduleKey, String text) {
        lastText = text;
        for (ModuleRegistry listener : listeners) {
            if (listener != null) {
                if (listener.isModuleActive(moduleKey)) {
                    listener.removeModule(lastText);
                }
            }
        }
    }

    public class EditTextWatcher implements TextWatcher {
        public final String key;

        public EditTextWatcher(String key) {
            this.key = key;
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                notifyText(key, null);
            } else {
                notifyText(key, s.toString());
            }
        }
    }
}
