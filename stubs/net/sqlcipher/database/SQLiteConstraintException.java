/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteConstraintException (see SQLiteException
 * beside it): the managers run on android.database.sqlite, so this is a plain subtype of the stand-in.
 */
package net.sqlcipher.database;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException() {
    }

    public SQLiteConstraintException(String error) {
        super(error);
    }
}
