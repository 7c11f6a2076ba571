/*
 * Caches per-date approved and pending counts in a private SQLite table and returns them as
 * TeamCalendar objects. The caller runs open() to set db, then insertRecord, getAllRecords or
 * deleteAllRecords, then close(). The nested helper creates the table on a new file and drops and
 * rebuilds it when DATABASE_VERSION rises.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.TeamCalendar;

import java.util.ArrayList;

public class TeamCalendarDB {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "cal_db";
	private static final String DATABASE_TABLE = "team_calendar_tbl";
	/**
	 * Any increase drops the cached rows through onUpgrade on the next open.
	 */
	private static final int DATABASE_VERSION = 8;

	/**
	 * Cursor index 0 is _id; cal_date, approved_count and pending_count follow at 1, 2 and 3, the
	 * indices getAllRecords reads.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_DATE = "cal_date";
	private static final String COLUMN_APPROVED_COUNT = "approved_count";
	private static final String COLUMN_PENDING_COUNT = "pending_count";

	/*********************************************************************************************
	 * ***************************preparing Database Create statement************************************ **
	 ****************************************************************************************/
	private static final String DATABASE_CREATE =
			"create table if not exists " +
					DATABASE_TABLE +
					"(" + COLUMN_ID + " integer primary key autoincrement, " +
					COLUMN_DATE + " VARCHAR" +
					"," + COLUMN_APPROVED_COUNT + " VARCHAR" +
					"," + COLUMN_PENDING_COUNT + " VARCHAR" +
					");";

	private final DatabaseHelper DBHelper;
	/**
	 * Set by open(); the data methods throw NullPointerException if open() was not called first.
	 */
	private SQLiteDatabase db;

	/********************************************************************************************************************************************************
	 * constructor helper class Database
	 ********************************************************************************************************************************************************
	 */

	public TeamCalendarDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {
		/*******************************************************************************************************************************************************
		 * constructor helper class for creating database
		 *******************************************************************************************************************************************************
		 */
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			/*
			 * try catch statement to catch the exception
			 */
			try {
				// Runs only for a new file; an SQLException is printed and swallowed, so open()
				// returns without the table.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// Drop then recreate: there is no migration, and every old row is lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/***********************************************************************************************************************************************
	 * method to open the database
	 ***********************************************************************************************************************************************
	 */
	public TeamCalendarDB open() throws SQLException {
		// Creates or upgrades the file on first call and may throw; returns this so open() can be
		// chained after the constructor.
		db = DBHelper.getWritableDatabase();
		return this;
	}


	/********************************************************************************************************************************************************
	 * * method to close the database *
	 ********************************************************************************************************************************************************
	 */
	public void close() {
		DBHelper.close();
	}

	public void insertRecord(ArrayList<TeamCalendar> records) {

		// The same ContentValues is reused; all three keys are put on every pass, so each row's
		// values fully replace the previous row's.
		ContentValues cv = new ContentValues();
		for (TeamCalendar row : records) {
			cv.put(COLUMN_DATE, row.getDate());
			cv.put(COLUMN_APPROVED_COUNT, row.getApproved_count());
			cv.put(COLUMN_PENDING_COUNT, row.getPending_count());
			// insert returns -1 rather than throwing on failure, so a bad row is skipped and the
			// loop continues; the returned id is not used.
			db.insert(DATABASE_TABLE, null, cv );
		}
	}

	public ArrayList<TeamCalendar> getAllRecords() {
		ArrayList<TeamCalendar> records = new ArrayList<TeamCalendar>();

		String query = "SELECT  * FROM " + DATABASE_TABLE;
		// SELECT * lists columns in table order, matching the fixed indices; with no rows
		// moveToFirst is false and the list stays empty.
		Cursor cursor = db.rawQuery(query, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				TeamCalendar record = new TeamCalendar();
				record.setDate(cursor.getString(1));
				record.setApproved_count(cursor.getString(2));
				record.setPending_count(cursor.getString(3));
				records.add(record);
			} while (cursor.moveToNext());
		}
		// Closed on both paths, whether rows were read or not.
		cursor.close();
		return records; // return list of records
	}

	public void deleteAllRecords()
	{
		// Clearing this table's sqlite_sequence entry resets AUTOINCREMENT so the next insert gets
		// _id 1; the following call then removes every row.
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{DATABASE_TABLE});
		db.delete(DATABASE_TABLE,null,null);
	}

}
