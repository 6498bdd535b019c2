/*
 * Base for presenters behind a file list. Subclasses supply counting, querying by group, renaming
 * and deletion, while this class links itself to a ListView2 and tracks subscriptions so they are
 * cancelled on detachView.
 */
package com.raldarex.app.feedback.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashSet;
import java.util.List;

public abstract class ListPresenter {

    public ListView2 view;

    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable d) {
        if (!d.isDisposed()) {
            disposables.add(d);
        }
    }

    public abstract int getCount();

    public abstract List queryFiles(String group);

    public abstract void renameItem(int itemIndex, String value);

    public abstract void removeById(long id);

    public abstract void deleteItems(HashSet ids);

    public void attachView(ListView2 view) {
        // The view is stored before attachPresenter runs, so the view can call straight back into
        // a presenter that already counts as attached.
        this.view = view;
        this.view.attachPresenter(this);
    }

    public void detachView() {
        this.view = null;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
