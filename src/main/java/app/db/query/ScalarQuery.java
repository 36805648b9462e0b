/*
 * Runs a bound single-column query on the DAO's database and returns the first column of the first
 * row as a boxed number. The kind field chooses the number type and the value returned when
 * nothing comes back. Every branch closes the cursor and releases the statement in a finally
 * block, so each instance runs once.
 */
package app.db.query;

import android.database.Cursor;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase_Impl;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class ScalarQuery implements Callable {
   public ScalarQuery(MessageDaoImpl database, RoomSQLiteQuery statement,
                      int kind) {
      this.kind = kind;
      this.database = database;
      this.statement = statement;
   }
   /**
    * 0 gives a Long or null, 1 and 2 give an Integer defaulting to 0, and any other value gives a
    * Long defaulting to 0L.
    */
   public final int kind;
   public final MessageDaoImpl database;
   public final RoomSQLiteQuery statement;

   @Override
   public final Object call() {
      Object result;
      switch (this.kind) {
         case 0: {
            MobilistenDatabase_Impl db = this.database.db;
            RoomSQLiteQuery query = this.statement;
            Cursor cursor = DBUtil.query(db, query, false);
            try {
               // Null is returned both for an empty result and for a row whose column 0 is SQL
               // NULL, as MAX over no matching rows produces.
               if (cursor.moveToFirst() && !cursor.isNull(0)) {
                  result = cursor.getLong(0);
               } else {
                  result = null;
               }
               return result;
            } finally {
               cursor.close();
               query.release();
            }
         }
         case 1: {
            MobilistenDatabase_Impl db = this.database.db;
            RoomSQLiteQuery query = this.statement;
            Cursor cursor = DBUtil.query(db, query, false);
            try {
               // There is no isNull check here, so the Integer is whatever getInt returns for the
               // column; an empty result yields 0.
               if (cursor.moveToFirst()) {
                  result = cursor.getInt(0);
               } else {
                  result = 0;
               }
               return result;
            } finally {
               cursor.close();
               query.release();
            }
         }
         case 2: {
            MobilistenDatabase_Impl db = this.database.db;
            RoomSQLiteQuery query = this.statement;
            Cursor cursor = DBUtil.query(db, query, false);
            try {
               if (cursor.moveToFirst()) {
                  result = cursor.getInt(0);
               } else {
                  result = 0;
               }
               return result;
            } finally {
               cursor.close();
               query.release();
            }
         }
         default: {
            MobilistenDatabase_Impl db = this.database.db;
            RoomSQLiteQuery query = this.statement;
            Cursor cursor = DBUtil.query(db, query, false);
            try {
               if (cursor.moveToFirst()) {
                  result = cursor.getLong(0);
               } else {
                  result = 0L;
               }
               return result;
            } finally {
               cursor.close();
               query.release();
            }
         }
      }
   }
}
