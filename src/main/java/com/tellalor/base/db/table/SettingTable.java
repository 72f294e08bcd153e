/*
 * Describes a two-column table whose name column is the primary key, so each name holds at most
 * one text value. Its create statement is guarded by "if not exists", so SqliteHelper can rerun it
 * on every upgrade, and it declares no alter statements and no upgrade hooks.
 */
package com.tellalor.base.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalor.XApp;
import com.tellalor.base.db.helper.BasicDbHelper;
import com.tellalor.base.db.helper.SqliteHelper;

/** Key/value rows behind com.tellalor.Settings. */
public class SettingTable implements IBaseTable {

    public static final String TABLE_NAME = "setting";
    public static final String COLUMN_KEY = "name";
    public static final String COLUMN_VALUE = "value";
    /**
     * The primary key on name lets Settings.set treat an update count of 0 as a missing row.
     */
    public static final String SQL_CREATE = "CREATE TABLE if not exists " + TABLE_NAME
            + " (" + COLUMN_KEY + " TEXT PRIMARY KEY," + COLUMN_VALUE + " TEXT);";

    public SettingTable() {
    }

    public SettingTable(Context context) {
    }

    @Override
    public SqliteHelper getHelper() {
        // Depends on XApp.self(), which is set in the Application's onCreate.
        return BasicDbHelper.get(XApp.self());
    }

    @Override
    public String createTableSQL() {
        return SQL_CREATE;
    }

    @Override
    public String[] getAlterSQL(int oldVersion, int newVersion) {
        // null tells SqliteHelper.onUpgrade there is nothing to alter.
        return null;
    }

    @Override
    public void beforeTableAlter(int oldVersion, int newVersion, SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void afterTableAlter(int oldVersion, int newVersion, SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public int tableVersion() {
        return 1;
    }
}
