/*
 * Stores department id-name pairs in one SQLite table and returns them as departmentModel lists.
 * Once open() supplies the writable database, insertRecord adds rows and getAllRecords returns
 * them behind a placeholder named by the caller. The two DISTINCT queries return unique id-name
 * pairs without that placeholder, and close() releases the helper. DatabaseHelper creates the
 * table on first open and rebuilds it empty when DATABASE_VERSION changes. The file name departDB
 * keeps this data apart from the databases of the other tables.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.departmentModel;

import java.util.ArrayList;

public class DepartmentDB {

private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "departDB";
	private static final String DATABASE_TABLE = "departtbl";
	private static final int DATABASE_VERSION = 1;
	
	private static final String COLUMN_DEPART_ID = "departID";
	private static final String DEPART_NAME = "departName";
	private static final String COLUMN_ID = "_id";
	
	/**
	 * The column order sets the indexes used by getAllRecords: _id 0, departID 1, departName 2.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+"(_id integer primary key autoincrement, "
			+COLUMN_DEPART_ID+" VARCHAR "
			+","+DEPART_NAME+" VARCHAR" 
			+" );";
	
	private final DatabaseHelper DBHelper;
	/**
	 * Set by open(). Every query and write dereferences it, so calling them before open() fails.
	 */
	private SQLiteDatabase db;
	
	public DepartmentDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public DepartmentDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Inserts the given records into the table.
	 */
	public void insertRecord(ArrayList<departmentModel> items) {
		// Each iteration overwrites both keys, so reusing the one ContentValues inserts exactly
		// the current item's values.
		ContentValues values = new ContentValues();
		for(departmentModel item : items){
			
			values.put(COLUMN_DEPART_ID, item.getDepartID());
			values.put(DEPART_NAME, item.getDepartName());
			db.insert(DATABASE_TABLE, null, values);
		}
		
	}

	public ArrayList<departmentModel> getAllRecords(String defaultItem) {
		ArrayList<departmentModel> items = new ArrayList<departmentModel>();
		String selectQuery = "SELECT  * FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The placeholder goes in before any row, so the result is never empty. With two stored
		// rows the list is [("0", defaultItem), row1, row2], and an empty table gives just the
		// placeholder.
		departmentModel addItem = new departmentModel();
		addItem.setDepartID("0");
		addItem.setDepartName(defaultItem);
		items.add(addItem);
		
		if (cursor.moveToFirst()) {
			do {
				departmentModel item = new departmentModel();
				item.setDepartID(cursor.getString(1));
				item.setDepartName(cursor.getString(2));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	//******************To Get Site List*********************************************
		public ArrayList<departmentModel> getSiteListRecords() {
			ArrayList<departmentModel> items = new ArrayList<departmentModel>();
			// Because the columns are named, the cursor indexes start at 0 here instead of
			// skipping _id. DISTINCT over both columns collapses repeated pairs: rows ("3","HR"),
			// ("3","HR"), ("4","IT") give two items.
			String selectQuery = "SELECT DISTINCT "+" "+COLUMN_DEPART_ID+", "+DEPART_NAME+" FROM " + DATABASE_TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					departmentModel item = new departmentModel();
					item.setDepartID(cursor.getString(0));
					item.setDepartName(cursor.getString(1));
					items.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			return items;
		}
	
		//******************To Get Type List*******************************************************
		public ArrayList<departmentModel> getTypeList() {
			ArrayList<departmentModel> items = new ArrayList<departmentModel>();
			// This is the same selection as getSiteListRecords. No placeholder is added, so an
			// empty table returns an empty list.
			String selectQuery = "SELECT DISTINCT "+COLUMN_DEPART_ID+", "+DEPART_NAME+" FROM " + DATABASE_TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					departmentModel item = new departmentModel();
					item.setDepartID(cursor.getString(0));
					item.setDepartName(cursor.getString(1));
					items.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			return items;
		}

	public void deleteAllRecords(){
		// Deleting the SQLITE_SEQUENCE entry restarts autoincrement numbering, so ids after this
		// clear begin at 1.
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
			// The drop has to come before onCreate because the create statement uses "if not
			// exists" and would otherwise keep the old table layout.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	
}
