/*
 * Defines the msg table in basic.db, with a fixed name, its creation SQL, version 1 and no upgrade
 * steps.
 */
package com.tellalor.base.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalor.XApp;
import com.tellalor.base.db.helper.BasicDbHelper;
import com.tellalor.base.db.helper.SqliteHelper;

public class MsgTable implements IBaseTable {

    public static final String TABLE_NAME = "msg";
    /**
     * The if not exists clause lets this statement run again on an existing database without
     * error; _id autoincrements, and the other columns are plain INTEGER or TEXT.
     */
    public static final String SQL_CREATE = "CREATE TABLE if not exists " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,mid INTEGER,read INTEGER,time INTEGER,type INTEGER," +
            "name TEXT,desc TEXT,img  TEXT,content TEXT,url  TEXT);";

    public MsgTable(){
    }
    public MsgTable(Context context) {
    }

    @Override
    public SqliteHelper getHelper() {
        // Always returns the shared BasicDbHelper, built from XApp.self() on the first call.
        return BasicDbHelper.get(XApp.self());
    }

    @Override
    public String createTableSQL() {
        return SQL_CREATE;
    }

    @Override
    public String[] getAlterSQL(int oldVersion, int newVersion) {
        // Returns no alter statements for any pair of versions.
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
