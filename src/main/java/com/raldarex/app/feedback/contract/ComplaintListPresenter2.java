/*
 * Loads the complaints for one fixed state from UserComplaintTable on the IO scheduler, can narrow
 * them by a case-insensitive keyword, and gives the result to the view on the main thread. The
 * same pattern deletes a list of items and reports a Boolean outcome. Each subscription goes
 * through addDisposable, so it is cancelled together with the presenter's other work.
 */
package com.raldarex.app.feedback.contract;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.navigation.FragmentNavigator;
import app.storage.KvStore;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class ComplaintListPresenter2 extends BasePresenter2 {
    public final Context context;
    public FragmentNavigator callback;
    /**
     * Fixed at construction: it selects the rows that queryWithState returns and is also the value
     * getViewType reports.
     */
    public final int state;

    public ComplaintListPresenter2(Context context, int state) {
        this.context = context;
        this.state = state;
    }

    @Override
    public void onSearch(String keyword) {
        // The query runs on an IO thread, and the result cast is unchecked because the emitter is
        // raw; errors are only printed, so the view gets no callback when a search fails.
        addDisposable(Observable.create(emitter -> {
                    queryComplaints(keyword, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showComplaints((List<UserComplaint>) data)
                , (throwable) -> throwable.printStackTrace()));
    }

    @Override
    public int getViewType() {
        return state;
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
        // Deletes the given items from the table rather than loading anything; success emits TRUE,
        // and a thrown error goes to onDeleteFailed, which reports false to the view.
        addDisposable(Observable.create(emitter -> {
                    deleteComplaints(items, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onDeleted((Boolean) data), throwable -> onDeleteFailed(throwable)));
    }

    private void queryComplaints(String keyword, ObservableEmitter offset) {
        List<UserComplaint> complaintList = UserComplaintTable.getInstance(context).queryWithState(state);
        // When CollectionUtils reports the query result as empty, a new empty list is emitted and
        // filterComplaints is never reached.
        if (CollectionUtils.isEmpty(complaintList)) {
            offset.onNext(new ArrayList<>());
            offset.onComplete();
            return;
        }
        offset.onNext(filterComplaints(complaintList, keyword));
        offset.onComplete();
    }

    private void deleteComplaints(ArrayList items, ObservableEmitter offset) {
        UserComplaintTable.getInstance(context).deleteList(items);
        offset.onNext(Boolean.TRUE);
        offset.onComplete();
    }

    public final List<UserComplaint> filterComplaints(List<UserComplaint> source, String keyword) {
        List<UserComplaint> result = new ArrayList<>();
        if (source.isEmpty()) {
            return result;
        }
        if (TextUtils.isEmpty(keyword)) {
            // With no keyword the source list itself is returned rather than a copy, so the view
            // receives the same list the table query produced.
            return source;
        }
        String lower = keyword.toLowerCase();
        // The date text is formatted in the locale picked from the stored LANGUAGE setting, read
        // as -1 when unset, so searchable dates follow the app language.
        Locale locale = LocaleUtils.getLocaleByType(KvStore.getKv().getInt("LANGUAGE", -1));
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", locale);

        for (UserComplaint complaint : source) {
            String title = complaint.getTitle();
            String vehicle = complaint.getVehicle();
            String carModels = complaint.getCarModels();
            String vin = complaint.getVin();
            // The yyyy-MM-dd_HH-mm-ss pattern lets a user match on partial date or time text
            // containing dashes and an underscore.
            String datetime = format.format(new Date(complaint.getTime()));

            // The fields are tried in order and the first match adds the complaint, so each one is
            // added at most once. Example: keyword "ABC" becomes "abc", which matches a vin of
            // "XABC1" after it is lowercased to "xabc1".
            if (title != null && title.toLowerCase().contains(lower)) {
                result.add(complaint);
            } else if (vehicle != null && vehicle.toLowerCase().contains(lower)) {
                result.add(complaint);
            } else if (carModels != null && carModels.toLowerCase().contains(lower)) {
                result.add(complaint);
            } else if (vin != null && vin.toLowerCase().contains(lower)) {
                result.add(complaint);
            } else if (datetime != null && datetime.toLowerCase().contains(lower)) {
                result.add(complaint);
            }
        }

        return result;
    }

    private void showComplaints(List<UserComplaint> List) {
        // Results that arrive after detachView are dropped silently.
        if (view != null) {
            view.showComplaints(List);
        }
    }

    private void onDeleted(Boolean deleted) {
        // Unlike showComplaints, both delete callbacks call checkViewAttached instead of testing
        // view for null before they use it.
        checkViewAttached();
        view.showDeleteResult(deleted);
    }

    private void onDeleteFailed(Throwable throwable) {
        checkViewAttached();
        view.showDeleteResult(false);
    }

    public void setCallback(FragmentNavigator callback) {
        this.callback = callback;
    }
}
