/*
 * Receives each InstallEntry that InstallManager2 dispatches to its listeners, on the UI thread.
 */
package app.install;

import com.raldarex.installlib.entry.InstallEntry;

public interface InstallListener {
    void onEntry(InstallEntry entry);
}
