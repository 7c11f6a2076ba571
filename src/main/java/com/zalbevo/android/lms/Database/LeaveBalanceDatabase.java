/*
 * Stores LeaveBalance records as text in one SQLite table: a from/to pair, the opening, added,
 * used and closing balances, and a type name. open() must run first to set the writable database
 * that insertRecord, getAllRecords and deleteAllRecords use, and close() releases it.
 * DatabaseHelper creates the table on first open and, when DATABASE_VERSION changes, drops it and
 * creates it again empty.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.LeaveBalance;

import java.util.ArrayList;

public class LeaveBalanceDatabase {
	
	private static final String TAG = "DBAdapter";
	
	private static final String DATABASE_NAME = "LeaveBalancedb";
	private static final String DATABASE_TABLE = "LeaveBalancetbl";
	private static final int DATABASE_VERSION = 5;
	
	
	
	private static final String COLUMN_FY_FROM = "fyFrom";
	private static final String COLUMN_FY_TO = "fyTo";
	private static final String COLUMN_OPENING_BAL = "openingBal";
	private static final String COLUMN_ADD_BAL = "addBal";
	private static final String COLUMN_USED = "usedBal";
	private static final String COLUMN_CLOSING_BAL = "closingBal";
	private static final String COLUMN_LEAVE_NAME = "leaveName";
	private static final String COLUMN_ID = "_id";
	
	/**
	 * leaveName is declared without a type, which SQLite accepts, storing each value as given. The
	 * declared order fixes the indexes in getAllRecords: fyFrom 1 through leaveName 7.
	 */
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+"(_id integer primary key autoincrement, "
			+COLUMN_FY_FROM+" VARCHAR  "
			+","+COLUMN_FY_TO+" VARCHAR "
			+","+COLUMN_OPENING_BAL+" VARCHAR "
			+","+COLUMN_ADD_BAL+" VARCHAR "
			+","+COLUMN_USED+" VARCHAR "
			+","+COLUMN_CLOSING_BAL+" VARCHAR "
			+","+COLUMN_LEAVE_NAME
			+");";
	
	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	

	public LeaveBalanceDatabase(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	/**
	 * Returns this so a caller can chain open() onto the constructor.
	 */
	public LeaveBalanceDatabase open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Inserts the given records into the table.
	 */
	public void insertRecord(ArrayList<LeaveBalance> items) {
		// The item's type is written to the leaveName column and read back through setType, so
		// insertRecord and getAllRecords must change together. Reusing one ContentValues works
		// because every key is overwritten for each item.
		ContentValues values = new ContentValues();
		for(LeaveBalance item : items){
			values.put(COLUMN_FY_FROM, item.getFy_from());
			values.put(COLUMN_FY_TO, item.getFy_to());
			values.put(COLUMN_OPENING_BAL, item.getOpeningBal());
			values.put(COLUMN_ADD_BAL, item.getAddBal());
			values.put(COLUMN_USED, item.getUsed());
			values.put(COLUMN_CLOSING_BAL, item.getClosingBal());
			values.put(COLUMN_LEAVE_NAME, item.getType());
			db.insert(DATABASE_TABLE, null, values);
		}
		
	}

	public ArrayList<LeaveBalance> getAllRecords() {
		ArrayList<LeaveBalance> items = new ArrayList<LeaveBalance>();
		String selectQuery = "SELECT  * FROM " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		// An empty table leaves moveToFirst false, and the method returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				LeaveBalance item = new LeaveBalance();
				item.setFy_from(cursor.getString(1));
				item.setFy_to(cursor.getString(2));
				item.setOpeningBal(cursor.getString(3));
				item.setAddBal(cursor.getString(4));
				item.setUsed(cursor.getString(5));
				item.setClosingBal(cursor.getString(6));
				item.setType(cursor.getString(7));
				items.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return items;
	}
	
	public void deleteAllRecords(){
		// Dropping the sequence entry restarts _id numbering at 1 for the next insert.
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
			// The drop is needed before onCreate because "create table if not exists" would
			// otherwise leave the old layout in place.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

}
