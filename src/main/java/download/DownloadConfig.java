package download;

/**
 * Settings of {@link DownloadManager2}: the directory the archives are written to. The
 * Application builds one at start and hands it to {@link #init}.
 */
public class DownloadConfig {

    private static DownloadConfig sDefault = new DownloadConfig(null);

    private final String dir;

    private DownloadConfig(String dir) {
        this.dir = dir;
    }

    public static void init(DownloadConfig config) {
        sDefault = config;
    }

    public static DownloadConfig getDefault() {
        return sDefault;
    }

    public String getDir() {
        return dir;
    }

    public static class Builder {
        private String dir;

        public Builder setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(dir);
        }
    }
}
