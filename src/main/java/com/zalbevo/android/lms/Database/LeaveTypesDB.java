/*
 * Holds leave types as id-name pairs in one SQLite table and returns them as LeaveType lists.
 * After open() sets the writable database, insertRecord stores pairs and getAllRecords returns
 * every row after a placeholder entry. getSiteListRecords and getTypeList return distinct pairs
 * with no placeholder. DatabaseHelper creates the table the first time and drops and recreates it,
 * empty, when DATABASE_VERSION changes.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.LeaveType;

import java.util.ArrayList;

public class LeaveTypesDB {

	private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "typedb";
	private static final String DATABASE_TABLE = "typetbl";
	private static final int DATABASE_VERSION = 1;
	
	
	
	private static final String COLUMN_TYPE_ID = "typeId";
	private static final String COLUMN_TYPE_NAME = "typeName";
	private static final String COLUMN_ID = "_id";
	
	/**
	 * Both columns are NOT NULL, so db.insert rejects an item whose id or name is null. It returns
	 * -1 instead of throwing, and the insert loop moves on to the next item.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+"(_id integer primary key autoincrement, "
			+COLUMN_TYPE_ID+" VARCHAR not Null"
			+","+COLUMN_TYPE_NAME+" VARCHAR not null"
			+");";
	
	
	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	

	public LeaveTypesDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public LeaveTypesDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}
	
	/**
	 * Inserts the given records into the table.
	 */
	public void insertRecord(ArrayList<LeaveType> items) {
		ContentValues values = new ContentValues();
		for(LeaveType item : items){
			// Each item's id and name overwrite the previous ones in the shared ContentValues
			// before its insert.
			values.put(COLUMN_TYPE_ID, item.getTyeId());
			values.put(COLUMN_TYPE_NAME, item.getLeaveType());
			db.insert(DATABASE_TABLE, null, values);
		}
		
	}

	public ArrayList<LeaveType> getAllRecords(String defaultItem) {
		ArrayList<LeaveType> items = new ArrayList<LeaveType>();
		String selectQuery = "SELECT  * FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The placeholder is added first, with id "0", so the list always has rows+1 entries:
		// three stored types give four items, and an empty table gives one.
		LeaveType addItem = new LeaveType();
		addItem.setTyeId("0");
		addItem.setLeaveType(defaultItem);
		items.add(addItem);
		
		if (cursor.moveToFirst()) {
			do {
				LeaveType item = new LeaveType();
				// Indexes 1 and 2 skip _id and follow the order of DATABASE_CREATE.
				item.setTyeId(cursor.getString(1));
				item.setLeaveType(cursor.getString(2));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	//******************To Get Site List*********************************************
	public ArrayList<LeaveType> getSiteListRecords() {
		ArrayList<LeaveType> items = new ArrayList<LeaveType>();
		// typeId is written literally here, so renaming COLUMN_TYPE_ID also means changing this
		// string. DISTINCT over both columns merges repeated pairs, and naming the columns puts
		// them at cursor indexes 0 and 1.
		String selectQuery = "SELECT DISTINCT "+" typeId, "+COLUMN_TYPE_NAME+" FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				LeaveType item = new LeaveType();
				item.setTyeId(cursor.getString(0));
				item.setLeaveType(cursor.getString(1));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}

	//******************To Get Type List*******************************************************
	public ArrayList<LeaveType> getTypeList() {
		ArrayList<LeaveType> items = new ArrayList<LeaveType>();
		// Both column names here are literals that match the constants. An empty table returns an
		// empty list, since no placeholder is added.
		String selectQuery = "SELECT DISTINCT typeId, typeName FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				LeaveType item = new LeaveType();
				item.setTyeId(cursor.getString(0));
				item.setLeaveType(cursor.getString(1));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	public void deleteAllRecords(){
		// Removing the SQLITE_SEQUENCE row resets autoincrement, so the next insert gets _id 1.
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
			onCreate(db);
		}
	}
}
