package file.watch;

import android.os.FileObserver;

import java.io.File;

/**
 * 文件监听器<br />
 * 监听文件或文件夹的变化
 */
public abstract class FileWatcher extends FileObserver {
    /**
     * 监听器构造方法
     *
     * @param file the file or folder to watch
     */
    protected FileWatcher(File file) {
        super(file);
    }
}
