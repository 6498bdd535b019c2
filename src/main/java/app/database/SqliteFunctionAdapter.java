/*
 * Adapts a TransactionBlock to the TransactionHelper.SqliteFunction interface. The untyped
 * database argument is cast to SQLiteDatabase and passed, with the owner and block, to
 * TransactionHelper.applyTransaction, whose result is returned.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.model.TransactionBlock;

public final class SqliteFunctionAdapter implements TransactionHelper.SqliteFunction {
    public final TransactionHelper owner;
    public final TransactionBlock transaction;

    public SqliteFunctionAdapter(TransactionHelper owner, TransactionBlock transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    public static TransactionHelper.SqliteFunction create(TransactionHelper owner, TransactionBlock transaction) {
        return new SqliteFunctionAdapter(owner, transaction);
    }

    @Override
    public Object apply(Object db) {
        // The cast throws ClassCastException if anything other than an SQLiteDatabase is passed.
        return TransactionHelper.applyTransaction(owner, transaction, (SQLiteDatabase) db);
    }
}
