/*
 * Keeps search and selection history tokens grouped by a numeric FromType, with deletes by type or
 * by token and queries for the newest entries. The fixed types 1 and 3 are used by the menu search
 * and the software version queries. Rows are written with insertOrReplace, so an entity with an
 * existing key replaces that row.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.dao.HistoryTokenDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryTokenTable extends BaseTable<HistoryTokenDao, HistoryToken> {
    private static final String TAG = "HistoryTokenTable";

    private static volatile HistoryTokenTable instance;

    public HistoryTokenTable(Context context) {
        super(context);
    }

    public static HistoryTokenTable getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryTokenTable.class) {
                if (instance == null) {
                    instance = new HistoryTokenTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return instance;
    }

    /**
     * Same as deleteByFromType, except it also calls build() on the builder before fetching.
     */
    public void deleteAllHistory(int fromType) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(fromType));
        queryBuilder.build();
        List<HistoryToken> historyTokens = queryBuilder.list();
        if (historyTokens != null) {
            // All rows of the type are deleted in one transaction.
            mDao.deleteInTx(historyTokens);
        }
    }

    public void deleteByFromType(int fromType) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(fromType));
        // Loads every row of the type into memory before deleting them together in one
        // transaction.
        List<HistoryToken> historyTokens = queryBuilder.list();
        if (historyTokens != null) {
            mDao.deleteInTx(historyTokens);
        }
    }

    public void deleteHistory(String token, int fromType) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(fromType));
        queryBuilder.build();
        // Filtering by token happens in memory rather than in SQL.
        List<HistoryToken> historyTokens = queryBuilder.list();
        if (historyTokens != null) {
            List<HistoryToken> listToDelete = new ArrayList<>();
            for (int i = 0; i < historyTokens.size(); i++) {
                // Rows with an empty token are skipped, so an empty token argument never deletes
                // anything; the comparison is exact and case-sensitive.
                if (!TextUtils.isEmpty(historyTokens.get(i).getToken()) && historyTokens.get(i).getToken().equals(token)) {
                    listToDelete.add(historyTokens.get(i));
                }
            }
            // A delete transaction is opened only when at least one row matched.
            if (listToDelete.size() > 0) {
                mDao.deleteInTx(listToDelete);
            }
        }
    }

    public void insertHistoryToken(HistoryToken historyToken) {
        // Null is ignored; otherwise a row with the same key is replaced rather than duplicated.
        if (historyToken == null) {
            return;
        }
        mDao.insertOrReplace(historyToken);
    }

    public List<HistoryToken> queryLastSearchHistory(int fromType) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(fromType));
        queryBuilder.orderDesc(HistoryTokenDao.Properties.CreateTime);
        // At most the 5 most recent entries by CreateTime.
        queryBuilder.limit(5);
        queryBuilder.build();
        return queryBuilder.list();
    }

    public List<HistoryToken> queryMenuLastSearch() {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        // Same query as queryLastSearchHistory(1).
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(1));
        queryBuilder.orderDesc(HistoryTokenDao.Properties.CreateTime);
        queryBuilder.limit(5);
        queryBuilder.build();
        return queryBuilder.list();
    }

    public HistoryToken querySoftVersionLastSelected(String uid) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(HistoryTokenDao.Properties.FromType.eq(3));
        // A second where call is ANDed with the first, giving type 3 and this token.
        queryBuilder.where(HistoryTokenDao.Properties.Token.eq(uid));
        queryBuilder.orderDesc(HistoryTokenDao.Properties.CreateTime);
        // Only the newest matching row is fetched, and no match gives null.
        queryBuilder.limit(1);
        queryBuilder.build();
        List<HistoryToken> historyTokens = queryBuilder.list();
        if (historyTokens != null && historyTokens.size() > 0) {
            return historyTokens.get(0);
        }
        return null;
    }

    @Override
    public HistoryTokenDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getHistoryTokenDao();
    }
}
