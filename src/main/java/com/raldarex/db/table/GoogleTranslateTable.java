/*
 * Looks up cached translation rows by a source hash or a target hash, each within one language,
 * singly or for a batch of hashes. Its DAO comes from GoogleTranslateDBManager rather than the
 * FXDataBaseManager session used by the other tables. None of the queries catch exceptions, so
 * database errors reach the caller.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.GoogleTranslateDBManager;
import com.raldarex.db.bean.GoogleTranslateBean;
import com.raldarex.db.dao.GoogleTranslateBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GoogleTranslateTable extends BaseTable<GoogleTranslateBeanDao, GoogleTranslateBean> {
    /**
     * Created lazily under the class lock; the raw context is handed on, and BaseTable binds with
     * its application context.
     */
    private static GoogleTranslateTable instance;

    public GoogleTranslateTable(Context context) {
        super(context);
    }

    public static GoogleTranslateTable getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleTranslateTable.class) {
                if (instance == null) {
                    instance = new GoogleTranslateTable(context);
                }
            }
        }
        return instance;
    }

    public List<GoogleTranslateBean> queryByHashcode(String hashcode, String language) {
        QueryBuilder qba = mDao.queryBuilder();
        // Both conditions are ANDed, and all matches are returned, not just the first.
        qba.where(GoogleTranslateBeanDao.Properties.Hashcode.eq(hashcode), GoogleTranslateBeanDao.Properties.Language.eq(language));
        return qba.build().list();
    }

    public List<GoogleTranslateBean> queryByHashcode(List<String> hashcodes, String language) {
        QueryBuilder qba = mDao.queryBuilder();
        // Batch form: one IN query over all given hashes instead of one query per hash.
        qba.where(GoogleTranslateBeanDao.Properties.Hashcode.in(hashcodes), GoogleTranslateBeanDao.Properties.Language.eq(language));
        return qba.build().list();
    }

    public List<GoogleTranslateBean> queryByTargetHashcode(String targetHashcode, String language) {
        QueryBuilder qba = mDao.queryBuilder();
        // Matches on TargetHash rather than Hashcode.
        qba.where(GoogleTranslateBeanDao.Properties.TargetHash.eq(targetHashcode), GoogleTranslateBeanDao.Properties.Language.eq(language));
        return qba.build().list();
    }

    public List<GoogleTranslateBean> queryByTargetHashcode(List<String> targetHashes, String language) {
        QueryBuilder qba = mDao.queryBuilder();
        qba.where(GoogleTranslateBeanDao.Properties.TargetHash.in(targetHashes), GoogleTranslateBeanDao.Properties.Language.eq(language));
        return qba.build().list();
    }

    @Override
    public GoogleTranslateBeanDao onBindDao(Context context) {
        return GoogleTranslateDBManager.getInstance(context).getDaoSession().getGoogleTranslateBeanDao();
    }
}
