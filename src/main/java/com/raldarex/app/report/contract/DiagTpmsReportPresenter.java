/*
 * Handles TPMS reports the same way as the diagnostic presenters. A static method queries or
 * deletes rows in the TPMS table on an io thread, and the result arrives on the Android main
 * thread. A callback then passes it to the view, cast to TpmsReportView, if one is attached. Every
 * subscription is kept in the inherited composite.
 */
package com.raldarex.app.report.contract;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.table.DiagTPMSReportTable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class DiagTpmsReportPresenter extends AttachablePresenter {

    /**
     * With timeRange 3, every TPMS report for the current language is returned; other values
     * select the time-range query with the language.
     */
    public static void queryTpmsInBackground(int timeRange,
                                             ObservableEmitter emitter) {
        List reports;

        String locale = LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication());

        if (3 == timeRange) {
            reports = DiagTPMSReportTable.getInstance(FXPhoneApp
                    .getApplication()).queryAllForLan(locale);
        } else {
            reports = DiagTPMSReportTable
                    .getInstance(FXPhoneApp.getApplication()).queryForTime(
                            timeRange, locale);
        }

        emitter.onNext(reports);
        emitter.onComplete();
    }

    /**
     * Emits true once the rows are deleted; an exception from deleteList reaches the error
     * callback instead.
     */
    public static void deleteTpmsInBackground(List reports,
                                              ObservableEmitter emitter) {
        DiagTPMSReportTable.getInstance(FXPhoneApp.getContext())
                .deleteList(reports);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onTpmsQuerySuccess(List reports) {
        if (isViewAttached()) {
            ((TpmsReportView) view).showTpmsReports(reports);
        }
    }

    /**
     * Unlike the diagnostic presenter, a failed query hands the view null, so showTpmsReports must
     * accept it.
     */
    private void onTpmsQueryError(Throwable tError) {
        if (isViewAttached()) {
            ((TpmsReportView) view).showTpmsReports(null);
        }
    }

    /**
     * Shows success whatever Boolean was emitted.
     */
    private void onTpmsDeleteSuccess(Boolean success) {
        if (isViewAttached()) {
            ((TpmsReportView) view).showTpmsDeleteResult(true);
        }
    }


    private void onTpmsDeleteError(Throwable tError) {
        if (isViewAttached()) {
            ((TpmsReportView) view).showTpmsDeleteResult(false);
        }
    }

    // ---- 加载和删除 ----

    public void loadTpms(int timeRange) {
        // The lambda runs once per subscription, on an io thread.
        addDisposable(Observable.create(emitter -> {
            queryTpmsInBackground(timeRange, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reports -> onTpmsQuerySuccess((List) reports),
                        error -> onTpmsQueryError(error)));
    }

    public void deleteTpms(List reports) {
        addDisposable(Observable.create(emitter -> {
            deleteTpmsInBackground(reports, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onTpmsDeleteSuccess((Boolean) success),
                        error -> onTpmsDeleteError(error)));
    }
}
