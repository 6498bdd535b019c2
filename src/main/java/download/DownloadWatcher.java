package download;

import com.raldarex.downloadlib.DownloadEntry;

/** Told on the main thread each time a download of {@link DownloadManager2} changes. */
public interface DownloadWatcher {
    void onChanged(DownloadEntry entry);
}
