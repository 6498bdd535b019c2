/*
 * Loads vehicle history rows from VehicleHistoryTable on the IO scheduler and hands them to the
 * view on the main thread. It deletes selected rows the same way and reports the outcome through
 * onActionResult. In mode 1 a header item with id -1 goes first: deletion skips it, and selectById
 * opens the copy screen for it. The offset field must be set before a query runs, which
 * setCurrentPage and setPageSize do before calling loadHistories, and totalCount is refreshed
 * after each load.
 */
package com.raldarex.app.shop.contract;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.app.shop.fragments.CopyVehicleHistoryFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.navigation.FragmentNavigator;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class VehicleHistoryPresenter extends BaseListPresenter {
    public final Context context;
    public final int mode;
    public String protocol;
    public int type;
    public int totalCount = 0;
    public int offset = 0;
    public final int pageSize = 444;
    /**
     * Passed unchanged to the table query and to the copy screen's arguments.
     */
    public int[] filterIds = new int[0];
    public FragmentNavigator navigator;

    public VehicleHistoryPresenter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setFilterIds(int[] filterIds) {
        this.filterIds = filterIds;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(FragmentNavigator fragmentNavigator) {
        this.navigator = fragmentNavigator;
    }

    @Override
    public boolean hasMore() {
        // True only when protocol is exactly "TPMS"; a null protocol gives false, because
        // TextUtils.equals treats null as unequal to a non-null string.
        return TextUtils.equals(protocol, "TPMS");
    }

    /**
     * Runs on the IO thread. It collects every id except the -1 header, deletes them in a single
     * table call and emits true. An exception from the table passes through Observable.create to
     * handleDeleteError, which reports false.
     */
    private void deleteHistories(List<SimpleVehicleHistory> items, ObservableEmitter emitter) {
        List<Long> historyIds = new ArrayList<>();
        for (SimpleVehicleHistory history : items) {
            long id = history.getHistoryId();
            if (-1 == id) {
                // header data, ignore
                continue;
            }
            historyIds.add(id);
        }
        VehicleHistoryTable table = VehicleHistoryTable.getInstance(context);
        table.deleteById(historyIds);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void handleDeleteResult(Boolean deleted) {
        if (isViewAttached()) {
            view.onActionResult(deleted);
        }
    }

    private void handleDeleteError(Throwable throwable) {
        if (isViewAttached()) {
            view.onActionResult(false);
        }
    }

    @Override
    public int getCurrentPage() {
        return type;
    }

    @Override
    public int getPageSize() {
        return mode;
    }

    @Override
    public synchronized void setCurrentPage(int offset) {
        // offset becomes the larger of totalCount and 444: totalCount 100 gives 444, and 500 gives
        // 500. The argument is then passed on as the query's row limit.
        this.offset = Math.max(totalCount, pageSize);
        loadHistories(offset);
    }

    @Override
    public synchronized void setPageSize(int offset) {
        // For example, totalCount 100 gives offset 544, and the argument goes to loadHistories as
        // the row limit.
        this.offset = totalCount + pageSize;
        loadHistories(offset);
    }

    @Override
    public synchronized void showItems(List items) {
        List<SimpleVehicleHistory> histories = items;
        // Deletes the given rows rather than displaying them. The subscription is registered so
        // that detachView can dispose it before a result arrives.
        addDisposable(Observable.create(emitter -> deleteHistories(histories, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleDeleteResult((Boolean) result),
                        error -> handleDeleteError(error)));
    }

    private void queryHistories(int pageSize, ObservableEmitter emitter) {
        String language = LocaleUtils.getVehicleLanguage(context);
        VehicleHistoryTable table = VehicleHistoryTable.getInstance(context);
        // offset is read from the field, so whatever setCurrentPage or setPageSize stored last
        // decides where the page starts; pageSize here is only the row limit.
        List<SimpleVehicleHistory> list = table.querySimpleListFast(
                context, language, offset, pageSize, this.mode, filterIds, protocol);
        if (list != null) {
            new StringBuilder().append("loadVehicleHistoryList: simpleVehicleHistories.size = ").append(list.size());
        }
        // RxJava does not accept null in onNext, so a null query result becomes an empty list.
        emitter.onNext(list != null ? list : Collections.emptyList());
        emitter.onComplete();
    }

    private void onListLoaded(List<SimpleVehicleHistory> histories) {
        // Counted before the header is inserted, so totalCount holds only real rows: in mode 1, 20
        // rows give totalCount 20 while the view receives 21 items. totalCount is updated even
        // when no view is attached.
        int length = ListUtils.sizeOf(histories);
        if (isViewAttached()) {
            if (1 == this.mode) {
                // add header item
                SimpleVehicleHistory first = new SimpleVehicleHistory();
                first.setHistoryId(-1);
                histories.add(0, first);
            }
            view.showItems(histories);
        }
        totalCount = length;
    }

    private void onListError(Throwable throwable) {
        if (isViewAttached()) {
            // On a query error the view still gets a list: empty, or just the header in mode 1.
            // totalCount keeps its previous value.
            List<SimpleVehicleHistory> histories = new ArrayList<>();
            if (1 == mode) {
                // add header item
                SimpleVehicleHistory first = new SimpleVehicleHistory();
                first.setHistoryId(-1);
                histories.add(0, first);
            }
            view.showItems(histories);
        }
    }

    @Override
    public void selectById(long id) {
        // Without a navigator set through setView, selection does nothing.
        if (null != navigator) {
            if (-1 == id) {
                // the header item opens the copy screen
                navigator.pushFragment(CopyVehicleHistoryFragment.class.getName(), true,
                        CopyVehicleHistoryFragment.createArguments(protocol, filterIds));
            } else {
                navigator.pushFragment(VehicleHistoryDetailsFragment.class.getName(), true,
                        VehicleHistoryDetailsFragment.createArguments(id, type, protocol));
            }
        }
    }

    /**
     * The parameter is the row limit for queryHistories. Results reach onListLoaded on the main
     * thread, or onListError on failure.
     */
    public final synchronized void loadHistories(int pageSize) {
        addDisposable(Observable.create(emitter -> queryHistories(pageSize, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onListLoaded((List) result),
                        error -> onListError(error)));
    }
}
