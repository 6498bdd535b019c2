/*
 * Keeps a single lazily created manager for webservice.db. It opens the database through greenDAO,
 * rebuilding the file if the open throws, and exposes the session. The helper drops and recreates
 * all tables whenever the version differs from 33. It also records the creation time in shared
 * static state. needRefresh compares that creation time, the file's last-modified time and the
 * current time to decide whether the data should be reloaded.
 */
package com.raldarex.db;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldarex.common.utils.HashUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.dao.WebserviceDaoMaster;
import com.raldarex.db.dao.WebserviceDaoSession;
import com.raldarex.db.utils.FXDBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteException;

/**
 * 数据库操作类
 */
public final class WebServiceDBManager {

	public static final String DB_NAME = "webservice.db";

	private static final String TAG = WebServiceDBManager.class.getSimpleName();

	/* default */private static final boolean DEBUG = true;

	/**
	 * Passed as the password each time this database is opened.
	 */
	private static final String sPassword = null;

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long INTERVAL = 86400000L;

	/**
	 * Stays 0 until onCreate runs in this process. It is then the creation time in milliseconds,
	 * shared by all callers.
	 */
	private static long createTimeStamp = 0L;

	/**
	 * Volatile so that the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile WebServiceDBManager sInstance;

	private boolean isInit = false;

	private WebserviceDaoSession mDaoSession;

	/**
	 * WebServiceDBManager single tone constructor.
	 * 
	 * @param context
	 */
	private WebServiceDBManager(Context context) {
		// Only the first context passed to getInstance is used; later contexts are ignored.
		initDataBase(context.getApplicationContext());
		isInit = true;
	}

	public static void setCreateTimeStamp(long val) {
		WebServiceDBManager.createTimeStamp = val;
	}

	/**
	 * Get the WebServiceDBManager instance.
	 * 
	 * @param context
	 * @return
	 */
	public static WebServiceDBManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (WebServiceDBManager.class) {
				// Checked again under the lock so that two threads cannot both create an instance.
				// If the constructor throws, this stays null and the next call tries again.
				if (sInstance == null) {
					sInstance = new WebServiceDBManager(context);
				}
			}
		}

		return sInstance;
	}

	/**
	 * 初始化数据库
	 *
	 * @param context
	 */
	private void initDataBase(Context context) {
		// The helper is local and no reference to it is kept after this method.
		FXOpenHelper mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
		WebserviceDaoMaster daoMaster = null;
		try {
			daoMaster = FXDBUtils.newReadableWebserviceDaoMaster(mOpenHelper, sPassword);
		} catch (SQLiteException e) {
			e.printStackTrace();
			// 尝试重建数据库
			mOpenHelper.close();
			File file = context.getDatabasePath(DB_NAME);
			if (file.exists()) {
				file.delete();
			}
			mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
			daoMaster = FXDBUtils.newReadableWebserviceDaoMaster(mOpenHelper, sPassword);
		}
		mDaoSession = daoMaster.newSession();
	}

	@Deprecated
	public void backupDataBase(Context context) {
		// Copies the database file into the app directory. The copy is skipped when a copy already
		// exists with the same MD5 as the source.
		File fileOld = context.getDatabasePath(DB_NAME);
		new StringBuilder("backupDataBase: ").append(fileOld.getPath());
		if (fileOld.exists()) {
			String md1 = HashUtils.md5OfFile(fileOld);
			File fileNew = new File(StorageUtil.getAppDir() + DB_NAME);
			if (fileNew.exists()) {
				String md5 = HashUtils.md5OfFile(fileNew);
				if (md1.equals(md5)) {
					return;
				}
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File fileNew = new File(StorageUtil.getAppDir() + DB_NAME);
			in = new FileInputStream(fileOld);
			out = new FileOutputStream(fileNew);

			// Copies in 1 KB chunks until read returns -1, writing only the c bytes actually read
			// each time.
			byte[] bf = new byte[1024];
			int c = 0;
			while ((c = in.read(bf)) != -1) {
				out.write(bf, 0, c);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get the DaoSession.
	 *
	 * @return
	 */
	public final WebserviceDaoSession getDaoSession() {

		if (!isInit) {
			throw new RuntimeException(
					"You must call this function(initDataBaseManager(Context)) before you can use other interfaces.");
		}

		return mDaoSession;
	}

	/**
	 * 获取文件最后一次修改的时间
	 * 
	 * @param context
	 * @return
	 */
	public long lastModified(Context context) {
		// Returns 0 when the file does not exist.
		long result = 0;
		File f = context.getDatabasePath(WebServiceDBManager.DB_NAME);
		if (f.exists()) {
			result = f.lastModified();
		}

		return result;
	}

	/**
	 * 当现在的时间减去数据库最后修改的时间不大于0或不小于INTERVAL(1天)，或者修改的时间减去创建的时间不大于5秒时，认为需要重新加载
	 * 
	 *
	 * @return boolean
	 */
	public boolean needRefresh(Context context) {
		// Returns true when the file was modified in the future, at this exact millisecond, or a
		// day or more ago. It also returns true when the file was modified within 5 s of table
		// creation. For example, if the file was modified 2 hours ago, the first gap is 7,200,000
		// ms, which is below the one-day interval, so that check alone gives false.
		boolean result = false;
		long master = lastModified(context);
		long current = System.currentTimeMillis();
		long child = current - master;
		if (child <= 0 || child >= INTERVAL) {
			result = true;
		}

		// When onCreate has not run in this process, createTimeStamp is 0, so this check fires
		// only for a missing file (0 − 0 = 0). If tables were created at T and the file was
		// modified at T + 3000, the gap is 3000 ≤ 5000, so the result is true.
		master = master - createTimeStamp;
		if (master <= 5000) {
			result = true;
		}

		return result;
	}

	/**
	 * Any database file whose version differs from VERSION loses all of its tables and rows.
	 */
	public static class FXOpenHelper extends DatabaseOpenHelper {

		public static final int VERSION = 33;

		public FXOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, VERSION);
		}

		@Override
		public void onCreate(final Database db) {
			WebserviceDaoMaster.createAllTables(db, true);
			// Recorded for needRefresh. This also runs on upgrade and downgrade, because both of
			// those call onCreate.
			WebServiceDBManager.setCreateTimeStamp(System.currentTimeMillis());
		}

		@Override
		public void onUpgrade(final Database db, int oldVersion, int newVersion) {
			new StringBuilder("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
					.append(" by dropping all tables");

			WebserviceDaoMaster.dropAllTables(db, true);
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			new StringBuilder("Downgrade schema from version ").append(oldVersion).append(" to ").append(newVersion)
					.append(" by dropping all tables");

			Database db = wrap(sqLiteDatabase);
			WebserviceDaoMaster.dropAllTables(db, true);
			onCreate(sqLiteDatabase);
		}
	}
}
