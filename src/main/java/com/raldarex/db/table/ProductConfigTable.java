/*
 * Keeps product configuration rows in the FXDataBaseManager database keyed by serial number,
 * exposed as a singleton. query returns the first row for a serial, and update replaces that row
 * with the given one.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.ProductConfig;
import com.raldarex.db.dao.ProductConfigDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ProductConfigTable extends BaseTable<ProductConfigDao, ProductConfig> {
    private static final String TAG = "ProductConfigTable";
    private static volatile ProductConfigTable sInstance;

    public static ProductConfigTable getInstance(Context context){
        if (sInstance == null){
            synchronized (ProductConfigTable.class){
                if (sInstance == null){
                    sInstance = new ProductConfigTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG,"getInstance: ");
        return sInstance;
    }
    public ProductConfigTable(Context context) {
        super(context);
    }

    @Override
    public ProductConfigDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getProductConfigDao();
    }

    /**
     * Returns null when no row has this serial; if several do, only the first in the returned list
     * is given back.
     */
    public synchronized ProductConfig query(String sn){
        QueryBuilder<ProductConfig> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(ProductConfigDao.Properties.Sn.eq(sn));
        queryBuilder.build();
        List<ProductConfig> list = queryBuilder.list();
        if(list == null || list.size() <= 0){
            return null;
        }
        return list.get(0);
    }

    @Override
    public synchronized void update(ProductConfig productConfig) {
        if(productConfig == null){
            return;
        }
        ProductConfig config = query(productConfig.getSn());
        if(config == null){
            mDao.insert(productConfig);
        }else{
            mDao.delete(config);
            mDao.insert(productConfig);
        }
    }
}
