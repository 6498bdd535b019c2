/*
 * Lists vehicle history records read through a Cursor loader, with a bottom action bar for
 * selecting and deleting many records at once. Subclasses turn cursor rows into items, titles,
 * subtitles and ids, and do the real deletion; this class owns the list, the buttons and the
 * multi-select flow. onViewCreated wires the views and starts in click mode. onResume registers
 * the data observer and starts or restarts the loader, and onLoadFinished swaps the cursor into
 * the adapter and hides the waiting dialog. A confirmed delete runs deleteRecords on an io thread,
 * then restarts the loader so the list reloads; onDestroyView undoes the observer, the busy flag
 * and any pending delete.
 */
package com.raldarex.app.shop.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.ButtonClickHandler;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import viewholder.BaseViewHolder2;

import androidx.loader.app.LoaderManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;

import app.recycler.AbstractRecyclerAdapter2;

import app.task.RxDisposables;

import app.state.DeviceBusyState;

import ui.ToastHelper;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 商店车辆历史列表的通用基类。
 */
@TitleLayout(type = 20)
@ContentLayout(resId = R.layout.fragment_shop_vehicle_history_simple)
public abstract class BaseVehicleHistorySimpleFragment<T> extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, OnKeyListener,
        View.OnClickListener,
        OnMenuClickListener {

    /**
     * 车辆历史使用的 loader id。
     */
    public final int loaderId = 0;

    public ListRecyclerView recyclerView;
    public VehicleHistorySimpleListAdapter adapter;
    public View deleteButton;
    public View selectAllButton;
    public View selectNoneButton;
    public View cancelButton;
    public View bottomBar;
    public View emptyView;
    /**
     * Refreshed from LocaleUtils.getVehicleLanguage on every resume; nothing else in this class
     * reads it.
     */
    public String vehicleKey;
    /**
     * Holds the running delete subscription so onDestroyView can dispose it; each delete replaces
     * it.
     */
    public Disposable deleteDisposable;
    /**
     * Stops dataObserver from being registered twice, because onResume runs on every return to the
     * screen while unregistering happens only in onDestroyView.
     */
    public boolean observerRegistered = false;
    /**
     * True while the bottom bar is shown and the adapter is in MULTI_SELECT mode; it changes only
     * through setMultiSelectMode and is read by dataObserver and onKeyDown.
     */
    public boolean multiSelect = false;

    /**
     * Keeps the select-all and select-none buttons in step with the selection: each full change
     * notification, including the one sent by notifyDataSetChanged, checks again whether every row
     * is selected.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (!multiSelect) {
                return;
            }
            // Example: with 5 rows and 5 selected, select-none is shown and select-all hidden;
            // with 4 of 5 selected, select-all is shown. A null adapter falls to the select-all
            // side.
            if (adapter != null && adapter.getSelectedCount() == adapter.getItemCount()) {
                updateSelectButtons(true);
            } else {
                updateSelectButtons(false);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            new StringBuilder().append("onItemRangeInserted").append(itemCount);
        }
    };

    /**
     * Exactly one of the two buttons is visible at a time: true means everything is already
     * selected, so only select-none is offered.
     */
    public final void updateSelectButtons(boolean selectAll) {
        if (selectAllButton != null) {
            selectAllButton.setVisibility(selectAll ? View.GONE : View.VISIBLE);
        }
        if (selectNoneButton != null) {
            selectNoneButton.setVisibility(selectAll ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 由子类提供当前 cursor 对应的业务对象。
     */
    public abstract Object getItemAt(Cursor cursor, int position);

    /**
     * 返回当前 cursor 对应条目的主标题。
     */
    public abstract String getItemTitle(int position, Object item);

    /**
     * 返回当前 cursor 对应条目的副标题。
     */
    public abstract String getItemSubtitle(int position, Object item);

    /**
     * 处理普通点击。
     *
     * @return true 表示事件已被处理。
     */
    public abstract boolean handleItemLongClick(Object item);

    /**
     * 返回条目对应的稳定 id。
     */
    public abstract long getItemIdAt(Cursor cursor, int position);

    /**
     * 由子类执行真正的删除逻辑。
     *
     * @return true 表示删除成功。
     */
    public abstract boolean deleteRecords();

    /**
     * Reads its items from the cursor held by AbstractRecyclerAdapter2 and hands every row read
     * and id lookup to the fragment's abstract methods, so it only works inside a concrete
     * subclass.
     */
    @ContentLayout(resId = R.layout.item_shop_vehicle_history_simple)
    public class VehicleHistorySimpleListAdapter extends AbstractRecyclerAdapter2 {

        public VehicleHistorySimpleListAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public Object readItem(Cursor cursor, int position) {
            return getItemAt(cursor, position);
        }

        @Override
        public BaseViewHolder2 createViewHolder(View view, int viewType) {
            return new VehicleHistoryViewHolder(view, this);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the subclass using the adapter's current cursor, so they follow
            // whatever cursor swapCursor last installed.
            return getItemIdAt(cursor, position);
        }

        @Override
        public int getPositionById(long id) {
            // Linear scan that calls getItemId for each row and returns the first position whose
            // id matches; when no row matches it returns 0.
            int itemCount = getItemCount();
            for (int index = 0; index < itemCount; index++) {
                if (id == getItemId(index)) {
                    return index;
                }
            }
            return 0;
        }

        @Override
        public boolean containsItemId(long id) {
            // Same linear scan, stopping at the first row with a matching id; an empty list gives
            // false.
            int itemCount = getItemCount();
            for (int index = 0; index < itemCount; index++) {
                if (getItemId(index) == id) {
                    return true;
                }
            }
            return false;
        }
    }

    public class VehicleHistoryViewHolder extends BaseViewHolder2 {

        public TextView labelView;
        public TextView lastTextView;
        public ImageView selectedIconView;
        public AbstractRecyclerAdapter2 adapter;
        public ImageView arrowView;

        public VehicleHistoryViewHolder(View view, AbstractRecyclerAdapter2 adapter) {
            super(view);
            this.labelView = view.findViewById(R.id.tv_label);
            this.lastTextView = view.findViewById(R.id.tv_last_text);
            this.selectedIconView = view.findViewById(R.id.icon_selected);
            this.arrowView = view.findViewById(R.id.iv_arrow_right);
            this.adapter = adapter;
        }

        @Override
        public void onBind(int position, Object item) {
            // A null item leaves the texts the recycled views already show; only the visibility of
            // the icon and arrow is updated.
            if (item != null) {
                this.labelView.setText(getItemTitle(position, item));
                this.lastTextView.setText(getItemSubtitle(position, item));
            }

            // With a selector the selection icon shows and the arrow becomes INVISIBLE, which
            // keeps its space so the row layout does not shift; without one the icon is GONE and
            // the arrow shows.
            this.selectedIconView.setVisibility(adapter != null && adapter.hasSelector() ? View.VISIBLE : View.GONE);
            this.arrowView.setVisibility(adapter != null && adapter.hasSelector() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The waiting dialog may still be up if the view goes away during a load or a delete.
        dismissLoading();
        if (adapter != null && observerRegistered) {
            adapter.unregisterAdapterDataObserver(dataObserver);
            observerRegistered = false;
        }
        // Clears the busy flag set by deleteSelectedRecords in case the view is destroyed before
        // the delete completes, then disposes that subscription so its callbacks no longer reach
        // views that are gone.
        DeviceBusyState.getInstance().setUninstalling(false);
        RxDisposables.disposeQuietly(deleteDisposable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new VehicleHistorySimpleListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
        }
        deleteButton = view.findViewById(R.id.fb_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = view.findViewById(R.id.fb_select_all);
        selectAllButton.setOnClickListener(this);
        selectNoneButton = view.findViewById(R.id.fb_select_none);
        selectNoneButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.fb_cancel);
        cancelButton.setOnClickListener(this);
        bottomBar = view.findViewById(R.id.ll_common_bottom);
        bottomBar.setOnClickListener(this);
        emptyView = view.findViewById(R.id.layout_empty);
        // Starts in plain click mode with the bottom bar hidden and every action button enabled.
        setMultiSelectMode(false);
        setActionButtonsEnabled(true);
    }

    /**
     * Single switch between click and multi-select mode: it sets the flag, shows or hides the
     * bottom bar and sets the adapter mode, each view being skipped while still null.
     */
    public final void setMultiSelectMode(boolean enabled) {
        multiSelect = enabled;
        if (bottomBar != null) {
            bottomBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.setAdapterMode(enabled ? AdapterMode.MULTI_SELECT : AdapterMode.CLICK_ENABLE);
        }
    }

    /**
     * Called with false while a delete runs, so the buttons cannot start a second delete or change
     * the selection; the delete result handler turns them back on.
     */
    public final void setActionButtonsEnabled(boolean enabled) {
        if (selectAllButton != null) {
            selectAllButton.setEnabled(enabled);
        }
        if (selectNoneButton != null) {
            selectNoneButton.setEnabled(enabled);
        }
        if (deleteButton != null) {
            deleteButton.setEnabled(enabled);
        }
        if (cancelButton != null) {
            cancelButton.setEnabled(enabled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showError(getString(R.string.title_vehicle_history));
        vehicleKey = LocaleUtils.getVehicleLanguage(context);
        if (adapter != null && !observerRegistered) {
            adapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
        }

        // The first resume creates the loader behind a waiting dialog that cannot be cancelled and
        // that onLoadFinished dismisses; later resumes restart the loader without a dialog, so
        // returning to the screen reloads the data.
        if (getLoaderManager().getLoader(loaderId) == null) {
            showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
            getLoaderManager().initLoader(loaderId, null, this);
        } else {
            getLoaderManager().restartLoader(loaderId, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        new StringBuilder().append("onLoadFinished: ").append(data.getCount());
        if (adapter != null) {
            // swapCursor hands the new cursor to the adapter; notifyDataSetChanged also reaches
            // dataObserver.onChanged, so the select buttons are checked again for the new rows.
            adapter.swapCursor(data);
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            // Set after the first load so the empty layout reflects real data rather than the list
            // being blank before loading.
            recyclerView.setEmptyView(emptyView);
        }
        dismissLoading();
    }

    @Override
    public boolean onMenuClick(int position) {
        setMultiSelectMode(true);
        return true;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_select_all:
                selectAllRecords();
                break;
            case R.id.fb_select_none:
                if (adapter != null && adapter.getSelector() != null) {
                    adapter.getSelector().selectNone();
                }
                break;
            case R.id.fb_delete:
                // With nothing selected, or no adapter or selector, a toast is shown and no
                // confirmation dialog opens.
                if (adapter == null || adapter.getSelector() == null || adapter.getSelector().getSelectedCount() <= 0) {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                    return;
                }
                MessageDialog messageDialog = new MessageDialog();
                messageDialog.setTitleResId(R.string.delete);
                messageDialog.setCancelable(false);
                messageDialog.setMessage(getString(R.string.data_manager_message_deletion));
                messageDialog.setPositiveListener(new ButtonClickHandler() {
                    @Override
                    public boolean onButtonClick(int which) {
                        // Buttons are disabled before the background delete starts; returning true
                        // reports the click as handled.
                        setActionButtonsEnabled(false);
                        deleteSelectedRecords();
                        return true;
                    }
                });
                messageDialog.showSafely(getChildFragmentManager());
                break;
            case R.id.fb_cancel:
                setMultiSelectMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Selects every row on an io thread behind a waiting dialog that cannot be cancelled, then on
     * the main thread refreshes the list and dismisses the dialog. The single value 0 only drives
     * the chain and is ignored by both steps.
     */
    public final void selectAllRecords() {
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
        io.reactivex.rxjava3.core.Observable.just(0)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer() {
                    public void selectAllInBackground(Integer ignored) {
                        if (adapter != null && adapter.getSelector() != null) {
                            adapter.getSelector().selectAll(false);
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        selectAllInBackground((Integer) o);
                    }
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void refreshAfterSelect(Integer unused) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void accept(Object o) {
                        refreshAfterSelect((Integer) o);
                    }
                })
                .subscribe();
    }

    /**
     * Sets the device busy flag, shows a waiting dialog that cannot be cancelled, runs
     * deleteRecords on an io thread and emits its result once. On the main thread it then shows a
     * success or failure toast, turns the buttons back on and restarts the loader; multi-select
     * mode stays on afterwards.
     */
    public final void deleteSelectedRecords() {
        DeviceBusyState.getInstance().setUninstalling(true);
        showLoading2(new LoadingDialog.Builder(R.string.setting_uninstall_models_waiting).setCancelable2(false));
        deleteDisposable = io.reactivex.rxjava3.core.Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
                long start = System.currentTimeMillis();
                boolean succeeded = deleteRecords();
                long usedTime = System.currentTimeMillis() - start;
                new StringBuilder().append("VehicleHistory Delete time: ").append(usedTime);
                emitter.onNext(succeeded);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void handleResult(Boolean deleted) {
                        ToastHelper.showShortResource(context,
                                deleted ? R.string.delete_success : R.string.delete_failed);
                        setActionButtonsEnabled(true);
                        // Restart rather than init, because the loader already exists; the reload
                        // ends in onLoadFinished, which is what dismisses the delete's waiting
                        // dialog.
                        getLoaderManager().restartLoader(loaderId, null, BaseVehicleHistorySimpleFragment.this);
                    }

                    @Override
                    public void accept(Object o) {
                        handleResult((Boolean) o);
                    }
                }).doOnComplete(new io.reactivex.rxjava3.functions.Action() {
                    @Override
                    public void run() {
                        new StringBuilder().append("doOnComplete: ").append(Thread.currentThread());
                        // Runs on the main thread after handleResult, since it comes after
                        // observeOn; the flag therefore stays set until the result has been shown.
                        DeviceBusyState.getInstance().setUninstalling(false);
                    }
                }).subscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (multiSelect) {
            setMultiSelectMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(int position) {
        // Passes the row's item to the subclass and returns its answer; without an adapter the key
        // is reported as unhandled.
        return adapter != null && handleItemLongClick(adapter.getItem(position));
    }
}
