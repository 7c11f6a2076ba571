/*
 * Caches HolidayList entries (a date, a reason and a from/to pair) in one SQLite table where every
 * column is NOT NULL. Callers open() to get the writable database, then insert, read back or clear
 * rows, and call close() when finished. DatabaseHelper builds the table on first use and drops and
 * rebuilds it whenever DATABASE_VERSION changes.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.HolidayList;

import java.util.ArrayList;

public class HolidayListDB {

	
private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "hl_db";
	private static final String DATABASE_TABLE = "holiday_list_tbl";
	/**
	 * Bumping this value discards all stored holidays on the next open().
	 */
	private static final int DATABASE_VERSION = 6;
	
	
	
	private static final String COLUMN_DATE = "hlDate";
	private static final String COLUMN_REASON = "hlReason";
	private static final String COLUMN_FY_FROM = "fyFrom";
	private static final String COLUMN_FY_TO = "fyTo";
	private static final String COLUMN_ID = "_id";
	
	/**
	 * Every column rejects null, so an item with any null field is not stored.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+"(_id integer primary key autoincrement, "
			+COLUMN_DATE+" VARCHAR not Null"
			+","+COLUMN_REASON+" VARCHAR not Null"
			+","+COLUMN_FY_FROM+" VARCHAR not Null"
			+","+COLUMN_FY_TO+" VARCHAR not null"
			+");";
	
	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	
	public HolidayListDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public HolidayListDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Inserts the given records into the table.
	 */
	public void insertRecord(ArrayList<HolidayList> items) {
		// When a constraint fails, db.insert returns -1 instead of throwing, so that item is left
		// out and the loop continues with the rest.
		ContentValues values = new ContentValues();
		for(HolidayList item : items){
			values.put(COLUMN_DATE, item.getDate());
			values.put(COLUMN_REASON, item.getReason());
			values.put(COLUMN_FY_FROM, item.getFyFrom());
			values.put(COLUMN_FY_TO, item.getFyTo());
			db.insert(DATABASE_TABLE, null, values);
		}
		
	}

	public ArrayList<HolidayList> getAllRecords() {
		ArrayList<HolidayList> items = new ArrayList<HolidayList>();
		String selectQuery = "SELECT  * FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Columns are read by position, 1 to 4, matching the order in DATABASE_CREATE; _id at
		// index 0 is ignored.
		if (cursor.moveToFirst()) {
			do {
				HolidayList item = new HolidayList();
				item.setDate(cursor.getString(1));
				item.setReason(cursor.getString(2));
				item.setFyFrom(cursor.getString(3));
				item.setFyTo(cursor.getString(4));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	public void deleteAllRecords(){
		// Clears the autoincrement counter for this table so ids restart at 1 after the rows below
		// are removed.
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{DATABASE_TABLE});
		db.delete(DATABASE_TABLE, null, null);
	}
	
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Because the drop comes first, the "if not exists" create builds a fresh table with
			// the current column layout.
			onCreate(db);
		}
	}


	
}
