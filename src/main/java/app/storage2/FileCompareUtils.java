/*
 * Both methods return false when either name is null or empty; otherwise they return whatever
 * FileUtils.renameFile reports for the two paths.
 */
package app.storage2;

import android.text.TextUtils;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.FileUtils;

public abstract class FileCompareUtils {


	// Both names are resolved against the project diagnose directory.
	public static boolean isSameStorageFile(String file1, String file2) {
		if (TextUtils.isEmpty(file1) || TextUtils.isEmpty(file2)) {
			return false;
		}
		// The directory and name are joined with no separator added, so the directory string must
		// end in one.
		return FileUtils.renameFile(StorageUtil.getProjectDiagnoseDir() + file1, StorageUtil.getProjectDiagnoseDir() + file2);
	}

	public static boolean isSameFile(String path1, String path2) {
		if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
			return false;
		}
		return FileUtils.renameFile(path1, path2);
	}
}
