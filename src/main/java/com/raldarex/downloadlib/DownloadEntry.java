package com.raldarex.downloadlib;

import java.io.File;
import java.io.Serializable;

import download.DownloadConfig;

/**
 * One download of a software package, keyed by soft id, language, package type, version and
 * channel; kept by {@link download.DownloadManager2} and stored in its database.
 */
public class DownloadEntry implements Serializable {

    /** Download states; {@link #getState()} is the number stored and compared by the callers. */
    public enum State {
        IDLE(0), WAIT(1), CONNECT(2), ING(3), PAUSED(4), CANCELLED(5), DONE(6), ERROR(7);

        private final int state;

        State(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public static State of(int state) {
            for (State s : values()) {
                if (s.state == state) return s;
            }
            return IDLE;
        }
    }

    public String id;
    public String url;
    public String softId;
    public String version;
    public String language;
    public String softType;
    public String packageType;
    public String channelId;
    public State state = State.IDLE;
    public long currentLength;
    public long totalLength;
    /** Bytes per second of the running transfer. */
    public long speed;
    /** Release date and tablet flag handed on to the install entry. */
    public String xmlDate;
    public boolean isTablet;
    /** Whether an install entry has been made from this download. */
    public boolean synced;

    public static DownloadEntry obtain(String id, String url, String softId, String version, String language,
                                       String softType, String packageType, String channelId) {
        DownloadEntry entry = new DownloadEntry();
        entry.id = id;
        entry.url = url;
        entry.softId = softId;
        entry.version = version;
        entry.language = language;
        entry.softType = softType;
        entry.packageType = packageType;
        entry.channelId = channelId;
        return entry;
    }

    public static String key(String softId, String language, String packageType, String version, String channelId) {
        return softId + "_" + language + "_" + packageType + "_" + version + "_" + channelId;
    }

    public String getKey() {
        return key(softId, language, packageType, version, channelId);
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isFinished() {
        return state == State.DONE;
    }

    /** The archive on disk, under the directory of {@link DownloadConfig}. */
    public File getFile() {
        return new File(DownloadConfig.getDefault().getDir(), getKey().replaceAll("[^A-Za-z0-9._-]", "_") + ".zip");
    }

    @Override
    public String toString() {
        return "DownloadEntry{id=" + id + ", key=" + getKey() + ", state=" + state
                + ", " + currentLength + "/" + totalLength + "}";
    }
}
