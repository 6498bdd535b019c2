/*
 * Adapter over File rows that offers the selected file's base name as default rename text and
 * renames every selected file to one new name, keeping each extension. The rename runs in two
 * passes: first each existing file is moved to a temp file from FileUtil.createTempFile, and .png
 * files are dropped from the MediaStore image table; then each temp file gets the new name, or
 * goes back to its old path if that fails. Row ids are File hash codes, which getItemById maps
 * back to files.
 */
package app.list;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.filelist.FileListFragment;

import com.raldarex.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFileAdapter extends FileListFragment.FileListAdapter {
    private static final String TAG = "AbstractFileAdapter";

    public AbstractFileAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Returns the name of the selected file without its extension.
     */
    @Override
    public String getDefaultFileName() {
        // Resolves the helper's selected id back to its File through getItemById.
        File file = (File) getItemById(getSelectionHelper().getSelectedId());
        return FileUtil.getFileNameWithoutExtension(file);
    }

    @Override
    public void updateFileName(final Context context, final String fileName) {
        new StringBuilder().append("renameSelectedFile: ").append(fileName);
        if (getSelectionHelper() == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        List<Long> longs = getSelectedIds();
        // A null id list counts as empty; either way no file is touched.
        if ((longs == null ? 0 : longs.size()) <= 0) {
            return;
        }
        ArrayList<File> filePaths = new ArrayList<>();
        for (Long id : longs) {
            if (null != id) {
                File file = (File) getItemById(id);
                if (null != file) {
                    new StringBuilder().append("renameSelectedFile: hashCode=")
                            .append(file.getPath().hashCode());
                }
                // A null lookup result is still added here; the exists check in the next loop
                // skips it.
                filePaths.add(file);
            }
        }
        // Kept in step: index i of the temp list and of originalFiles name the same file, which
        // the restore step below relies on.
        ArrayList<File> renameFileExe = new ArrayList<>();
        ArrayList<File> originalFiles = new ArrayList<>();
        for (File file : filePaths) {
            new StringBuilder().append("renameSelectedFile: ").append(file);
            if (null != file && file.exists()) {
                final File tmpFile = FileUtil.createTempFile(file);
                // Every selected file is moved aside before any gets the new name, so the second
                // pass starts from temp paths only.
                file.renameTo(tmpFile);
                renameFileExe.add(tmpFile);
                originalFiles.add(file);
                if (file.getPath().endsWith(".png")) {
                    context.getContentResolver().delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                            new String[] {file.getPath()});
                }
            }
        }
        for (int i = 0; i < renameFileExe.size(); i++) {

            File filePath = renameFileExe.get(i);
            // An empty result means the rename failed; the temp file is moved back and newPath
            // becomes the original path, so the log and the scan below point at where the file now
            // is.
            String newPath = FileUtil.renameFileKeepExtension(filePath, fileName);
            if (TextUtils.isEmpty(newPath)) {
                new StringBuilder().append("renameSelectedFile: failed").append(fileName);
                filePath.renameTo(originalFiles.get(i));
                newPath = originalFiles.get(i).getPath();
            }
            Log.e(TAG, "renameSelectedItem: path = " + newPath);
            if (filePaths.isEmpty()) {
                return;
            }
            // Each file's own original path decides whether its new path is rescanned
            // into the image index.
            if (originalFiles.get(i).getPath().endsWith(".png")) {
                MediaScannerConnection.scanFile(context, new String[] {newPath}, null, null);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        final File item = (File) getItem(position);
        if (null != item) {
            return item.hashCode();
        }
        return -1L;
    }
}
