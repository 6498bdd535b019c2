package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldarex.downloadlib.DownloadEntry;
import com.raldarex.downloadlib.db.DownloadDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download manager of the software update screens: entries keyed by soft id, language,
 * package type, version and channel, fetched over HTTP into {@link DownloadConfig}'s directory,
 * resumable after a pause or a restart, kept in a database and reported to the
 * {@link DownloadWatcher}s on the main thread.
 */
public final class DownloadManager2 {

    private static final int MAX_TASKS = 3;
    private static final long NOTIFY_INTERVAL_MS = 300;

    private static final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();
    /** The stop request of each running entry, by key: null to run on, PAUSED / CANCELLED, or WAIT to queue it again. */
    private static final Map<String, DownloadEntry.State[]> running = new ConcurrentHashMap<>();
    private static final List<DownloadWatcher> watchers = new CopyOnWriteArrayList<>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(MAX_TASKS);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static DownloadDao dao;

    private DownloadManager2() {
    }

    /**
     * Opens the database {@code dbName} and loads its records; transfers cut short by the last
     * exit come back paused. The language and channel of each download are kept in its entry.
     */
    public static synchronized void init(Context context, String dbName, String language, String channelId) {
        dao = new DownloadDao(context.getApplicationContext(), dbName);
        entries.clear();
        for (DownloadEntry e : dao.loadAll()) {
            if (e.state == DownloadEntry.State.WAIT || e.state == DownloadEntry.State.CONNECT
                    || e.state == DownloadEntry.State.ING) {
                e.state = DownloadEntry.State.PAUSED;
            }
            entries.put(e.getKey(), e);
        }
    }

    public static void addWatcher(DownloadWatcher watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
    }

    public static void removeWatcher(DownloadWatcher watcher) {
        watchers.remove(watcher);
    }

    public static DownloadEntry queryEntry(String softId, String language, String packageType, String version,
                                           String channelId) {
        return entries.get(DownloadEntry.key(softId, language, packageType, version, channelId));
    }

    /** Queues the entry, or continues it from the bytes already on disk; a running one is left alone, or queued again if asked to stop. */
    public static synchronized void start(DownloadEntry entry) {
        String key = entry.getKey();
        DownloadEntry.State[] current = running.get(key);
        if (current != null) {
            if (current[0] != null) current[0] = DownloadEntry.State.WAIT;
            return;
        }
        DownloadEntry known = entries.get(key);
        if (known != null && known != entry) {
            entry.currentLength = known.currentLength;
            entry.totalLength = known.totalLength;
        }
        entries.put(key, entry);
        DownloadEntry.State[] stop = new DownloadEntry.State[1];
        running.put(key, stop);
        change(entry, DownloadEntry.State.WAIT);
        executor.execute(() -> run(entry, stop));
    }

    public static void resume(DownloadEntry entry) {
        start(entry);
    }

    public static synchronized void pause(DownloadEntry entry) {
        DownloadEntry.State[] stop = running.get(entry.getKey());
        if (stop != null) stop[0] = DownloadEntry.State.PAUSED;
    }

    /** Stops the entry and drops the bytes written so far; the record stays, as CANCELLED. */
    public static synchronized void cancel(DownloadEntry entry) {
        DownloadEntry.State[] stop = running.get(entry.getKey());
        if (stop != null) stop[0] = DownloadEntry.State.CANCELLED;
        clear(entry);
        change(entry, DownloadEntry.State.CANCELLED);
    }

    public static void cancelAll() {
        for (DownloadEntry e : entries.values()) {
            if (running.containsKey(e.getKey())) cancel(e);
        }
    }

    /** Stops the entry and removes its record and file. */
    public static synchronized void deleteEntry(DownloadEntry entry) {
        DownloadEntry.State[] stop = running.get(entry.getKey());
        if (stop != null) stop[0] = DownloadEntry.State.CANCELLED;
        entries.remove(entry.getKey());
        clear(entry);
        if (dao != null) dao.delete(entry.getKey());
    }

    public static void deleteEntry(String softId, String language, String packageType, String version,
                                   String channelId) {
        DownloadEntry entry = queryEntry(softId, language, packageType, version, channelId);
        if (entry != null) deleteEntry(entry);
    }

    private static void clear(DownloadEntry entry) {
        entry.currentLength = 0;
        entry.speed = 0;
        File file = entry.getFile();
        if (file.exists()) file.delete();
    }

    private static void change(DownloadEntry entry, DownloadEntry.State state) {
        entry.state = state;
        if (dao != null && entries.get(entry.getKey()) == entry) dao.save(entry);
        mainHandler.post(() -> {
            for (DownloadWatcher w : watchers) w.onChanged(entry);
        });
    }

    private static void run(DownloadEntry entry, DownloadEntry.State[] stop) {
        HttpURLConnection conn = null;
        try {
            change(entry, DownloadEntry.State.CONNECT);
            File file = entry.getFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long offset = file.exists() && file.length() == entry.currentLength ? entry.currentLength : 0;
            conn = (HttpURLConnection) new URL(entry.url).openConnection();
            conn.setConnectTimeout(30_000);
            conn.setReadTimeout(60_000);
            if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) offset = 0;
            if (code >= 400) throw new IOException("HTTP " + code + " for " + entry.url);
            long length = conn.getContentLengthLong();
            entry.currentLength = offset;
            entry.totalLength = length < 0 ? 0 : offset + length;
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buf = new byte[8192];
                long mark = System.currentTimeMillis();
                long markBytes = offset;
                int n;
                change(entry, DownloadEntry.State.ING);
                while ((n = in.read(buf)) != -1) {
                    if (stop[0] != null) break;
                    out.write(buf, 0, n);
                    entry.currentLength += n;
                    long now = System.currentTimeMillis();
                    if (now - mark >= NOTIFY_INTERVAL_MS) {
                        entry.speed = (entry.currentLength - markBytes) * 1000 / (now - mark);
                        mark = now;
                        markBytes = entry.currentLength;
                        change(entry, DownloadEntry.State.ING);
                    }
                }
            }
            synchronized (DownloadManager2.class) {
                running.remove(entry.getKey());
                if (stop[0] == DownloadEntry.State.PAUSED) {
                    change(entry, DownloadEntry.State.PAUSED);
                } else if (stop[0] == DownloadEntry.State.WAIT) {
                    start(entry);
                } else if (stop[0] == null) {
                    if (entry.totalLength == 0) entry.totalLength = entry.currentLength;
                    change(entry, DownloadEntry.State.DONE);
                }
            }
        } catch (IOException e) {
            synchronized (DownloadManager2.class) {
                running.remove(entry.getKey());
                if (stop[0] == null) change(entry, DownloadEntry.State.ERROR);
                else if (stop[0] == DownloadEntry.State.WAIT) start(entry);
            }
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
