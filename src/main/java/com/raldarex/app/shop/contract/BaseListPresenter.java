/*
 * Base for paged list screens: subclasses supply the page size, the current page, whether more
 * pages exist, item display and selection by id. Attaching links the presenter and the view both
 * ways. RxJava subscriptions collect in one composite until detachView disposes it.
 */
package com.raldarex.app.shop.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public abstract class BaseListPresenter {

    public BaseListView view;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A disposable that is already disposed is not added, so finished work does not pile up.
     */
    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public abstract int getPageSize();

    public abstract void setPageSize(int size);

    public abstract int getCurrentPage();

    public abstract void setCurrentPage(int page);

    public abstract boolean hasMore();

    public abstract void showItems(List items);

    public abstract void selectById(long id);

    /**
     * 绑定View
     */
    public void attachView(BaseListView view) {
        // The view is stored first, so the presenter already counts as attached when setPresenter
        // runs.
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 解绑
     */
    public void detachView() {
        // After the composite is disposed, RxJava disposes any disposable added to it later, so
        // this presenter cannot start new work after detaching.
        this.view = null;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 是否绑定View
     */
    public boolean isViewAttached() {
        return view != null;
    }
}
