/*
 * Registers ApkContentProvider under its authority with Robolectric and makes one pass through its
 * resolver interface. It inserts, queries and deletes a package row, then exercises two call
 * methods. A row inserted at the table URI gets id 1 appended, while an unknown path returns null.
 * The call methods write a float position into the qu_ba preferences and read back a remaining
 * time.
 */
package com.app.quba.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkContentProviderTest {

    @Test
    public void insertQueryDeleteAndCallOnSqliteFile() {
        Robolectric.setupContentProvider(ApkContentProvider.class,
                "com.app.qucaicai.contentprovider.ApkContentProvider");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ApkContentProvider.contentUri);

        ContentValues values = new ContentValues();
        values.put("packagename", "com.example.game");
        values.put("time", "1700000000");
        Uri row = resolver.insert(uri, values);
        // The database starts empty in this run, so this is the first row and the returned Uri
        // ends in /1.
        assertEquals(uri + "/1", String.valueOf(row));
        assertNull(resolver.insert(Uri.parse("content://com.app.qucaicai.contentprovider.ApkContentProvider/other"), values));

        try (Cursor c = resolver.query(uri, null, "packagename=?", new String[]{"com.example.game"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1700000000", c.getString(c.getColumnIndex("time")));
        }
        // delete returns the number of rows removed, and the unfiltered query after it shows the
        // table empty.
        assertEquals(1, resolver.delete(uri, "packagename=?", new String[]{"com.example.game"}));
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        Bundle extras = new Bundle();
        extras.putInt("x_pos", 12);
        extras.putInt("y_pos", 34);
        resolver.call(uri, "method_update_read_float_position", null, extras);
        // The extras x_pos 12 and y_pos 34 are stored joined by '@' as "12@34" under the
        // read_float_postion key.
        assertEquals("12@34", context.getSharedPreferences("qu_ba", Context.MODE_PRIVATE)
                .getString("read_float_postion", null));
        // In this run the method returns left_time 0, which is distinct from the -1 default used
        // when the key is absent.
        assertEquals(0L, resolver.call(uri, "get_current_red_packet_left_time", null, null).getLong("left_time", -1));
    }
}
