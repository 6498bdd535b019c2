/*
 * Backs the customer list screen. Loading all customers, looking up vehicle histories by customer
 * id, linking a history to a customer and deleting customers each run as database work on the io
 * scheduler, and each result goes to the attached RepairUserListView on the main thread. Failures
 * reach the view as null or false, except when loading all customers, whose errors are dropped.
 * The parent SimplePresenter has no detach step, so subscriptions stay in its composite.
 */
package com.raldarex.app.shop.contract;

import android.content.Context;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.RepairUserInfoTable;
import com.raldarex.db.table.VehicleHistoryTable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class RepairUserListPresenter extends SimplePresenter {

    public final Context context;

    public RepairUserListPresenter(Context context) {
        this.context = context;
    }

    public void loadAllRepairUsers() {
        addDisposable(Observable.create(this::queryAllInDb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        repairUsers -> onRepairUsersLoaded((List) repairUsers),
                        throwable -> ignoreError(throwable)
                ));
    }

    /**
     * The view gets the customer's first history, or a placeholder with id -1 when there is none;
     * it gets null only when the query throws.
     */
    public void loadVehicleHistory(long repairUserId) {
        addDisposable(Observable.create(
                        emitter -> queryHistoryByRepairId(repairUserId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        history -> onVehicleHistoryLoaded((VehicleHistory) history),
                        throwable -> onVehicleHistoryError(throwable)
                ));
    }

    /**
     * When the customer has no history, nothing is emitted and the view is not called; it gets
     * null only when the query throws.
     */
    public void loadHistoryList(long repairUserId) {
        addDisposable(Observable.create(
                        emitter -> queryHistoryListByRepairId(repairUserId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        historyList -> onHistoryListLoaded((List) historyList),
                        throwable -> onHistoryListError(throwable)
                ));
    }

    /**
     * Loads the history by id, sets its customer id and writes it back. Any exception, including
     * one from a missing history, reaches the view as false.
     */
    public void bindHistory(long historyId, long repairUserId) {
        addDisposable(
                Observable.create(emitter -> bindHistoryToRepairUser(historyId, repairUserId, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> onBindSuccess((Boolean) result),
                                throwable -> onBindError(throwable)
                        ));
    }

    public void deleteRepairUser(long repairUserId) {
        addDisposable(Observable.create(emitter -> deleteByIdInDb(repairUserId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> onDeleteByIdSuccess((Boolean) success),
                        throwable -> onDeleteByIdError(throwable)
                ));
    }

    /**
     * The list delete reports through the same showDeleteResult callback as the delete by id.
     */
    public void deleteRepairUsers(List repairUsers) {
        addDisposable(Observable.create(emitter -> deleteListInDb(repairUsers, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> onDeleteSuccess((Boolean) success),
                        throwable -> onDeleteError(throwable)
                ));
    }
    private void queryAllInDb(ObservableEmitter emitter) {
        List repairUsers = RepairUserInfoTable.getInstance(context).queryAll();
        emitter.onNext(repairUsers);
        emitter.onComplete();
    }

    private void onRepairUsersLoaded(List repairUsers) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showRepairUsers(repairUsers);
        }
    }

    /**
     * Used only by loadAllRepairUsers, so a failed query ends with no call to the view.
     */
    public static void ignoreError(Throwable e) {
        // Do nothing
    }

    /**
     * "First" means the first entry in the order that queryByRepairId returns.
     */
    private void queryHistoryByRepairId(long repairUserId, ObservableEmitter emitter) {
        List historyList = VehicleHistoryTable.getInstance(context).queryByRepairId(repairUserId);
        VehicleHistory history;
        if (!CollectionUtils.isEmpty(historyList)) {
            history = (VehicleHistory) historyList.get(0);
        } else {
            // Placeholder with id -1 when the user has no history
            history = new VehicleHistory();
            history.setId(-1L);
        }
        emitter.onNext(history);
        emitter.onComplete();
    }

    private void onVehicleHistoryLoaded(VehicleHistory vehicleHistory) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showVehicleHistory(vehicleHistory);
        }
    }

    private void onVehicleHistoryError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showVehicleHistory(null);
        }
    }

    private void onHistoryListLoaded(List historyList) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showVehicleHistories(historyList);
        }
    }

    private void onHistoryListError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showVehicleHistories(null);
        }
    }

    private void queryHistoryListByRepairId(long repairUserId, ObservableEmitter emitter) {
        List historyList = VehicleHistoryTable.getInstance(context).queryByRepairId(repairUserId);
        if (!CollectionUtils.isEmpty(historyList)) {
            emitter.onNext(historyList);
        }
        emitter.onComplete();
    }

    private void bindHistoryToRepairUser(long historyId, long repairUserId, ObservableEmitter emitter) {
        VehicleHistoryTable historyTable = VehicleHistoryTable.getInstance(context);
        VehicleHistory history = historyTable.queryById(historyId);
        history.setRepairUserId(repairUserId);
        historyTable.insertOrUpdate(history);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Passes the emitted value, which bindHistoryToRepairUser always sets to true.
     */
    private void onBindSuccess(Boolean success) {
        if (isViewAttached()) {
            ((RepairUserListView) view).onRepairUserUpdated(success);
        }
    }

    private void onBindError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserListView) view).onRepairUserUpdated(false);
        }
    }

    private void deleteByIdInDb(long repairUserId, ObservableEmitter emitter) {
        RepairUserInfoTable.getInstance(context).deleteByKey(repairUserId);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onDeleteByIdSuccess(Boolean success) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showDeleteResult(success);
        }
    }

    private void onDeleteByIdError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showDeleteResult(false);
        }
    }
    private void deleteListInDb(List repairUsers, ObservableEmitter emitter) {
        RepairUserInfoTable.getInstance(context).deleteList(repairUsers);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onDeleteSuccess(Boolean success) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showDeleteResult(success);
        }
    }

    private void onDeleteError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserListView) view).showDeleteResult(false);
        }
    }

}
