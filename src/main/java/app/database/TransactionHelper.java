package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.model.TransactionBlock;

/** Runs a TransactionBlock in a transaction that commits when the block returns and rolls back when it throws. */
public class TransactionHelper {

    /** A function of the open database. */
    public interface SqliteFunction {
        Object apply(Object db);
    }

    public static Object applyTransaction(TransactionHelper owner, TransactionBlock transaction, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Object result = transaction.run(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
