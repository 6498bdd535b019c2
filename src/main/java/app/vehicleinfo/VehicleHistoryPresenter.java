/*
 * Loads the saved vehicle history list page by page and opens the details of a record. start and
 * stop each set a row limit, cancel the pending load and begin a new one. Each load queries the
 * history table on an io thread, then filters the rows and publishes them on the main thread.
 * loadedCount, limit and subscription are shared between these steps: each load records how many
 * rows came back, and the next start asks for one page more than that.
 */
package app.vehicleinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.navigation.FragmentNavigator;

import app.mvp.vehicle.BaseView;
import app.mvp.vehicle.SoftInfoView;

import app.task.RxDisposables;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class VehicleHistoryPresenter implements BaseView{
    public Context context;
    public String filterKey;
    /**
     * Number of rows requested by the next query; start or stop sets it just before loading.
     */
    public int limit = 0;
    public int[] positions;
    public final int pageSize = 333;  // 每页加载数量
    /**
     * Unfiltered row count of the last query, used to size the next request.
     */
    public int loadedCount = 0;
    public Disposable subscription;
    public FragmentNavigator navigator;

    public VehicleHistoryPresenter(Context context) {
        this.context = context;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }

    public void setFilter(String key) {
        this.filterKey = key;
    }

    public SoftInfoView view;
    public void setView(SoftInfoView view) {
        this.view = view;
        if (view != null) {
            view.attachView(this);
        }
    }

    @Override
    public void start() {
        // Grows the request by one page: with 0 rows loaded the limit is 333, and with 333 loaded
        // it is 666.
        limit = loadedCount + pageSize;
        RxDisposables.disposeQuietly(subscription);
        subscription = subscribeLoad(true);
    }

    @Override
    public void stop() {
        // Reloads what is already shown but never less than one page: 100 rows loaded gives a
        // limit of 333, and 500 gives 500.
        limit = loadedCount >= pageSize ? loadedCount : pageSize;
        // The previous subscription is disposed before being replaced, so an earlier load cannot
        // still deliver.
        RxDisposables.disposeQuietly(subscription);
        subscription = subscribeLoad(false);
    }

    public final Disposable subscribeLoad(boolean isFirst) {
        // Results are applied in doOnNext on the main thread, so the final subscriber has nothing
        // left to do with the items.
        return Observable.create(watch -> {
            queryHistory(watch);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> {
                    applyResults((List) list);
                })
        .subscribe(ignored -> { }, error -> { });
    }

    private void queryHistory(ObservableEmitter emitter) {
        String lang = LocaleUtils.getVehicleLanguage(context);
        long startTime = System.currentTimeMillis();

        List<SimpleVehicleHistory> list =
                VehicleHistoryTable.getInstance(context)
                        .querySimpleListFast(context, lang, limit, positions);

        new StringBuilder().append("use time: ").append(System.currentTimeMillis() - startTime);
        // A null query result becomes an empty list, so applyResults always receives a list.
        emitter.onNext(list != null ? list : Collections.emptyList());
    }
    private void applyResults(List<SimpleVehicleHistory> list) {
        // Size is taken before filtering, so loadedCount and the isAll test count raw rows, not
        // the rows the view shows.
        int size = CollectionUtils.sizeOf(list);

        // Guarding on size keeps the unmodifiable empty fallback list out of the removal loop.
        if (size > 0) {
            for (Iterator<SimpleVehicleHistory> it = list.iterator(); it.hasNext();) {
                SimpleVehicleHistory info = it.next();

                // With a filter, a row stays only if its vehicle id or special name equals the
                // key. Without a filter, rows that have a special name are dropped, which leaves
                // plain vehicle history.
                if (!TextUtils.isEmpty(filterKey)) {
                    if (!TextUtils.equals(info.getVehicleId(), filterKey)
                            && !TextUtils.equals(info.getSpecialName(), filterKey)) {
                        it.remove();
                    }
                } else if (!TextUtils.isEmpty(info.getSpecialName())) {
                    it.remove();
                }
            }
        }

        new StringBuilder().append("loadCurrentList: ").append(size);

        if (view != null) {
            // When a query returns fewer rows than it asked for, everything has been loaded; a
            // reload by stop asks for exactly what is shown, so a full answer leaves more to page.
            boolean isAll = (size < limit);
            // For example, a limit of 333 answered with 200 rows reports that everything is
            // loaded, while an answer of 333 rows leaves paging open.
            view.showSoftList((List) list, isAll);
        }

        // Recorded even when no view is attached, so the next start still extends from this count.
        loadedCount = size;
    }

    @Override
    public void bind(Object item) {
        // Any item that is not a SimpleVehicleHistory fails the cast here.
        openDetails((SimpleVehicleHistory) item);
    }

    @Override
    public void destroy() {
        RxDisposables.disposeQuietly(subscription);
        // Clearing the field lets a later start or stop begin a fresh load.
        subscription = null;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    public void openDetails(SimpleVehicleHistory item){
        // Without a navigator the tap is ignored.
        if (navigator == null) return;
        // The details screen opens with the record's history id and the diagnose launch source.
        Bundle bundle = VehicleHistoryDetailsFragment.newArguments(item.getHistoryId(), LaunchSource.DIAGNOSE.getValue());
        navigator.pushFragment(VehicleHistoryDetailsFragment.class.getName(), true, bundle);
    }

}
