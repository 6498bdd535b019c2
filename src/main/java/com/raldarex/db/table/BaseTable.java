/*
 * Wraps a greenDAO DAO with the common table operations and observer support for the concrete
 * tables below. Each subclass supplies its DAO through onBindDao, which the constructor calls via
 * refreshTable, so every public method here assumes mDao was bound at construction. Changes are
 * announced through java.util.Observable, where notifyObservers reaches observers only after a
 * setChanged call, and a separate list holds DataReadyListener objects.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;

import app.log.Logger;

import com.raldarex.db.DataReadyListener;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sqlcipher.database.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseTable<D extends AbstractDao, T> extends Observable {
    private static final String TAG = "BaseTable";
    /**
     * Copy-on-write list, so iteration over listeners sees a snapshot even if add or remove runs
     * meanwhile; addDataReadyListener ignores null and duplicates.
     */
    protected CopyOnWriteArrayList<DataReadyListener> listeners;
    protected D mDao;

    public BaseTable(Context context) {
        this.listeners = new CopyOnWriteArrayList();
        // refreshTable runs during super construction, so a subclass onBindDao runs before the
        // subclass's own field initialisers and must rely only on the context it is given.
        refreshTable(context.getApplicationContext());
    }

    public void addDataReadyListener(DataReadyListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public long count() {
        return this.mDao.count();
    }

    public void delete(T t) {
        this.mDao.delete(t);
    }

    public void deleteAll() {
        try {
            this.mDao.deleteAll();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        }
    }

    public void deleteByKey(Long key) {
        this.mDao.deleteByKey(key);
    }

    public void deleteByKeys(Iterable keys) {
        this.mDao.deleteByKeyInTx(keys);
    }

    public void deleteList(List<T> dataList) {
        if (dataList != null) {
            this.mDao.deleteInTx((Iterable) dataList);
        }
    }

    public long getCount() {
        return this.mDao.count();
    }

    public long insert(T t) {
        try {
            return this.mDao.insert(t);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void insertOrUpdate(T t) {
        // insertOrReplaceInTx wraps even this single entity in a transaction.
        this.mDao.insertOrReplaceInTx(t);
    }

    public void insertOrUpdate(List<T> dataList) {
        this.mDao.insertOrReplaceInTx((Iterable) dataList);
    }

    @Override
    public void notifyObservers() {
        super.notifyObservers();
        // Logging runs after observers were notified, or after the notification was skipped
        // because no setChanged preceded it.
        Logger.verboseSql(TAG, "notifyObservers: " + getClass().getName());
    }

    public abstract D onBindDao(Context context);

    public List<T> queryAll() {
        try {
            return this.mDao.queryBuilder().list();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public void refreshTable(Context context) {
        // The first onBindDao result is only checked for null; mDao takes the value of a second
        // call.
        if (onBindDao(context) == null) {
            throw new NullPointerException("Can't init with a Null dao!");
        }
        this.mDao = onBindDao(context);
    }

    public void removeDataReadyListener(DataReadyListener listener) {
        this.listeners.remove(listener);
    }

    public void update(T t) {
        this.mDao.update(t);
    }
}
