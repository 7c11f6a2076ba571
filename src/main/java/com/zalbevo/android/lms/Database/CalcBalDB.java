/*
 * Keeps a list of calcBalItems in a single SQLite table, with each field stored as text in its own
 * column. A caller builds the object, calls open() to get the writable database, then uses
 * insertRecord, getAllRecords and deleteAllRecords, and finally close(). The nested DatabaseHelper
 * creates the table on first open and recreates it, empty, whenever DATABASE_VERSION rises.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.calcBalItems;

import java.util.ArrayList;

public class CalcBalDB {

private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "CalcBalDb";
	private static final String DATABASE_TABLE = "CalcBalTbl";
	/**
	 * Raising this number makes the next open() run onUpgrade, which drops every stored row.
	 */
	private static final int DATABASE_VERSION = 3;
	
	
	
	private static final String COLUMN_LEAVE_TYPE = "l_type";
	private static final String COLUMN_OPENING_BAL = "openingBal";
	private static final String COLUMN_ADD_BAL = "addBal";
	private static final String COLUMN_USED = "usedBal";
	private static final String COLUMN_CLOSING_BAL = "closingBal";
	private static final String COLUMN_ID = "_id";
	
	/**
	 * Column order here fixes the cursor indexes that getAllRecords reads: _id is 0, and l_type 1
	 * through closingBal 5.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+"(_id integer primary key autoincrement, "
			+COLUMN_LEAVE_TYPE+" VARCHAR  "
			+","+COLUMN_OPENING_BAL+" VARCHAR "
			+","+COLUMN_ADD_BAL+" VARCHAR "
			+","+COLUMN_USED+" VARCHAR "
			+","+COLUMN_CLOSING_BAL+" VARCHAR "
			+"  );";
	
	private final DatabaseHelper DBHelper;
	/**
	 * Null until open() is called, so every data method requires open() first; after close() call
	 * open() again before using them.
	 */
	private SQLiteDatabase db;
	

	public CalcBalDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public CalcBalDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Inserts the given records into the table.
	 */
	public void insertRecord(ArrayList<calcBalItems> items) {
		// One ContentValues serves every row, because each put replaces the previous item's value
		// under the same key before the next insert. An empty list inserts nothing.
		ContentValues values = new ContentValues();
		for(calcBalItems item : items){
			values.put(COLUMN_LEAVE_TYPE, item.getL_type());
			values.put(COLUMN_OPENING_BAL, item.getOb());
			values.put(COLUMN_ADD_BAL, item.getAdd());
			values.put(COLUMN_USED, item.getUsed());
			values.put(COLUMN_CLOSING_BAL, item.getCb());
			
			db.insert(DATABASE_TABLE, null, values);
		}
		
	}

	public ArrayList<calcBalItems> getAllRecords() {
		ArrayList<calcBalItems> items = new ArrayList<calcBalItems>();
		String selectQuery = "SELECT  * FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Index 0 (_id) is skipped. An empty table yields an empty list because moveToFirst
		// returns false.
		if (cursor.moveToFirst()) {
			do {
				calcBalItems item = new calcBalItems();
				item.setL_type(cursor.getString(1));
				item.setOb(cursor.getString(2));
				item.setAdd(cursor.getString(3));
				item.setUsed(cursor.getString(4));
				item.setCb(cursor.getString(5));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	public void deleteAllRecords(){
		// Removing this table's entry from SQLITE_SEQUENCE resets the autoincrement counter, so
		// after the delete below the next insert gets _id 1 again.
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
				// A failure is only printed, so getWritableDatabase still returns, and the missing
				// table shows up only in later queries.
				e.printStackTrace();
			}	
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

}
