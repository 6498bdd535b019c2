/*
 * Loads and deletes diagnostic reports off the main thread and hands the results to a view that
 * must implement DiagReportListView. Each public call wraps a static background method in
 * Observable.create, runs it on the io scheduler and delivers on the Android main thread. It also
 * registers the subscription with the base class so detachView can cancel it. The callbacks cast
 * the untyped view and do nothing once it is detached.
 */
package com.raldarex.app.report.contract;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.foxscan.phone.FXPhoneApp;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class DiagReportPresenter extends ReportBasePresenter {

    /**
     * A timeRange of 3 queries every report for the current language; any other value is passed to
     * the table as the time range together with the language.
     */
    public static void queryInBackground(int timeRange,
                                         ObservableEmitter emitter) {
        List reports;

        String locale = LocaleUtils
                .getCurrentLanguage(FXPhoneApp.getApplication());

        if (3 == timeRange) {
            reports = DiagReportTable.getInstance(
                    FXPhoneApp.getApplication()).queryAllForLan(locale);
        } else {
            reports = DiagReportTable
                    .getInstance(FXPhoneApp.getApplication()).queryForTime(
                            timeRange, locale);
        }

        emitter.onNext(reports);
        emitter.onComplete();
    }

    /**
     * Emits true after deleteList returns; if deleteList throws, Observable.create reports the
     * exception as an error instead.
     */
    public static void deleteInBackground(List reports,
                                          ObservableEmitter emitter) {
        DiagReportTable.getInstance(FXPhoneApp.getContext())
                .deleteList(reports);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onQuerySuccess(List reports) {
        if (isViewAttached()) {
            ((DiagReportListView) view).showReports(reports);
        }
    }

    /**
     * A failed query shows an empty list rather than null.
     */
    private void onQueryError(Throwable tError) {
        if (isViewAttached()) {
            ((DiagReportListView) view).showReports(new ArrayList<>());
        }
    }

    /**
     * The emitted value is ignored; reaching onNext means the delete finished.
     */
    private void onDeleteSuccess(Boolean success) {
        if (isViewAttached()) {
            ((DiagReportListView) view).showReportDeleteResult(true);
        }
    }

    private void onDeleteError(Throwable tError) {
        if (isViewAttached()) {
            ((DiagReportListView) view).showReportDeleteResult(false);
        }
    }

    // ---- 加载和删除 ----

    public void loadReports(int timeRange) {
        addDisposable(Observable.create(emitter -> {
            queryInBackground(timeRange, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reports -> onQuerySuccess((List) reports),
                        error -> onQueryError(error)));
    }

    public void deleteReports(List reports) {
        addDisposable(Observable.create(emitter -> {
            deleteInBackground(reports, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onDeleteSuccess((Boolean) success),
                        error -> onDeleteError(error)));
    }

}
