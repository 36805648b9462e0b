/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.database.sqlite.SQLiteDatabase;

/** The upload side's event database, with its trigger_uris table. */
public class StorageHelper extends UploadComponent {
    private SQLiteDatabase database;

    public StorageHelper(UploadController controller) {
        super(controller);
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)");
        }
        return database;
    }

    /** Ends any open transaction so that pending writes reach the database. */
    public void flush() {
        SQLiteDatabase db = getDatabase();
        while (db.inTransaction()) {
            db.endTransaction();
        }
    }

    public boolean hasTriggerUris() {
        return android.database.DatabaseUtils.queryNumEntries(getDatabase(), "trigger_uris") > 0;
    }
}
