/*
 * Keeps string settings in an in-memory map backed by SettingTable rows, loading every row on the
 * first read or write and serving reads from the map afterwards. set writes through to the
 * database, deleting the row for a null value and otherwise updating or inserting it; the typed
 * getters parse the stored string and fall back to their default. Callers reach it through the
 * get() singleton.
 */
package com.tellalor;

import android.content.ContentValues;
import android.database.Cursor;

import com.tellalor.base.db.helper.BasicDbHelper;
import com.tellalor.base.db.helper.SQLiteDatabaseWrapper;
import com.tellalor.base.db.table.SettingTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value settings kept in the basic database (SettingTable) with an in-memory copy.
 * The id is the signed-in user's (uid.hashCode()); FileUtil puts the user's cache under it.
 */
public class Settings {
    private static final String KEY_ID = "settings_id";
    /**
     * Volatile so the double-checked get() never hands out a partly built instance.
     */
    private static volatile Settings sInstance;
    private final Map<String, String> mValues = new ConcurrentHashMap<>();
    private volatile boolean mLoaded;

    public static Settings get() {
        if (sInstance == null) {
            synchronized (Settings.class) {
                if (sInstance == null) sInstance = new Settings();
            }
        }
        return sInstance;
    }

    /** Loads the stored values. */
    public synchronized void init() {
        // Cleared first so a reload drops keys whose rows are gone; rows with a null value are
        // skipped.
        mValues.clear();
        Cursor c = db().query(SettingTable.TABLE_NAME, new String[]{SettingTable.COLUMN_KEY, SettingTable.COLUMN_VALUE},
                null, null, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    if (c.getString(1) != null) mValues.put(c.getString(0), c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        mLoaded = true;
    }

    private SQLiteDatabaseWrapper db() {
        return BasicDbHelper.get(XApp.self()).getWritableDatabaseWrapper();
    }

    private void ensureLoaded() {
        if (!mLoaded) init();
    }

    public int getId() {
        return getInt(KEY_ID, 0);
    }

    public void setId(int id) {
        set(KEY_ID, id);
    }

    public void set(String key, Object value) {
        ensureLoaded();
        if (value == null) {
            mValues.remove(key);
            db().delete(SettingTable.TABLE_NAME, SettingTable.COLUMN_KEY + "=?", new String[]{key});
            return;
        }
        String v = String.valueOf(value);
        mValues.put(key, v);
        ContentValues cv = new ContentValues();
        cv.put(SettingTable.COLUMN_KEY, key);
        cv.put(SettingTable.COLUMN_VALUE, v);
        // The key column is the primary key, so an update count of 0 means no row yet and an
        // insert follows.
        if (db().update(SettingTable.TABLE_NAME, cv, SettingTable.COLUMN_KEY + "=?", new String[]{key}) <= 0) {
            db().insert(SettingTable.TABLE_NAME, null, cv);
        }
    }

    public String getString(String key, String def) {
        ensureLoaded();
        String v = mValues.get(key);
        return v == null ? def : v;
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getInt(String key, int def) {
        try {
            // A stored non-number falls back to def: "abc" returns def, as does an unset key.
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        // Only "true", in any case, parses to true; a stored "yes" returns false even when def is
        // true.
        return Boolean.parseBoolean(getString(key, String.valueOf(def)));
    }
}
