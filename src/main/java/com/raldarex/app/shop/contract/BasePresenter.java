/*
 * Keeps an untyped view reference and an RxJava composite of subscriptions. detachView clears the
 * view and disposes the composite, so work added later is disposed at once. Subclasses cast the
 * view and check isViewAttached before calling it.
 */
package com.raldarex.app.shop.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter {

    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }
    /**
     * View 对象
     */
    public Object view;

    /**
     * 绑定View
     */
    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * 解绑
     */
    public void detachView() {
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
