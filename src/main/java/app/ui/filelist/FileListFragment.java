/*
 * Base screen that loads a file list off the main thread, shows it in a recycler view and offers
 * an edit mode for selecting, deleting and renaming entries. onViewCreated looks up the views,
 * builds the adapter through the subclass hook and sets the starting edit mode from the flags.
 * onResume then reloads the list and registers the data observer, which onDestroyView removes
 * again. loadData runs getFileList on the IO scheduler and hands the result back on the main
 * thread, where the adapter is refilled, the saved scroll position applied and the bottom buttons
 * refreshed. The flags bit set, read through hasFlag, decides which clicks, buttons and modes are
 * available.
 */
package app.ui.filelist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.basecommuilib.StringRes;
import com.raldarex.basecommuilib.ViewIds;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.widgets.recyclerview.FXRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.factory.DialogFactory;
import app.recycler.AbstractRecyclerAdapter;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import app.task.RxDisposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

/**
 * D is the item type handed to onItemClicked; it comes from an unchecked cast of adapter.getItem,
 * so it must match what the adapter actually holds. Subclasses supply the file source, the adapter
 * and the recycler view id.
 */
public abstract class FileListFragment<D> extends BaseFragment implements View.OnClickListener {
	/**
	 * The scroll position of this screen's last view, restored by the first load into a new view;
	 * later loads into the same view leave the user's place as it is.
	 */
	public int savedScrollPosition;
	/**
	 * Keeps the select-all/select-none pair in step with the selection: on a full data change in
	 * edit mode it passes true only when every item is selected, e.g. 5 of 5 selected gives true
	 * and 4 of 5 gives false.
	 */
	public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			// Outside edit mode setEditMode has hidden these buttons, so there is nothing to
			// update.
			if (!isEditMode(FileListFragment.this)) {
				return;
			}
			AbstractRecyclerAdapter adapter = FileListFragment.this.adapter;
			applySelectionButtons(FileListFragment.this, adapter != null && adapter.getSelectionCount() == FileListFragment.this.adapter.getItemCount());
		}
		
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			new StringBuilder().append("onItemRangeInserted").append(itemCount);
		}
		
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
		}
	};
	/**
	 * Subscription of the running load; disposed before a new load starts and when the view is
	 * destroyed, so a late result does not reach a destroyed view.
	 */
	public Disposable loadDisposable;
	public FXRecyclerView recyclerView;
	public View emptyView;
	/**
	 * Prevents a second registration, since onResume runs on every return to the screen while the
	 * observer is removed only in onDestroyView.
	 */
	public boolean adapterObserverRegistered = false;
	
	public FileListAdapter adapter;
	/**
	 * Bit set of Flags values, replaced by getDefaultFlags in onCreate before any view exists and
	 * tested with hasFlag.
	 */
	public int flags = Flags.FLAG_DEFAULT;
	
	public boolean editMode = false;
	
	public View selectAllButton;
	public View selectNoneButton;
	public View deleteButton;
	public View renameButton;
	public View bottomBar;
	/**
	 * A long press switches the whole list into edit mode; the pressed position is not used.
	 */
	public final OnMenuClickListener itemLongClickListener = (position) -> onEnterEditMode(position);
	public final OnKeyListener itemClickListener = new OnKeyListener() {
		@Override
		public boolean onKey(int position) {
			new StringBuilder().append("onItemClicked: ").append(position);
			
			// Unchecked cast: the adapter's item at this position is taken to be of type D.
			D item = (D) adapter.getItem(position);
			onItemClicked(position, item);
			return true;
		}
	};
	
	/**
	 * 加载文件列表
	 */
	public abstract List<File> getFileList();
	
	/**
	 * Called once per view from onViewCreated, so each new view gets a new adapter bound to its
	 * recycler view.
	 */
	public abstract FileListAdapter createAdapter(RecyclerView recyclerView);
	
	public abstract int getRecyclerViewId();
	
	/**
	 * 获取Comparator
	 */
	public Comparator getSortComparator() {
		// Handed to the adapter on every load, so an override can change the order between loads.
		return null;
	}
	
	/**
	 * 默认配置
	 */
	public int getDefaultFlags() {
		// Read once in onCreate; allows editing, renaming and deleting.
		return Flags.FLAG_DEFAULT;
	}
	
	public CollectionUtils.InvalidationPredicate getDecorationConfig() {
		// Passed to the adapter's setSortCallback in onViewCreated.
		return null;
	}
	
	public static boolean isEditMode(FileListFragment t) {
		return t.editMode;
	}
	
	public static void applySelectionButtons(FileListFragment t, boolean selectAll) {
		t.updateSelectionButtons(selectAll);
	}
	
	private boolean onEnterEditMode(int position) {
		setEditMode(true);
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Flags must be set here, before onViewCreated, because the view setup reads them to wire
		// click handlers and the starting edit mode.
		flags = getDefaultFlags();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting to 0 makes a later view of this same object open at the top.
		savedScrollPosition = 0;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The flag is cleared together with the unregistration so onResume registers again on the
		// next view's adapter.
		if (adapter != null && adapterObserverRegistered) {
			adapter.unregisterAdapterDataObserver(adapterObserver);
			adapterObserverRegistered = false;
		}
		RxDisposables.disposeQuietly(loadDisposable);
		// Remembers the first fully visible row for the first load into the next view; if no row
		// is fully visible the value is RecyclerView.NO_POSITION.
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			savedScrollPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
		} else if (layoutManager instanceof GridLayoutManager) {
			savedScrollPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
		}
	}
	
	@Override
	public boolean onKeyDown(int which, KeyEvent keyEvent) {
		// The back key leaves edit mode instead of the screen, except in dialog mode, where the
		// key falls through to the base class.
		if (!hasFlag(Flags.FLAG_DIALOG) && editMode) {
			setEditMode(false);
			return true;
		}
		return super.onKeyDown(which, keyEvent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads, so changes made elsewhere show up; the new load replaces any load
		// still running.
		reloadIfVisible();
		if (adapter != null && !adapterObserverRegistered) {
			adapter.registerAdapterDataObserver(adapterObserver);
			adapterObserverRegistered = true;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(getRecyclerViewId());
		// With split touches off, two fingers cannot act on two rows at once.
		recyclerView.setMotionEventSplittingEnabled(false);
		emptyView = view.findViewById(ViewIds.layout_empty);
		selectAllButton = view.findViewById(ViewIds.fb_select_all);
		selectNoneButton = view.findViewById(ViewIds.fb_select_none);
		renameButton = view.findViewById(ViewIds.fb_rename);
		deleteButton = view.findViewById(ViewIds.fb_delete);
		// The cancel button is kept in the inherited contentView field and leaves edit mode when
		// clicked.
		contentView = view.findViewById(ViewIds.fb_cancel);
		if (contentView != null) {
			contentView.setOnClickListener(this);
		}
		// Each button is optional in the layout, so every lookup is null-checked before a listener
		// is attached.
		if (selectAllButton != null) {
			selectAllButton.setOnClickListener(this);
		}
		if (selectNoneButton != null) {
			selectNoneButton.setOnClickListener(this);
		}
		bottomBar = view.findViewById(ViewIds.ll_common_bottom);
		adapter = createAdapter(recyclerView);
		// In dialog mode rows ignore plain clicks; long-press edit mode depends only on
		// FLAG_EDITABLE.
		if (!hasFlag(Flags.FLAG_DIALOG)) {
			adapter.setOnItemClickListener(itemClickListener);
		}
		if (hasFlag(Flags.FLAG_EDITABLE)) {
			adapter.setOnItemLongClickListener(itemLongClickListener);
		}
		adapter.setSortCallback(getDecorationConfig());
		bindAdapter();
		// Runs after the adapter exists so its mode is set too; with FLAG_EDIT_MODE the screen
		// opens already in selection mode.
		setEditMode(hasFlag(Flags.FLAG_EDIT_MODE));
	}
	
	public void onItemClicked(int position, D data) {
	}
	
	/**
	 * Hook for subclasses; the base version reloads each time.
	 */
	public void reloadIfVisible() {
		loadData();
	}
	
	public void bindAdapter() {
		recyclerView.setAdapter(adapter);
	}
	
	public void loadData() {
		// Cancels the previous load first so two results cannot arrive out of order.
		RxDisposables.disposeQuietly(loadDisposable);
		showLoading2(new LoadingDialog.Builder(StringRes.loading_info)
                .setCancelable2(false));
		// getFileList runs on the IO scheduler; the list is applied and the loading dialog closed
		// on the main thread. On error the dialog is closed and the shown list stays as it was.
		loadDisposable = Observable.<List<File>>create(this::loadFileList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(this::onFileListLoaded)
				.doOnComplete(this::dismissLoading)
				.subscribe(loaded -> {}, throwable -> dismissLoading());
	}
	
	private void loadFileList(ObservableEmitter emitter) {
		new StringBuilder().append("refreshDataList: ").append(Thread.currentThread());
		List list = getFileList();
		// A null list becomes an empty one, since RxJava rejects null items.
		emitter.onNext(list == null ? Collections.emptyList() : list);
		emitter.onComplete();
	}
	
	private void onFileListLoaded(List<File> list) {
		if (adapter != null) {
			// Re-read on each load so a subclass's current comparator reaches the adapter together
			// with the new items.
			adapter.setSortComparator(getSortComparator());
			adapter.replaceItems(list);
		}
		// Skipped in edit mode, where the saved position is kept for a later load outside it.
		if (!editMode) {
			recyclerView.scrollToPosition(savedScrollPosition);
			savedScrollPosition = RecyclerView.NO_POSITION;
		}
		new StringBuilder().append("wenjian : ").append(list);
		recyclerView.setEmptyView(emptyView);
		// Runs after the new items are in place because it checks the recycler view's empty state
		// to decide on rename and delete.
		updateBottomActions();
	}
	
	/**
	 * Positive action of the delete dialog: hands the selection to deleteFiles, then leaves edit
	 * mode.
	 */
	private boolean onDeleteConfirmed(int conf) {
		deleteFiles(adapter.getSelectedItems());
		setEditMode(false);
		return true;
	}
	
	/**
	 * Does nothing here; a subclass that overrides it carries out the delete, as
	 * MediaFileListFragment does.
	 */
	public void deleteFiles(List<File> fryleDeleteAval) {
	
	}
	
	/**
	 * Single switch for edit mode: shows or hides the select buttons and bottom bar, and moves the
	 * adapter between multi-select and plain click mode. Each part is skipped while its views or
	 * adapter are missing, so it can run before onViewCreated has built them.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (bottomBar != null) {
			selectAllButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
			selectNoneButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
			bottomBar.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
			updateBottomActions();
		}
		if (adapter != null) {
			adapter.setAdapterMode(this.editMode ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
		}
	}
	
	public final boolean hasFlag(int flag) {
		// True only when every bit of flag is set, e.g. with flags = FLAG_DEFAULT (bits 24, 28,
		// 29) FLAG_RENAME gives true and FLAG_DIALOG gives false; a zero flag always gives true.
		return (flags & flag) == flag;
	}
	
	public final void updateSelectionButtons(boolean selectAll) {
		// With FLAG_MULTI_SELECT both buttons keep the visibility setEditMode gave them.
		if (hasFlag(Flags.FLAG_MULTI_SELECT)) {
			return;
		}
		
		if (selectAllButton != null) {
			// Only one of the pair shows: select-none once everything is selected, otherwise
			// select-all.
			selectAllButton.setVisibility(selectAll ? View.GONE : View.VISIBLE);
		}
		
		if (selectNoneButton != null) {
			selectNoneButton.setVisibility(selectAll ? View.VISIBLE : View.GONE);
		}
	}
	
	public final void updateBottomActions() {
		if (renameButton != null) {
			// Rename and delete are offered only in edit mode, when their flag is set and the list
			// has data; the click listener is attached at that point.
			if (hasFlag(Flags.FLAG_RENAME) && !recyclerView.getIsEmptyData() && editMode) {
				renameButton.setVisibility(View.VISIBLE);
				renameButton.setOnClickListener(this);
			} else {
				renameButton.setVisibility(View.GONE);
			}
		}
		if (deleteButton != null) {
			if (hasFlag(Flags.FLAG_DELETABLE) && !recyclerView.getIsEmptyData() && editMode) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(this);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.fb_cancel) {
			setEditMode(false);
		} else if (id == ViewIds.fb_select_all) {
			if (adapter != null && adapter.getSelectionHelper() != null) {
				adapter.getSelectionHelper().selectAll();
			}
		} else if (id == ViewIds.fb_select_none) {
			if (adapter != null && adapter.getSelectionHelper() != null) {
				adapter.getSelectionHelper().selectNone();
			}
		} else if (id == ViewIds.fb_delete) {
			// A missing selection helper and an empty selection both show the same hint, so the
			// dialog never opens with nothing to delete.
			if (adapter == null || adapter.getSelectionHelper() == null) {
				ToastHelper.showShortResource(getActivity(), StringRes.diag_select_item_first);
				return;
			}
			if (adapter.getSelectionHelper().getSelectedCount() <= 0) {
				ToastHelper.showShortResource(getActivity(), StringRes.diag_select_item_first);
				return;
			}
			MessageDialog md = new MessageDialog();
            md.setTitleResId(StringRes.delete);
			md.setCancelable(false);
			
			md.setMessage(getString(StringRes.data_manager_message_deletion));
			// Files are deleted only after the user confirms.
			md.setPositiveListener(this::onDeleteConfirmed);
			md.showSafely(getChildFragmentManager());
		} else if (id == ViewIds.fb_rename) {
			showRenameDialog();
		}
	}
	
	public final void showRenameDialog() {
		// Needs at least one selected item; the first selected one supplies the name shown in the
		// dialog.
		if (adapter != null && adapter.getSelectionHelper() != null && adapter.getSelectionHelper().getSelectedCount() > 0) {
			String originFileName;
			try {
				// If the first selected item is not a File or its name cannot be read, the
				// adapter's default name is used instead.
				originFileName = FileUtil.getFileNameWithoutExtension((File) adapter.getSelectedItems().get(0));
			} catch (Exception e) {
				originFileName = adapter.getDefaultFileName();
			}
			final String finalOriginalName = originFileName;
			// Names without extension of the listed items, used by renameFile to reject a name
			// already taken.
			List<String> fileNameList = new ArrayList<>();
			for (int i = 0; i < getFileList().size(); i++) {
				String name = FileUtil.getFileNameWithoutExtension((File) adapter.getItems2().get(i));
				fileNameList.add(name);
			}
			InputDialog dialog = DialogFactory.createRenameDialog();
			// An empty name leaves the input blank.
			if (!TextUtils.isEmpty(originFileName)) {
				dialog.setInputText(originFileName);
			}
			
			dialog.setTitleRes(StringRes.rename_tip);
			// Checking happens when the positive button is pressed; renameFile returns whether the
			// name passed.
			dialog.setPositiveListener((__) -> renameFile(dialog, finalOriginalName, fileNameList, __));
			dialog.showSafely(getChildFragmentManager());
			return;
		}
		ToastHelper.showShortResource(context, StringRes.dialog_need_select_one);
	}
	
	/**
	 * 重命名文件
	 */
	private boolean renameFile(InputDialog dialog, String originName, List<String> fileNameList, int which) {
		// Checks run in order: empty, unchanged, already used; each failure shows a hint and
		// returns false, e.g. renaming "a" to "a" stops at the second check.
		String fileName = dialog.getInputText();
		if (TextUtils.isEmpty(fileName)) {
			ToastHelper.showShortResource(context, StringRes.file_name_can_not_be_empty);
		} else if (originName.equals(fileName)) {
            ToastHelper.showShortResource(context, StringRes.file_name_cannot_same_as_before);
		} else if (fileNameList.contains(fileName)) {
			ToastHelper.showShortResource(context, StringRes.file_with_the_same_name_already_exists);
		} else {
			// The loading dialog opens on the main thread, the rename runs on the IO scheduler and
			// the reload follows back on the main thread; on error only the dialog is closed.
			Observable.just(fileName)
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext(this::onRenameStart)
					.observeOn(Schedulers.io())
					.doOnNext(__ -> applyRename(fileName, __))
					.observeOn(AndroidSchedulers.mainThread())
					.doOnComplete(this::reloadAfterRename)
					.subscribe(renamed -> {}, throwable -> dismissLoading());
			return true;
		}
		return false;
	}
	
	private void onRenameStart(String s) {
		new StringBuilder().append("renameSelectedFiles: 1").append(Thread.currentThread());
		showLoading2(new LoadingDialog.Builder(StringRes.loading_info)
                .setCancelable2(false));
	}
	
	/**
	 * The emitted value s is the same name and goes unused; the adapter's updateFileName performs
	 * the rename.
	 */
	private void applyRename(String name, String s) {
		new StringBuilder().append("renameSelectedFiles: 2").append(Thread.currentThread());
		if (adapter != null) {
			adapter.updateFileName(context, name);
		}
	}
	
	/**
	 * Reloads so the new name appears in the list.
	 */
	private void reloadAfterRename() {
		loadData();
		dismissLoading();
	}
	
	/**
	 * Adapter contract for this screen: besides the list behaviour, it supplies a fallback name
	 * for the rename dialog and performs the rename itself.
	 */
	public abstract static class FileListAdapter extends AbstractRecyclerAdapter {
		
		public FileListAdapter(RecyclerView recyclerView) {
			super(recyclerView);
		}
		
		public abstract String getDefaultFileName();
		
		public abstract void updateFileName(Context context, String name);
	}
	
	private static final class Flags {
		/**
		 * 编辑模式
		 */
		public static final int FLAG_EDIT_MODE = 1;
		/**
		 * 不响应条目点击，返回键不退出编辑模式
		 */
		private static final int FLAG_DIALOG = 1 << 20;
		/**
		 * 全选/全不选按钮不随选中状态切换
		 */
		public static final int FLAG_MULTI_SELECT = 1 << 21;
		/**
		 * 允许进入编辑模式（默认）
		 */
		public static final int FLAG_EDITABLE = 1 << 24;
		/**
		 * 显示重命名按钮（默认）
		 */
		public static final int FLAG_RENAME = 1 << 28;
		/**
		 * 显示删除按钮（默认）
		 */
		public static final int FLAG_DELETABLE = 1 << 29;
		
		/**
		 * Bits 24, 28 and 29 are set, so editing, renaming and deleting are allowed while the
		 * screen starts outside edit mode.
		 */
		public static final int FLAG_DEFAULT = FLAG_EDITABLE | FLAG_RENAME | FLAG_DELETABLE;
	}
}
