/*
 * Loads, filters, deletes and opens diagnostic reports for one report type fixed at construction.
 * loadReports queries the table on an io thread by language, repair-stage title and time range,
 * and optionally narrows the rows with filterReports. It then delivers them on the main thread to
 * the attached ReportPresenterView. The reports field is shared: the background query writes it
 * and filterReports reads it, so filtering sees only the latest query.
 */
package com.raldarex.app.report.contract;

import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;
import app.navigation.FragmentNavigator;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.app.report.DagReportCompareDetailFragment;
import com.raldarex.app.report.DiagReportDetailFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.foxscan.phone.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class DiagReportListPresenter extends AbstractReportListPresenter {

    /**
     * The last queried list, written on the io thread and handed to the view; filterReports
     * searches it.
     */
    public List<DiagReportBean> reports;
    public int reportType;
    public FragmentNavigator navigator;
    /**
     * Formats report dates as year.month.day in the default locale so the text filter can match on
     * date text.
     */
    public SimpleDateFormat dateFormat;

    public DiagReportListPresenter(int reportType) {
        this.reportType = reportType;
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    // ---- 后台操作 ----

    private void queryReportsInBackground(
            int reportType, boolean timeSort, int reportRange,
            String titleFilter,
            ObservableEmitter emitter) {

        // The language code narrows every query below to reports in the current language.
        String locale = LocaleUtils.getCurrentLanguage(
                FXPhoneApp.getContext());

        // Types 1, 2 and 3 each pick their own title string; any other type keeps this
        // before-repairs title for the query.
        String reportTitle = FXPhoneApp.getContext().getString(R.string.title_report_before_repairs);
        if (reportType == 1) {
            reportTitle = FXPhoneApp.getContext().getString(R.string.title_report_before_repairs);
        } else if (reportType == 2) {
            reportTitle = FXPhoneApp.getContext().getString(R.string.title_report_after_repairs);
        } else if (reportType == 3) {
            reportTitle = FXPhoneApp.getContext().getString(R.string.title_compare_report);
        }

        // When timeSort is set, the overloads with an extra trailing 0 are used. A range of 3
        // takes the language-only query, and any other range is passed on as the time range.
        if (timeSort) {
            if (3 == reportRange) {
                reports = DiagReportTable
                        .getInstance(FXPhoneApp.getContext())
                        .queryStatusForLan(locale, reportTitle, 0);
            } else {
                reports = DiagReportTable
                        .getInstance(FXPhoneApp.getContext())
                        .queryStatusForTime(reportRange, locale, reportTitle, 0);
            }
        } else {
            if (3 == reportRange) {
                reports = DiagReportTable
                        .getInstance(FXPhoneApp.getContext())
                        .queryStatusForLan(locale, reportTitle);
            } else {
                reports = DiagReportTable
                        .getInstance(FXPhoneApp.getContext())
                        .queryStatusForTime(reportRange, locale,
                                reportTitle);
            }
        }

        Logger.verbose("mStatusStr", "查询的报告mStatusStr是：" + reportTitle);

        // This filters only when titleFilter is not blank after trimming, and keeps the list that
        // filterReports returns.
        if (!TextUtils.isEmpty(titleFilter) && !TextUtils.isEmpty(titleFilter.trim())) {
            reports = filterReports(titleFilter);
        }

        // An entry with id -1 goes to the front only when both the constructor type and the
        // requested type are 3. It is added after filtering, so the search never drops it.
        if (this.reportType == 3 && reportType == 3) {
            DiagReportBean reportBean = new DiagReportBean();
            reportBean.setId(-1L);
            reports.add(0, reportBean);
        }
        emitter.onNext(reports);
        emitter.onComplete();
    }

    public static void deleteInBackground(List reports,
                                          ObservableEmitter emitter) {
        DiagReportTable.getInstance(FXPhoneApp.getContext())
                .deleteList(reports);
        emitter.onNext(true);
        emitter.onComplete();
    }

    // ---- 回调 ----

    private void onQuerySuccess(int reportType, List<DiagReportBean> reports) {
        if (isViewAttached()) {
            view.showReportList(reports, reportType);
        }
    }

    /**
     * On failure the view receives null for the list, not an empty one.
     */
    private void onQueryError(int reportType, Throwable e) {
        if (isViewAttached()) {
            view.showReportList(null, reportType);
        }
    }

    /**
     * The emitted Boolean is not read; any onNext counts as success.
     */
    private void onDeleteSuccess(Boolean success) {
        if (isViewAttached()) {
            view.showDeleteResult(true);
        }
    }

    private void onDeleteError(Throwable e) {
        if (isViewAttached()) {
            view.showDeleteResult(false);
        }
    }

    // ---- 加载和删除 ----

    @Override
    public void loadReports(int timeRange, String titleFilter, final int reportType, boolean timeDesc, int statusFilter) {

        // Arguments are reordered for the query: timeRange becomes reportRange and timeDesc
        // becomes timeSort. The result or error is delivered on the main thread, where the
        // callbacks check that the view is still attached.
        addDisposable(Observable.create(emitter -> {
            queryReportsInBackground(reportType,
                    timeDesc,
                    timeRange, titleFilter, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reports -> onQuerySuccess(reportType, (List) reports),
                        error -> onQueryError(reportType, error)));
    }

    @Override
    public void deleteReports(List reports) {
        // Deletion follows the same io-to-main-thread path and is tracked, so detachView cancels
        // it.
        addDisposable(Observable.create(emitter -> {
            deleteInBackground(reports, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onDeleteSuccess((Boolean) success),
                        error -> onDeleteError(error)));
    }

    // ---- 打开报告详情 ----

    @Override
    public void openReport(long reportId) {
        // Without a navigator nothing opens, so setNavigator must run before the first openReport.
        if (navigator == null) {
            return;
        }
        Bundle args = new Bundle();
        // Uses the presenter's own type, not the id. Types 1 and 2 open the single report detail,
        // type 3 opens the compare detail, and any other type pushes nothing.
        if (1 == reportType || 2 == reportType) {
            args.putLong("id", reportId);
            navigator.pushFragment(DiagReportDetailFragment.class.getName(),
                    true, args);
        } else if (3 == reportType) {
            args.putLong("id", reportId);
            navigator.pushFragment(DagReportCompareDetailFragment.class.getName(),
                    true, args);
        }
    }

    /**
     * 前端过滤
     */
    public List<DiagReportBean> filterReports(String titleFilter) {
        // An empty filter returns the shared list itself, not a copy.
        if (TextUtils.isEmpty(titleFilter)) {
            return reports;
        }
        // The filter is lower-cased once, and titles, labels, models and vehicle ids are
        // lower-cased before each contains check, so matching ignores case.
        titleFilter = titleFilter.toLowerCase();
        List<DiagReportBean> realList = new ArrayList<>();
        // The first field that contains the filter adds the report, and continue skips the rest,
        // so each report is added at most once.
        for (DiagReportBean reportBean : reports) {
            // Entries with id -1, such as the compare placeholder, are kept whatever the filter.
            if (-1L == reportBean.getId()) {
                realList.add(reportBean);
                continue;
            }
            // Dates are matched as formatted text, so a filter of ".05" matches reports whose
            // month or day part is 05.
            String  dateStr = dateFormat.format(new Date(reportBean.getDate()));
            if (dateStr.contains(titleFilter)) {
                realList.add(reportBean);
                continue;
            }
            String reportTitle = reportBean.getCellTitle();
            if (!TextUtils.isEmpty(reportTitle) && reportTitle.toLowerCase().contains(titleFilter)) {
                realList.add(reportBean);
                continue;
            }

            //定制名称
            String customLabel = reportBean.getCustomLabel();
            if (!TextUtils.isEmpty(customLabel) && customLabel.toLowerCase().contains(titleFilter)) {
                realList.add(reportBean);
                continue;
            }
            //车型
            String reportModel = reportBean.getModel();
            if (!TextUtils.isEmpty(reportModel) && reportModel.toLowerCase().contains(titleFilter)) {
                realList.add(reportBean);
                continue;
            }
            // Type 2 reports are also searched by year, which is compared without lower-casing,
            // and by vehicle id.
            if (reportType == 2) {
                //扩展
                String reportYear = reportBean.getYear();
                String reportVid = reportBean.getVehicleId();
                String reportVModel = reportBean.getModel();
                if (!TextUtils.isEmpty(reportYear) && reportYear.contains(titleFilter)) {
                    realList.add(reportBean);
                    continue;
                }
                if (!TextUtils.isEmpty(reportVid) && reportVid.toLowerCase().contains(titleFilter)) {
                    realList.add(reportBean);
                    continue;

                }
                if (!TextUtils.isEmpty(reportVModel) && reportVModel.toLowerCase().contains(titleFilter)) {
                    realList.add(reportBean);
                    continue;
                }
            }
        }
        // A new list is returned; the shared field changes only when the caller assigns it.
        return realList;
    }

    @Override
    public int getReportType() {
        return reportType;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }
}
