/*
 * Describes one table to the database layer: its helper, name, version and creation SQL, plus the
 * SQL and hooks used to move its schema from an old version to a new one.
 */
package com.tellalor.base.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.tellalor.base.db.helper.SqliteHelper;

public interface IBaseTable {

    SqliteHelper getHelper();

    String createTableSQL();

    public abstract String[] getAlterSQL(int oldVersion, int newVersion);

    public abstract void beforeTableAlter(int oldVersion, int newVersion,
                                          SQLiteDatabase sqLiteDatabase);

    public abstract void afterTableAlter(int oldVersion, int newVersion,
                                         SQLiteDatabase sqLiteDatabase);

    /**
     * 表名
     */
    public abstract String tableName();

    /**
     * 表版本号
     */
    public abstract int tableVersion();
}
