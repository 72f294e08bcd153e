/*
 * Wraps an SQLiteDatabase so that each call catches any Throwable, prints its stack trace and
 * returns a fallback value instead of throwing. Callers therefore see failures only through these
 * fallbacks: -1 from insert, 0 from delete and update, null from the query methods, rawQuery and
 * compileStatement, and nothing at all from the transaction and close calls.
 */
package com.tellalor.base.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SQLiteDatabaseWrapper {
    private SQLiteDatabase sqLiteDatabase;

    public SQLiteDatabaseWrapper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // SQLiteDatabase.insert also returns -1 on its own failure, so callers cannot tell that
        // case from a caught exception.
        long affectId = -1;
        try {
            affectId = sqLiteDatabase.insert(table, nullColumnHack, values);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return affectId;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Null on failure, so callers must check it before reading and close the cursor
        // themselves.
        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery(sql, selectionArgs);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return c;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        int affectId = 0;
        try {
            affectId = sqLiteDatabase.delete(table, whereClause, whereArgs);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return affectId;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        try {
            return sqLiteDatabase.update(table, values, whereClause, whereArgs);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Call this first, then setTransactionSuccessful, then endTransaction. Because errors are
     * swallowed here, a failed begin is not reported and the later calls run without an open
     * transaction.
     */
    public void beginTransaction() {
        try {
            sqLiteDatabase.beginTransaction();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public SQLiteStatement compileStatement(String string) {
        try {
            return sqLiteDatabase.compileStatement(string);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public void setTransactionSuccessful() {
        try {
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Commits only if setTransactionSuccessful was called since beginTransaction; otherwise the
     * work is rolled back.
     */
    public void endTransaction() {
        try {
            sqLiteDatabase.endTransaction();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void close() {
        try {
            sqLiteDatabase.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same as the seven-argument query but also passes a LIMIT clause, such as "10" to cap the
     * rows returned.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
