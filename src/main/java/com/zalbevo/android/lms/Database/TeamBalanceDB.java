/*
 * Caches per-user balance rows (credit, earned, balance, opening, added, used and closing amounts,
 * and department) in a private SQLite table and returns them as TeamBalance objects. A caller
 * builds the adapter and calls open() to fill db with a writable handle. It then uses
 * insertRecord, getAllRecords or deleteAllRecords, and ends with close(); every data method uses
 * db, so open() must come first. The nested helper builds the table on a new file and drops and
 * rebuilds it when DATABASE_VERSION is raised.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.TeamBalance;

import java.util.ArrayList;

public class TeamBalanceDB {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "TeamBalancetdb";
	private static final String DATABASE_TABLE = "TeamBalancetbl";
	/**
	 * Raising this makes the helper run onUpgrade on the next open, which discards the stored
	 * rows; a device at version 4 starts empty on its first open at 5.
	 */
	private static final int DATABASE_VERSION = 5;

	/**
	 * _id sits at cursor index 0 and getAllRecords skips it; the other columns take indices 1 to
	 * 11 in the order DATABASE_CREATE lists them.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_UID = "uId";
	private static final String COLUMN_UNAME = "uName";
	private static final String COLUMN_CREDIT = "credit";
	private static final String COLUMN_EARNED = "earned";
	private static final String COLUMN_BALANCE = "balance";
	/**
	 * From this column on DATABASE_CREATE gives no type, so SQLite stores these values as written
	 * instead of turning them into text as it does for the VARCHAR columns.
	 */
	private static final String COLUMN_U_CODE = "uCode";
	private static final String COLUMN_OPENING_BAL = "openingBal";
	private static final String COLUMN_ADD_BAL = "addBal";
	private static final String COLUMN_USED_BAL = "usedBal";
	private static final String COLUMN_CLOSING_BALANCE = "closingBal";
	private static final String COLUMN_DEPARTMENT = "department";


	/*********************************************************************************************
	 * ***************************preparing Database Create statement************************************ **
	 ****************************************************************************************/
	private static final String DATABASE_CREATE =
			"create table if not exists " +
					DATABASE_TABLE +
					"(" + COLUMN_ID + " integer primary key autoincrement, " +
					COLUMN_UID + " VARCHAR " +
					"," + COLUMN_UNAME + " VARCHAR " +
					"," + COLUMN_CREDIT + " VARCHAR " +
					"," + COLUMN_EARNED + " VARCHAR " +
					"," + COLUMN_BALANCE + " VARCHAR " +
					"," + COLUMN_U_CODE + " " +
					"," + COLUMN_OPENING_BAL + " " +
					"," + COLUMN_ADD_BAL + " " +
					"," + COLUMN_USED_BAL + " " +
					"," + COLUMN_CLOSING_BALANCE + " " +
					"," + COLUMN_DEPARTMENT +

					");";

	private final DatabaseHelper DBHelper;
	/**
	 * Null until open() runs, and still the closed handle after close().
	 */
	private SQLiteDatabase db;

	/********************************************************************************************************************************************************
	 * constructor helper class Database
	 ********************************************************************************************************************************************************
	 */

	public TeamBalanceDB(Context ctx) {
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
				// SQLiteOpenHelper calls this only for a new file; an SQLException is printed, not
				// rethrown, so open() still returns without the table.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// The table is dropped rather than migrated; IF EXISTS keeps the drop from failing
			// when no table was ever built.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/***********************************************************************************************************************************************
	 * method to open the database
	 ***********************************************************************************************************************************************
	 */
	public TeamBalanceDB open() throws SQLException {
		// Creates or upgrades the file on first call and throws if it cannot be opened; returning
		// this allows new TeamBalanceDB(ctx).open() in one expression.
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

	public void insertRecord(ArrayList<TeamBalance> records) {

		// One ContentValues serves every row; each pass puts all eleven columns, so every key is
		// overwritten and no value carries over from the previous row.
		ContentValues cv = new ContentValues();
		for (TeamBalance row : records) {
			cv.put(COLUMN_UID, row.getuId());
			cv.put(COLUMN_UNAME, row.getuName());
			cv.put(COLUMN_CREDIT,row.getCredit());
			cv.put(COLUMN_EARNED,row.getEarned());
			cv.put(COLUMN_BALANCE,row.getBalance());
			cv.put(COLUMN_U_CODE, row.getuCode());
			cv.put(COLUMN_OPENING_BAL, row.getOpeningBal());
			cv.put(COLUMN_ADD_BAL, row.getAddBal());
			cv.put(COLUMN_USED_BAL, row.getUsed());
			cv.put(COLUMN_CLOSING_BALANCE, row.getClosingBal());
			cv.put(COLUMN_DEPARTMENT, row.getDepartName());


			// Each row is its own insert with no transaction; insert returns -1 instead of
			// throwing on failure, so a bad row is skipped and the loop moves on.
			db.insert(DATABASE_TABLE, null, cv );
		}
	}

	public ArrayList<TeamBalance> getAllRecords() {
		ArrayList<TeamBalance> records = new ArrayList<TeamBalance>();

		String query = "SELECT  * FROM " + DATABASE_TABLE;
		// SELECT * yields columns in table order, which the fixed indices below rely on; an empty
		// table makes moveToFirst false and an empty list is returned.
		Cursor cursor = db.rawQuery(query, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				TeamBalance record = new TeamBalance();
				record.setuId(cursor.getString(1));
				record.setuName(cursor.getString(2));
				record.setCredit(cursor.getString(3));
				record.setEarned(cursor.getString(4));
				record.setBalance(cursor.getString(5));
				record.setuCode(cursor.getString(6));
				record.setOpeningBal(cursor.getString(7));
				record.setAddBal(cursor.getString(8));
				record.setUsed(cursor.getString(9));
				record.setClosingBal(cursor.getString(10));
				record.setDepartName(cursor.getString(11));


				records.add(record);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return records; // return list of records
	}

	public void deleteAllRecords()
	{
		// Removing this table's sqlite_sequence entry restarts AUTOINCREMENT, so the first insert
		// after a wipe gets _id 1 rather than one past the old maximum.
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{DATABASE_TABLE});
		db.delete(DATABASE_TABLE,null,null);
	}

}
