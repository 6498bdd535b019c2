/*
 * Lists media files by scanning the top level of each directory a subclass-supplied FileSource
 * names, keeping the files it accepts, and sorts them with FileModifiedComparator. Deletion runs
 * on the IO scheduler, removing directories recursively and single files one by one, then reloads
 * the list on the main thread.
 */
package app.ui.filelist;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.FileUtil;

import app.firmware.FileModifiedComparator;
import app.task.RxDisposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public abstract class MediaFileListFragment extends FileListFragment<File> {
	
	
	/**
	 * Holds the delete run; disposed with the view so its reload does not fire after the view is
	 * gone.
	 */
	public Disposable scanDisposable;
	
	/**
	 * 构造文件过滤器
	 */
	public abstract FileSource createFilter();
	
	@Override
	public Comparator getSortComparator() {
		return new FileModifiedComparator();
	}
	
	@Override
	public List<File> getFileList() {
		// Runs on the IO scheduler through loadData; a null source, or one with no paths, gives
		// null, which the base class turns into an empty list.
		FileSource fileSource = createFilter();
		if (fileSource == null) {
			return null;
		}
		String[] paths = fileSource.getPaths();
		List<File> result = null;
		if (paths != null && paths.length > 0) {
			result = new ArrayList<>();
			for (String path : paths) {
				File dir = new File(path);
				if (dir.exists()) {
					// Only direct children are checked; listFiles returns null for a non-directory
					// or on an I/O error, and that case is skipped.
					File[] files = dir.listFiles();
					if (files != null && files.length > 0) {
						for (File file : files) {
							if (fileSource.accept(file)) {
								result.add(file);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public void deleteFiles(List<File> fileList) {
		// Null entries are dropped first; if none remain, nothing is deleted and no reload
		// happens.
		CollectionUtils.removeInvalidations(fileList, new CollectionUtils.InvalidationPredicate<File>() {
			@Override
			public boolean isInvalidation(File data) {
				return isNullFile(data);
			}
			
			public boolean isNullFile(File file) {
				return file == null;
			}
		});
		if (CollectionUtils.isEmpty(fileList)) {            //过滤后为空，停止删除操作
			return;
		}
		scanDisposable = Observable.fromIterable(fileList)
				.subscribeOn(Schedulers.io())
				.doOnNext(new Consumer<File>() {
					@Override
					public void accept(File file) {
						deleteEntry(file);
					}
					
					private void deleteEntry(File file) {
						if (file != null && file.exists()) {
							if (file.isDirectory()) {
								FileUtil.deleteDirectory(file);
							} else {
								// For .png files the MediaStore image row with the same path is
								// removed before the file itself.
								if (file.getPath().endsWith(".png") && file.getPath().endsWith(".png")) {
									ContentResolver resolver = context.getContentResolver();
									resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											MediaStore.Images.Media.DATA + "=?",
											new String[]{file.getPath()});
								}
								file.delete();
							}
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(new Action() {
					@Override
					public void run() {
						// Runs only after every file has been processed; an error ends the run
						// without a reload.
						loadData();
					}
				}).subscribe(new Consumer<File>() {
					@Override
					public void accept(File file) {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						// A failed delete ends the run; the remaining files are skipped.
					}
				});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RxDisposables.disposeQuietly(scanDisposable);
	}
	
	/**
	 * 文件过滤器
	 */
	public interface FileSource {
		
		/**
		 * 获得过滤路径
		 */
		String[] getPaths();
		
		/**
		 * 过滤文件
		 */
		boolean accept(File f);
	}
}
