/*
 * Provides the process-wide helper for the basic.db database at version 1, listing SettingTable
 * and MsgTable as its tables through getTables so that the SqliteHelper base can work with them.
 */
package com.tellalor.base.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalor.base.db.table.MsgTable;
import com.tellalor.base.db.table.SettingTable;

public class BasicDbHelper extends SqliteHelper {

    private static final String DB_NAME = "basic.db";
    private static final int DB_VERSION = 1;

    private static final Class<?>[] TABLESS = {
            SettingTable.class,
            MsgTable.class,
    };

    private static volatile SqliteHelper instance;

    /**
     * The method is synchronized, so concurrent first callers share one instance, and the context
     * argument is used only on the first call.
     */
    public static synchronized SqliteHelper get(Context context) {
        if (instance == null) {
            instance = new BasicDbHelper(context, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    public BasicDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public Class<?>[] getTables() {
        return TABLESS;
    }

    @Override
    public int getDBVersion() {
        return DB_VERSION;
    }
}
