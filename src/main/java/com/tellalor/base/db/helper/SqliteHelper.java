/*
 * Builds a fresh instance of each table class from getTables and drives the SQLiteOpenHelper
 * callbacks through them. onCreate runs each table's create statement; onUpgrade visits the tables
 * in getTables order and for each runs the before hook, the create statement, the alter statements
 * and the after hook. The wrapper getters wrap whichever database the helper opens.
 */
package com.tellalor.base.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellalor.FLog;
import com.tellalor.base.db.table.IBaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database whose tables are the IBaseTable classes of getTables(): each is created with its
 * createTableSQL() and, on an upgrade, altered with beforeTableAlter / getAlterSQL / afterTableAlter.
 */
public abstract class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public abstract Class<?>[] getTables();

    public abstract int getDBVersion();

    protected List<IBaseTable> newTables() {
        List<IBaseTable> tables = new ArrayList<>();
        for (Class<?> c : getTables()) {
            try {
                // Needs a no-argument constructor; a class that can't be built this way is logged
                // and left out of both create and upgrade.
                tables.add((IBaseTable) c.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                FLog.reportThrowable(e);
            }
        }
        return tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (IBaseTable t : newTables()) {
            db.execSQL(t.createTableSQL());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IBaseTable t : newTables()) {
            t.beforeTableAlter(oldVersion, newVersion, db);
            // For a statement with "if not exists", such as SettingTable's, this leaves an
            // existing table alone and creates one that is new in this version.
            db.execSQL(t.createTableSQL());
            String[] sqls = t.getAlterSQL(oldVersion, newVersion);
            if (sqls != null) {
                for (String sql : sqls) {
                    try {
                        // Each alter statement fails on its own: the error is logged and the
                        // remaining statements still run.
                        db.execSQL(sql);
                    } catch (Exception e) {
                        FLog.reportThrowable(e);
                    }
                }
            }
            t.afterTableAlter(oldVersion, newVersion, db);
        }
    }

    public SQLiteDatabaseWrapper getWritableDatabaseWrapper() {
        return new SQLiteDatabaseWrapper(getWritableDatabase());
    }

    public SQLiteDatabaseWrapper getReadableDatabaseWrapper() {
        return new SQLiteDatabaseWrapper(getReadableDatabase());
    }
}
