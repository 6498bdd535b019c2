/*
 * Base for report list presenters. attachView stores the view and calls back onPresenterAttached
 * with this presenter, and detachView clears the view and disposes every tracked subscription.
 * Subclasses supply loading, deleting, opening and the report type.
 */
package com.raldarex.app.report.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public abstract class AbstractReportListPresenter {
    public CompositeDisposable disposables = new CompositeDisposable();
    public ReportPresenterView view;


    public void attachView(ReportPresenterView view) {
        this.view = view;
        view.onPresenterAttached(this);
    }

    /**
     * Once disposed, the composite disposes anything added to it later at once, so a detached
     * presenter cannot start new work.
     */
    public void detachView() {
        this.view = null;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Subscriptions that are already disposed are skipped so the composite does not hold finished
     * work.
     */
    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public abstract void loadReports(int timeRange, String titleFilter, final int reportType, boolean timeDesc, int statusFilter);


    public abstract void deleteReports(List reports);

    public abstract void openReport(long reportId);

    public abstract int getReportType();
}
