/*
 * Stand-in for the greenDAO upgrade helper that the database managers call as
 * migration.TableMigrator (no registry serves it). It keeps the rows of the listed DAO tables
 * across a schema change: each table is copied to a temporary table, all tables are dropped and
 * created anew through the listener, and the columns that the old and the new table share are
 * copied back.
 */
package migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class TableMigrator {
    private static final String TAG = "TableMigrator";
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    public static boolean debug = false;

    public interface RecreateTablesListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private TableMigrator() {
    }

    @SafeVarargs
    public static void migrateSqlite(SQLiteDatabase db, RecreateTablesListener listener,
                                     Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), listener, daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, RecreateTablesListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            if (columns(db, table).isEmpty()) continue;
            db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            log("saved " + table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = columns(db, table + TEMP_SUFFIX);
            if (old.isEmpty()) continue;
            StringBuilder shared = new StringBuilder();
            for (String column : columns(db, table)) {
                if (!old.contains(column)) continue;
                if (shared.length() > 0) shared.append(',');
                shared.append('"').append(column).append('"');
            }
            try {
                if (shared.length() > 0) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + shared + ") SELECT " + shared
                            + " FROM \"" + table + TEMP_SUFFIX + "\"");
                }
                log("restored " + table);
            } catch (RuntimeException e) {
                Log.e(TAG, "restoring " + table + " failed", e);
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) names.add(cursor.getString(index));
        }
        return names;
    }

    private static void log(String message) {
        if (debug) Log.d(TAG, message);
    }
}
