/*
 * Exposes one SQLite table of conversations through the ContentProvider interface, where onCreate
 * only builds the open helper and the database file is opened on the first query or write. Every
 * URI reaches the same table, so the uri argument only decides which observers hear of a change.
 * Each insert, delete and update notifies the resolver, even when no row changed.
 */
package app.init;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** Content provider over the SQLite table of conversations ({@link ChatsTable}). */
public final class ChatsProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade: raising the version would run no migration and leave
        // the existing schema as it is.
        helper = new SQLiteOpenHelper(getContext(), "chats.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + ChatsTable.NAME + " (" + ChatsTable.CHATID + " TEXT PRIMARY KEY, "
                        + ChatsTable.CONVID + " TEXT, " + ChatsTable.VISITORID + " TEXT, " + ChatsTable.RCHATID + " TEXT, "
                        + ChatsTable.STATUS + " INTEGER, " + ChatsTable.QUESTION + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(ChatsTable.NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE removes any row with the same CHATID primary key before inserting, so
        // an insert also updates; the URI passed in is returned, not a row URI.
        helper.getWritableDatabase().insertWithOnConflict(ChatsTable.NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange(uri);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().delete(ChatsTable.NAME, selection, selectionArgs);
        notifyChange(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().update(ChatsTable.NAME, values, selection, selectionArgs);
        notifyChange(uri);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Skipped when the provider has no context yet.
     */
    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
