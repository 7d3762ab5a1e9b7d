/*
 * Exposes one SQLite table, qubaapk, of package names and times through a ContentProvider. query,
 * insert and delete act only on URIs with match code 1 and return null or 0 for any other, while
 * getType and update throw. Each change notifies observers through the resolver captured in
 * onCreate, and call answers a few named methods using its extras bundle.
 */
package com.app.quba.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.quba.base.QubaApplication;
import com.app.quba.utils.StringUtils;

import net.imoran.tv.common.lib.a.l;

public class ApkContentProvider extends ContentProvider {

    private static UriMatcher uriMatcher;
    public static final String contentUri;
    static {
        // Only the qubaapk path under this authority maps to code 1; every other URI gives
        // NO_MATCH, so the switches below skip their only case.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.app.qucaicai.contentprovider.ApkContentProvider", "qubaapk", 1);
        // Formatting puts the package name in front of the same authority registered above, so
        // contentUri always matches code 1.
        contentUri = String.format("content://%1$s.contentprovider.ApkContentProvider/qubaapk","com.app.qucaicai");
    }

    private ApkDatabaseHelper dbHelper;
    private ContentResolver contentResolver;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        contentResolver = context.getContentResolver();
        dbHelper = new ApkDatabaseHelper(context, "qubaapk.db", null, 1);
        // Opening the database here runs ApkDatabaseHelper.onCreate on the first launch, so the
        // table exists before any request.
        dbHelper.getReadableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // 查询数据
                cursor = dbHelper.getReadableDatabase().query("qubaapk", projection, selection, selectionArgs, null, null, sortOrder);
                // Ties the cursor to this URI so its observers are told when insert or delete
                // notify it.
                cursor.setNotificationUri(contentResolver, uri);
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // 添加一条记录
                long newApkId = dbHelper.getWritableDatabase().insert("qubaapk", "_id", values);
                result = ContentUris.withAppendedId(uri, newApkId);
                contentResolver.notifyChange(result, null);
                break;
        }
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int deleteCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // 删除数据
                deleteCount = dbHelper.getWritableDatabase().delete("qubaapk", selection, selectionArgs);
                // Observers are notified even when nothing was deleted.
                contentResolver.notifyChange(uri, null);
                break;
        }
        return deleteCount;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (StringUtils.isEqual(method, "method_open_x5_income_activty")) {
        }
        else if (StringUtils.isEqual(method, "method_update_read_float_position")) {
            // A missing key reads as -1; the pair is joined as x@y, e.g. 120 and 300 become
            // "120@300", and passed to l.a.
            int x = extras.getInt("x_pos", -1);
            int y = extras.getInt("y_pos", -1);
            l.a(QubaApplication.getContext(), "qu_ba", "read_float_postion", x+"@"+y);
        }
        else if (StringUtils.isEqual(method, "resume_pack_state")) {
        }
        else if (StringUtils.isEqual(method, "get_current_red_packet_left_time")) {
            Bundle bundle = new Bundle();
            // The remaining time reported is always 0.
            bundle.putLong("left_time", 0);
            return bundle;
        }
        // Unknown method names, and branches that return nothing, yield null.
        return null;
    }

    private static class ApkDatabaseHelper extends SQLiteOpenHelper {

        public ApkDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both text columns are NOT NULL, so an insert without packagename or time fails.
            db.execSQL("create table qubaapk("
                    + "_id integer primary key autoincrement,"
                    + "packagename text not null,"
                    + "time text not null"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
