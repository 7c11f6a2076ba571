/*
 * Caches leave requests in a private SQLite table and turns rows back into ViewRequest objects.
 * Each request holds its dates, type, day count, status and reason, each reviewer's name, date and
 * remark, and the applicant's details. After open() sets db, insertRecord writes a list,
 * getAllRecords rebuilds every column of every row, getSingleRecords returns the rows for one
 * leaveID with fewer fields, and deleteAllRecords empties the table and resets its id counter.
 * Reads go by column position, so DATABASE_CREATE's column order and the indices in both read
 * methods must change together. The nested helper drops and rebuilds the table when
 * DATABASE_VERSION rises.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;

public class ViewRequestDB {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "vr_db";
	private static final String DATABASE_TABLE = "view_request_tbl";
	/**
	 * A higher value makes onUpgrade drop every cached request on the next open, so any schema
	 * change here needs a bump and leaves an empty table.
	 */
	private static final int DATABASE_VERSION = 29;

	/**
	 * _id is index 0; the 27 columns after it take indices 1 to 27 in DATABASE_CREATE order, e.g.
	 * userName at 13 and HODApprovedOn at 27.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_FROM_DATE = "fromDate";
	private static final String COLUMN_TO_DATE = "toDate";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_TOTAL_DAYS = "days";
	private static final String COLUMN_STATUS = "statusItem";
	private static final String COLUMN_STATUS_CODE = "statusCode";
	private static final String COLUMN_LEAVE_ID="leaveID";
	private static final String COLUMN_REASON = "reason";
	/**
	 * Some column strings differ from their constant names: CONFIRMER is under
	 * COLUMN_CONFIRMED_BY, and APPROVER under COLUMN_APPROVED_BY. Always refer to columns
	 * through the constants.
	 */
	private static final String COLUMN_CONFIRMED_BY = "CONFIRMER";
	private static final String COLUMN_CONFIRMEd_ON = "ConfirmedOn";
	private static final String COLUMN_APPROVED_BY = "APPROVER";
	private static final String COLUMN_APPROVED_ON = "ApprovedOn";
	private static final String COLUMN_USER_NAME = "userName";
	private static final String COLUMN_ACCESS_GRANTED = "access_granted";
	private static final String COLUMN_USERID = "user_id";
	private static final String COLUMN_CONFIRMER_REMARK="confirmer_remark";
	private static final String COLUMN_APPROVER_REMARK="approver_remark";
	private static final String COLUMN_HR_REMARK="hr_remark";
	private static final String COLUMN_HOD_REMARK="hod_remark";
	private static final String COLUMN_USER_DESIGNATION="userDeg";
	private static final String COLUMN_IS_HALFDAY="is_halfday";
	private static final String COLUMN_APPLIED_ON="appliedOn";
	private static final String COLUMN_HRMANAGER_BY = "HRMANAGER";
	private static final String COLUMN_HR_APPROVED_ON = "HRApprovedOn";
	private static final String COLUMN_HOD_BY = "HOD";
	private static final String COLUMN_DEPARTMENT="departmentName";
	private static final String COLUMN_HOD_APPROVED_ON = "HODApprovedOn";


	/*********************************************************************************************
	 * ***************************preparing Database Create statement************************************ **
	 ****************************************************************************************/
	private static final String DATABASE_CREATE =
			"create table if not exists " +
					DATABASE_TABLE +
					"(" + COLUMN_ID + " integer primary key autoincrement, " +
					COLUMN_FROM_DATE + " VARCHAR " +
					"," + COLUMN_TO_DATE + " VARCHAR " +
					"," + COLUMN_TYPE +  " VARCHAR " +
					"," + COLUMN_TOTAL_DAYS + " VARCHAR " +
					"," + COLUMN_STATUS + " VARCHAR " +
					"," + COLUMN_STATUS_CODE + " VARCHAR " +
					","+ COLUMN_LEAVE_ID +" VARCHAR "+
					"," + COLUMN_REASON + " VARCHAR " +
					"," + COLUMN_CONFIRMED_BY + " VARCHAR " +
					"," + COLUMN_CONFIRMEd_ON + " VARCHAR " +
					"," + COLUMN_APPROVED_BY + " VARCHAR " +
					"," + COLUMN_APPROVED_ON +  " VARCHAR " +
					"," + COLUMN_USER_NAME + " VARCHAR " +
					"," + COLUMN_ACCESS_GRANTED + " VARCHAR " +
					"," + COLUMN_USERID + " VARCHAR " +
					"," + COLUMN_CONFIRMER_REMARK +  " VARCHAR " +
					"," + COLUMN_APPROVER_REMARK +  " VARCHAR " +
					"," + COLUMN_HR_REMARK +  " VARCHAR " +
					"," + COLUMN_HOD_REMARK +  " VARCHAR " +
					"," + COLUMN_USER_DESIGNATION +  " VARCHAR " +
					"," + COLUMN_IS_HALFDAY +  " VARCHAR " +
					"," + COLUMN_APPLIED_ON +  " VARCHAR " +
					"," + COLUMN_HRMANAGER_BY + " VARCHAR " +
					"," + COLUMN_HR_APPROVED_ON + " VARCHAR " +
					"," + COLUMN_HOD_BY + " VARCHAR " +
					"," + COLUMN_DEPARTMENT + " VARCHAR " +
					"," + COLUMN_HOD_APPROVED_ON + " VARCHAR " +
					");";

	private final DatabaseHelper DBHelper;
	/**
	 * Null until open(); every data method uses it directly.
	 */
	private SQLiteDatabase db;

	/********************************************************************************************************************************************************
	 * constructor helper class Database
	 ********************************************************************************************************************************************************
	 */

	public ViewRequestDB(Context ctx) {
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
				// Called only for a new file; a failing statement is printed and swallowed,
				// leaving open() to return without the table.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// No migration: the table and its rows are dropped, then rebuilt with the current
			// column list.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/***********************************************************************************************************************************************
	 * method to open the database
	 ***********************************************************************************************************************************************
	 */
	public ViewRequestDB open() throws SQLException {
		// Creates or upgrades the file on first call and may throw; returns this so it can follow
		// the constructor directly.
		db = DBHelper.getWritableDatabase();
		return this;
	}


	/********************************************************************************************************************************************************
	 * * method to close the database *
	 ********************************************************************************************************************************************************
	 */
	public void close() {
		// Closes the helper's database; db then holds a closed handle, so open() must run again
		// before further data calls.
		DBHelper.close();
	}

	public void insertRecord(ArrayList<ViewRequest> records) {

		// One ContentValues is shared by every row in the loop.
		ContentValues cv = new ContentValues();
		for (ViewRequest row : records) {
			// Clearing is needed because several columns are put only when non-null: without it,
			// if row A has a userName and row B has none, B would be stored with A's userName.
			cv.clear();
			// These puts run even when the getter returns null, which ContentValues passes on as
			// SQL NULL.
			cv.put(COLUMN_FROM_DATE, row.getFrom_date());
			cv.put(COLUMN_TO_DATE, row.getTo_Date());
			cv.put(COLUMN_TYPE,row.getLeaveType());
			cv.put(COLUMN_TOTAL_DAYS,row.getDays());
			cv.put(COLUMN_STATUS,row.getStatus());
			cv.put(COLUMN_STATUS_CODE, row.getStatusCode());
			cv.put(COLUMN_LEAVE_ID, row.getLeaveID());
			cv.put(COLUMN_REASON, row.getReason());
			cv.put(COLUMN_CONFIRMED_BY, row.getCONFIRMER());
			cv.put(COLUMN_CONFIRMEd_ON, row.getConfirmedOn());
			cv.put(COLUMN_APPROVED_BY, row.getAPPROVER());
			cv.put(COLUMN_APPROVED_ON, row.getApprovedOn());
			cv.put(COLUMN_HRMANAGER_BY, row.getHRMANAGER());
			cv.put(COLUMN_HR_APPROVED_ON, row.getHRApprovedOn());
			cv.put(COLUMN_HOD_BY, row.getHOD());
			cv.put(COLUMN_HOD_APPROVED_ON, row.getHODApprovedOn());

			// A skipped key is left out of the insert, so the column gets NULL just as a null put
			// would.
			if(row.getUserName()!=null)
			{
				cv.put(COLUMN_USER_NAME, row.getUserName());
			}
			if(row.getAccess_granted()!=null){
				cv.put(COLUMN_ACCESS_GRANTED, row.getAccess_granted());
			}
			if(row.getConfirmerComment()!=null){

				cv.put(COLUMN_CONFIRMER_REMARK, row.getConfirmerComment());
			}
			if(row.getAproverComment()!=null){
				cv.put(COLUMN_APPROVER_REMARK, row.getAproverComment());
			}

			if(row.getHrComment()!=null){
				cv.put(COLUMN_HR_REMARK, row.getHrComment());
			}

			if(row.getHodComment()!=null){
				cv.put(COLUMN_HOD_REMARK, row.getHodComment());
			}
			if(row.getDepartName()!=null){
				cv.put(COLUMN_DEPARTMENT, row.getDepartName());
			}

			if(row.getUserId()!=null){
				cv.put(COLUMN_USERID, row.getUserId());
			}
			cv.put(COLUMN_APPLIED_ON, row.getApplideOn());

			if(row.getUserDesg()!=null){
				cv.put(COLUMN_USER_DESIGNATION, row.getUserDesg());
			}

			if(row.getIsHalfDay()!=null){
				cv.put(COLUMN_IS_HALFDAY, row.getIsHalfDay());
			}
			// insert catches SQL errors and returns -1, so a failing row is skipped and the loop
			// goes on; there is no transaction around the batch.
			db.insert(DATABASE_TABLE, null, cv );
		}
	}

	public ArrayList<ViewRequest> getAllRecords() {
		ArrayList<ViewRequest> records = new ArrayList<ViewRequest>();

		String query = "SELECT  * FROM " + DATABASE_TABLE;
		// SELECT * returns all 28 columns in table order, which the indices below follow; an empty
		// table gives an empty list.
		Cursor cursor = db.rawQuery(query, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ViewRequest record = new ViewRequest();
				// Index 1 is fromDate because index 0, _id, is not copied into the record.
				record.setFrom_date(cursor.getString(1));
				record.setTo_Date(cursor.getString(2));
				record.setLeaveType(cursor.getString(3));
				record.setDays(cursor.getString(4));
				record.setStatus(cursor.getString(5));
				record.setStatusCode(cursor.getString(6));
				record.setLeaveID(cursor.getString(7));
				record.setReason(cursor.getString(8));
				record.setCONFIRMER(cursor.getString(9));
				record.setConfirmedOn(cursor.getString(10));
				record.setAPPROVER(cursor.getString(11));
				record.setApprovedOn(cursor.getString(12));
				// getString returns null for an SQL NULL; the guard then skips the setter, so the
				// record keeps the value it was built with instead of being given null.
				if(cursor.getString(13)!=null){
					record.setUserName(cursor.getString(13));
				}
				if(cursor.getString(14)!=null){
					record.setAccess_granted(cursor.getString(14));
				}
				if(cursor.getString(15)!=null){
					record.setUserId(cursor.getString(15));
				}
				if(cursor.getString(16)!=null){
					record.setConfirmerComment(cursor.getString(16));
				}
				if(cursor.getString(17)!=null){
					record.setAproverComment(cursor.getString(17));
				}
				if(cursor.getString(18)!=null){
					record.setHrComment(cursor.getString(18));
				}
				if(cursor.getString(19)!=null){
					record.setHodComment(cursor.getString(19));
				}
				if(cursor.getString(20)!=null){
				record.setUserDesg(cursor.getString(20));
				}
				if(cursor.getString(21)!=null){
					record.setIsHalfDay(cursor.getString(21));
				}
				// From index 22 on the values are set without a null check, so a NULL column
				// becomes a null field.
				record.setApplideOn(cursor.getString(22));
				record.setHRMANAGER(cursor.getString(23));
				record.setHRApprovedOn(cursor.getString(24));
				record.setHOD(cursor.getString(25));
				record.setDepartName(cursor.getString(26));
				record.setHODApprovedOn(cursor.getString(27));

				records.add(record);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return records; // return list of records
	}

	/**
	 * Returns every row whose leaveID equals leaveId, reading only some columns; statusCode,
	 * confirmer and approver names and dates, HR manager and HOD names and dates, department and
	 * designation stay unset.
	 */
	public ArrayList<ViewRequest> getSingleRecords(String leaveId) {
		ArrayList<ViewRequest> records = new ArrayList<ViewRequest>();
		// a null id can never match a row
		if (leaveId == null) {
			// Returning here also keeps a null out of the selection arguments, which SQLite
			// binding rejects with IllegalArgumentException.
			return records;
		}
		// The id is bound to the ? placeholder rather than joined into the SQL. DISTINCT is
		// requested, but _id is in the projection and unique, so no rows merge: two stored rows
		// with the same leaveID both come back.
		Cursor cursor = db.query(true, DATABASE_TABLE, new String[]{COLUMN_ID, COLUMN_FROM_DATE,
						COLUMN_TO_DATE, COLUMN_TYPE, COLUMN_TOTAL_DAYS, COLUMN_STATUS, COLUMN_LEAVE_ID, COLUMN_REASON,
						COLUMN_USER_NAME, COLUMN_ACCESS_GRANTED, COLUMN_USERID, COLUMN_CONFIRMER_REMARK,
						COLUMN_APPROVER_REMARK, COLUMN_HR_REMARK, COLUMN_HOD_REMARK, COLUMN_IS_HALFDAY, COLUMN_APPLIED_ON},
				COLUMN_LEAVE_ID + "=?", new String[]{leaveId}, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				ViewRequest record = new ViewRequest();
				// Indices here count positions in the projection, not the table: index 6 is
				// leaveID here, whereas in getAllRecords it is statusCode.
				record.setFrom_date(cursor.getString(1));
				record.setTo_Date(cursor.getString(2));
				record.setLeaveType(cursor.getString(3));
				record.setDays(cursor.getString(4));
				record.setStatus(cursor.getString(5));
				record.setLeaveID(cursor.getString(6));
				record.setReason(cursor.getString(7));
				if(cursor.getString(8)!=null){
					record.setUserName(cursor.getString(8));
				}
				if(cursor.getString(9)!=null){
					record.setAccess_granted(cursor.getString(9));
				}
				if(cursor.getString(10)!=null){
					record.setUserId(cursor.getString(10));
				}
				if(cursor.getString(11)!=null){
					record.setConfirmerComment(cursor.getString(11));
				}
				if(cursor.getString(12)!=null){
					record.setAproverComment(cursor.getString(12));
				}
				if(cursor.getString(13)!=null){
					record.setHrComment(cursor.getString(13));
				}
				if(cursor.getString(14)!=null){
					record.setHodComment(cursor.getString(14));
				}
				if(cursor.getString(15)!=null){
					record.setIsHalfDay(cursor.getString(15));
				}
				// Index 16 is appliedOn, the last of the 17 projected columns (0 to 16).
				record.setApplideOn(cursor.getString(16));
				records.add(record);
			} while (cursor.moveToNext());
		}

		// Closed after reading, also when no row matched.
		cursor.close();
		return records;
	}

	public void deleteAllRecords()
	{
		// Deleting this table's sqlite_sequence row restarts AUTOINCREMENT, so the next insert
		// gets _id 1 instead of one past the old highest.
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{DATABASE_TABLE});
		// A null where clause removes every request row.
		db.delete(DATABASE_TABLE,null,null);
	}
}
