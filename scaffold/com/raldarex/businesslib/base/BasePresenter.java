package com.raldarex.businesslib.base;

/** Twin of P4's BasePresenter (signatures only). */
public abstract class BasePresenter {
    public BaseView view;

    public void attachView(BaseView view) { }

    public void detachView() { }
}
