/*
 * Holds a BaseView that attachView sets and detachView clears, and isViewAttached tests it for
 * null.
 */
package com.raldarex.businesslib.base;

public abstract class BasePresenter {
    public BaseView view;

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
