package app.install;

import com.raldarex.installlib.entry.InstallEntry;

/** Twin of InstallListener (until its part lands). */
/**
 * Receives install entries handed out by InstallManager2.
 */
public interface InstallListener {
    void onEntry(InstallEntry entry);
}
