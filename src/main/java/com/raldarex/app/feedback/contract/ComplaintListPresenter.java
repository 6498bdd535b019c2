/*
 * Lists stored user complaints of one kind, held in type, and filters them by a search string. It
 * deletes selected keys and opens a detail fragment for a chosen id. Loads and deletes run on the
 * IO scheduler and report on the main thread, and results reach the view only while it is
 * attached. Every loaded list starts with a placeholder whose id is -1. renameItem's load caches
 * that list in complaints, and queryFiles searches that cache, so searching depends on an earlier
 * load.
 */
package com.raldarex.app.feedback.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldarex.app.feedback.FeedbackDiagFragment;
import com.raldarex.app.feedback.FeedbackProblemFragment;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;

import app.navigation.FragmentNavigator;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ComplaintListPresenter extends ListPresenter {

    /**
     * Value 1 chooses FeedbackDiagFragment and also turns on year, make and model matching. The
     * value is passed to queryOther as its first argument and is returned by getCount.
     */
    public final int type;
    public final Context context;
    public FragmentNavigator navigator;
    /**
     * Last loaded list, with the placeholder first. It is written on an IO thread by
     * queryComplaints and read by queryFiles, and stays null until the first load finishes.
     */
    public List complaints;
    /**
     * Turns record times into digits and dots so a typed date fragment can match. The formatter is
     * built with the context's locale.
     */
    public final SimpleDateFormat dateFormat;

    public ComplaintListPresenter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", LocaleUtils.getLocale(context));
    }

    @Override
    public void deleteItems(HashSet items) {
        // The delete runs on the IO scheduler. The view's onLoadingChanged gets true after
        // deleteByKeys returns and false on any error.
        Observable<Boolean> boolObservable = Observable.create(emitter -> deleteComplaintsInDb(items, emitter));
        addDisposable(boolObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteResult, this::onDeleteError));
    }

    @Override
    public void renameItem(int length, String oldName) {
        // This reloads the list. length goes to queryOther as its second argument and oldName acts
        // as the search text.
        Observable<List> fileObservable = Observable.create(emitter -> queryComplaints(length, oldName, emitter));
        addDisposable(fileObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onComplaintsLoaded, this::onLoadError));
    }

    @Override
    public void removeById(long id) {
        // With no navigator set there is nowhere to push, so nothing opens.
        if (navigator == null) return;

        Bundle bundle = new Bundle();
        // Both branches pass the id under the key "id" and push with true; only the fragment class
        // differs by type.
        if (1 == type) {
            bundle.putLong("id", id);
            navigator.pushFragment(FeedbackDiagFragment.class.getName(), true, bundle);
        } else {
            bundle.putLong("id", id);
            navigator.pushFragment(FeedbackProblemFragment.class.getName(), true, bundle);
        }
    }

    @Override
    public List queryFiles(String target) {
        // An empty target returns the cached list itself, not a copy, and that is null if nothing
        // has loaded yet.
        if (TextUtils.isEmpty(target)) return complaints;
        List result = new ArrayList();
        target = target.toLowerCase();
        for (UserComplaint data : (List<UserComplaint>) complaints) {
            // The placeholder always passes the filter, so it stays at the head of every result.
            if (-1 == data.getId()) {
                result.add(data);
                continue;
            }
            // Fields are tried in a fixed order: date, title, feedback title, problem, then year,
            // make and model for type 1. The first hit adds the record and skips the rest, so a
            // record is never added twice.
            String nullSafeString = this.dateFormat.format(new Date(data.getTime()));
            if (nullSafeString.contains(target)) {
                result.add(data);
                continue;
            }
            // Null or empty fields are skipped rather than lowercased.
            nullSafeString = data.getTitle();
            if (!TextUtils.isEmpty(nullSafeString)) {
                // Field text and target are both lowercased, so matching ignores case.
                nullSafeString = nullSafeString.toLowerCase();
                if (nullSafeString.contains(target)) {
                    result.add(data);
                    continue;
                }
            }

            nullSafeString = data.getFeedbackTitle();
            if (!TextUtils.isEmpty(nullSafeString)) {
                nullSafeString = nullSafeString.toLowerCase();
                if (nullSafeString.contains(target)) {
                    result.add(data);
                    continue;
                }
            }

            nullSafeString = data.getProblem();
            if (!TextUtils.isEmpty(nullSafeString)) {
                nullSafeString = nullSafeString.toLowerCase();
                if (nullSafeString.contains(target)) {
                    result.add(data);
                    continue;
                }
            }

            // Year is matched as stored, without lowercasing, while make and model are lowercased
            // like the other text fields.
            if (1 == type) {
                String year = data.getYears();
                String make = data.getVehicle();
                String model = data.getCarModels();
                if (!TextUtils.isEmpty(year) && year.contains(target)) {
                    result.add(data);
                    continue;
                }
                if (!TextUtils.isEmpty(make) && make.toLowerCase().contains(target)) {
                    result.add(data);
                    continue;
                }
                if (!TextUtils.isEmpty(model) && model.toLowerCase().contains(target)) {
                    result.add(data);
                    continue;
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // This returns the presenter's type, not a number of items.
        return type;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    private void onDeleteResult(Boolean result) {
        if (isViewAttached()) {
            // The delete outcome is passed straight to the view.
            view.onLoadingChanged(result);
        }
    }

    private void onDeleteError(Throwable e) {
        if (isViewAttached())
            view.onLoadingChanged(false);
    }

    private void onComplaintsLoaded(List result) {
        if (isViewAttached())
            view.showItems(result);
    }

    /**
     * A failed load still shows a list, holding only the placeholder. This matches what
     * queryComplaints builds for an empty table.
     */
    private void onLoadError(Throwable e) {
        if (isViewAttached()) {
            UserComplaint placeHolder = new UserComplaint();
            placeHolder.setId(-1L);
            ArrayList complaintPlaceholders = new ArrayList();
            complaintPlaceholders.add(placeHolder);
            view.showItems(complaintPlaceholders);
        }
    }

    private void deleteComplaintsInDb(HashSet items, ObservableEmitter<Boolean> emitter) {
        UserComplaintTable.getInstance(context).deleteByKeys(items);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Runs on an IO thread. Here type is the caller's length argument, while this.type is the
     * presenter's kind. Example: three rows come back and order is blank, so the placeholder is
     * put at index 0 and four items are emitted.
     */
    private void queryComplaints(int type, String order, ObservableEmitter<List> emitter) {
        UserComplaint placeHolder = new UserComplaint();
        placeHolder.setId(-1L);

        complaints = UserComplaintTable.getInstance(context).queryOther(this.type, type);

        // A null or empty query result is replaced by a new list, so the placeholder always has a
        // list to go into.
        if (!CollectionUtils.isEmpty(complaints)) {
            complaints.add(0, placeHolder);
        } else {
            complaints = new ArrayList();
            complaints.add(placeHolder);
        }
        List shown = complaints;
        // An order that is empty or only whitespace leaves the full list, placeholder included, as
        // the result.
        if (!TextUtils.isEmpty(order)) {
            String trimmed = order.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                // A non-blank target filters the list, and the filtered result is emitted.
                shown = queryFiles(trimmed);
            }
        }

        emitter.onNext(shown);
        emitter.onComplete();
    }
}
