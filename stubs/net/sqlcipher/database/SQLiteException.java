/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (net.zetetic:android-database-sqlcipher):
 * its native library does not load on the JVM, and the database managers open their databases
 * without a password, so they run on android.database.sqlite; this type hands on to that one.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }
}
