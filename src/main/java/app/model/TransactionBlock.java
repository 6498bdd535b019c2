package app.model;

import android.database.sqlite.SQLiteDatabase;

/** Work that runs inside one database transaction. */
public interface TransactionBlock {
    Object run(SQLiteDatabase db);
}
