/*
 * Keeps an untyped view reference and an RxJava composite that collects subscriptions. There is no
 * detach step, so the view stays set until attachView replaces it and the composite is never
 * disposed here.
 */
package com.raldarex.app.shop.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class SimplePresenter {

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
     * 是否绑定View
     */
    public boolean isViewAttached() {
        return view != null;
    }
}
