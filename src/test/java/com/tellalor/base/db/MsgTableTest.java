/*
 * Two message rows are written for uid 7 through the writable database wrapper. The first is
 * marked read, the rows are read back ordered by mid, and the second is deleted. Each write is
 * checked by its row id or affected-row count. The test then stores a Settings value, runs init
 * again and reads the value back.
 */
package com.tellalor.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.tellalor.Settings;
import com.tellalor.XApp;
import com.tellalor.base.db.helper.BasicDbHelper;
import com.tellalor.base.db.helper.SQLiteDatabaseWrapper;
import com.tellalor.base.db.table.MsgTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SQLite message table: BasicDbHelper creates it, rows are stored and read back; Settings rows too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class MsgTableTest {

    @Test
    public void storesAndReadsMessages() {
        SQLiteDatabaseWrapper db = BasicDbHelper.get(XApp.self()).getWritableDatabaseWrapper();
        for (int i = 1; i <= 2; i++) {
            ContentValues v = new ContentValues();
            v.put("uid", 7);
            v.put("mid", 100 + i);
            v.put("read", 0);
            v.put("time", 1700000000L + i);
            v.put("name", "msg" + i);
            v.put("content", "hello " + i);
            // insert returns the new row id, and a failed insert gives -1, so a positive value
            // shows the row was stored.
            assertTrue(db.insert(MsgTable.TABLE_NAME, null, v) > 0);
        }
        ContentValues read = new ContentValues();
        read.put("read", 1);
        // Only the row with mid 101 matches, so the update must report exactly one changed row.
        assertEquals(1, db.update(MsgTable.TABLE_NAME, read, "mid=?", new String[]{"101"}));

        // Ordering by mid puts 101 first, the row just marked read, so the first row shows read 1
        // and content "hello 1".
        try (Cursor c = db.query(MsgTable.TABLE_NAME, new String[]{"mid", "read", "content"}, "uid=?",
                new String[]{"7"}, null, null, "mid")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(101, c.getInt(0));
            assertEquals(1, c.getInt(1));
            assertEquals("hello 1", c.getString(2));
        }
        // Deleting mid 102 removes one row; the row for 101 stays in the table.
        assertEquals(1, db.delete(MsgTable.TABLE_NAME, "mid=?", new String[]{"102"}));

        Settings.get().set("answer", 42L);
        Settings.get().init(); // read back from the setting table
        // The default 0 comes back only if the key is absent, so 42 shows the stored long survived
        // init.
        assertEquals(42L, Settings.get().getLong("answer", 0));
    }
}
