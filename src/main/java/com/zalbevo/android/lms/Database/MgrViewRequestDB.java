/*
 * Keeps a local SQLite copy of leave requests in one table whose columns all hold text, and
 * converts rows to and from ViewRequest objects. A caller builds the object and calls open(),
 * which stores the writable database in the db field. It then calls insertRecord, getAllRecords,
 * getSingleRecords, getSingleRecordsPerDate or deleteAllRecords, and finally close(). After SELECT
 * * the readers pick columns by position, so they depend on the column order written in
 * DATABASE_CREATE. DatabaseHelper creates the table on first use, and drops and recreates it when
 * DATABASE_VERSION rises above the stored version.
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

public class MgrViewRequestDB {
	/**
	 * Column names used by DATABASE_CREATE, insertRecord and getSingleRecords. The positional
	 * readers use them only in a WHERE clause.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_FROM_DATE = "fromDate";
	private static final String COLUMN_TO_DATE = "toDate";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_TOTAL_DAYS = "days";
	private static final String COLUMN_STATUS = "statusItem";
	private static final String COLUMN_STATUS_CODE = "statusCode";
	private static final String COLUMN_LEAVE_ID = "leaveID";
	private static final String COLUMN_REASON = "reason";
	private static final String COLUMN_CONFIRMEd_ON = "ConfirmedOn";
	private static final String COLUMN_APPROVED_ON = "ApprovedOn";
	private static final String COLUMN_USER_NAME = "userName";
	private static final String COLUMN_ACCESS_GRANTED = "access_granted";
	private static final String COLUMN_USERID = "user_id";
	private static final String COLUMN_CONFIRMED_BY = "CONFIRMER";
	private static final String COLUMN_APPROVED_BY = "APPROVER";
	private static final String COLUMN_HRMANAGER_BY = "HRMANAGER";
	private static final String COLUMN_HOD_BY = "HOD";
    private static final String COLUMN_CONFIRMER_REMARK = "confirmer_remark";  
    private static final String COLUMN_APPROVER_REMARK = "approver_remark";  
    private static final String COLUMN_HR_REMARK = "hr_remark";  
    private static final String COLUMN_HOD_REMARK = "hod_remark";  
    private static final String COLUMN_USER_DESIGNATION = "userDeg"; 
    private static final String COLUMN_IS_HALFDAY = "is_halfday";
    private static final String COLUMN_IS_COMPOFF = "is_compoff";
    private static final String COLUMN_APPLIED_ON = "appliedOn";
    private static final String COLUMN_DEPARTMENT = "departmentName"; 
    private static final String COLUMN_HR_APPROVED_ON = "HRApprovedOn";
    private static final String COLUMN_HOD_APPROVED_ON = "HODApprovedOn";

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "mgr_request_DB";
	private static final String DATABASE_TABLE = "mgr_request_tbl";
	/**
	 * Raising this value makes DatabaseHelper.onUpgrade drop the table and every cached row. The
	 * create statement uses "if not exists", so a column change reaches an existing database only
	 * through such a bump.
	 */
	private static final int DATABASE_VERSION = 31;

	
	 /**
	  * The order of this string, not the order of the constants above, fixes the indexes read
	  * after SELECT *. _id is 0, fromDate is 1, HRMANAGER is 24, departmentName is 27 and
	  * HODApprovedOn is 28. Inserting or moving a column shifts every later index in getAllRecords
	  * and getSingleRecordsPerDate.
	  */
	 private static final String DATABASE_CREATE =
             "create table if not exists "+DATABASE_TABLE+"(" +
             COLUMN_ID + " integer primary key autoincrement, "+
             COLUMN_FROM_DATE+
             " VARCHAR ," + COLUMN_TO_DATE+
             " VARCHAR ," + COLUMN_TYPE+
             " VARCHAR ," + COLUMN_TOTAL_DAYS+
             " VARCHAR ," + COLUMN_STATUS+
             " VARCHAR ," + COLUMN_STATUS_CODE+
             " VARCHAR ," + COLUMN_LEAVE_ID+
             " VARCHAR ," + COLUMN_REASON+
             " VARCHAR ," + COLUMN_CONFIRMED_BY+
             " VARCHAR ," + COLUMN_CONFIRMEd_ON+
             " VARCHAR ," + COLUMN_APPROVED_BY+
             " VARCHAR ," + COLUMN_APPROVED_ON+
             " VARCHAR ," + COLUMN_USER_NAME+
             " VARCHAR ," + COLUMN_ACCESS_GRANTED+
             " VARCHAR ," + COLUMN_USERID+
             " VARCHAR ," + COLUMN_CONFIRMER_REMARK+
             " VARCHAR ," + COLUMN_APPROVER_REMARK+
             " VARCHAR ," + COLUMN_HR_REMARK+
             " VARCHAR ," + COLUMN_HOD_REMARK+
             " VARCHAR ,"+COLUMN_USER_DESIGNATION+
             " VARCHAR ,"+COLUMN_IS_HALFDAY+
             " VARCHAR ,"+COLUMN_IS_COMPOFF+
             " VARCHAR ,"+COLUMN_APPLIED_ON+
             " VARCHAR ,"+COLUMN_HRMANAGER_BY+
             " VARCHAR ,"+COLUMN_HR_APPROVED_ON+" VARCHAR ,"+COLUMN_HOD_BY+
             " VARCHAR ,"+COLUMN_DEPARTMENT+
             " VARCHAR ,"+COLUMN_HOD_APPROVED_ON+
             " VARCHAR "+
             ");" ;
	/**
	 * db stays null until open() runs, so any insert, query or delete before that throws
	 * NullPointerException.
	 */
	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public MgrViewRequestDB(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	/**
	 * SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when its stored version
	 * is below DATABASE_VERSION.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failed create is only printed, so the missing table shows up later as failing
			// queries rather than a failing open().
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

			// The drop must come first because "create table if not exists" would otherwise keep
			// the old column layout. All cached requests are lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
	
	/**
	 * Returns this so construction and opening can be chained. getWritableDatabase throws if the
	 * file cannot be opened.
	 */
	public MgrViewRequestDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * db still refers to the closed database afterwards, so open() must run again before any
	 * further use.
	 */
	public void close() {
		DBHelper.close();
	}
	
	public void insertRecord(ArrayList<ViewRequest> list){
		ViewRequest viewRequest;
		// One ContentValues is reused for every element. clear() at the start of each pass stops
		// an optional column set for the previous request from carrying over to the next row.
		ContentValues initialValues = new ContentValues();
		// An empty list inserts nothing. Each element becomes its own row with a new _id, and
		// there is no transaction around the loop. A repeated leaveID adds another row instead of
		// replacing the old one.
		for(int i=0;i<list.size();i++){
			viewRequest=list.get(i);
			initialValues.clear();
			initialValues.put(COLUMN_FROM_DATE, viewRequest.getFrom_date());
			initialValues.put(COLUMN_TO_DATE, viewRequest.getTo_Date());
			initialValues.put(COLUMN_TYPE, viewRequest.getLeaveType());
			initialValues.put(COLUMN_TOTAL_DAYS, viewRequest.getDays());
			initialValues.put(COLUMN_STATUS, viewRequest.getStatus());
			initialValues.put(COLUMN_STATUS_CODE, viewRequest.getStatusCode());
			initialValues.put(COLUMN_LEAVE_ID, viewRequest.getLeaveID());
			initialValues.put(COLUMN_REASON, viewRequest.getReason());
			initialValues.put(COLUMN_CONFIRMED_BY, viewRequest.getCONFIRMER());
			initialValues.put(COLUMN_CONFIRMEd_ON, viewRequest.getConfirmedOn());
			initialValues.put(COLUMN_APPROVED_BY, viewRequest.getAPPROVER());
			initialValues.put(COLUMN_APPROVED_ON, viewRequest.getApprovedOn());
			initialValues.put(COLUMN_HRMANAGER_BY, viewRequest.getHRMANAGER());
			initialValues.put(COLUMN_HR_APPROVED_ON, viewRequest.getHRApprovedOn());
			initialValues.put(COLUMN_HOD_BY, viewRequest.getHOD());
			initialValues.put(COLUMN_HOD_APPROVED_ON, viewRequest.getHODApprovedOn());

			// A guarded column left out of the insert is stored as NULL, which is the same result
			// an unguarded put of null gives.
			if(viewRequest.getUserName()!=null)
				initialValues.put(COLUMN_USER_NAME, viewRequest.getUserName());
			if(viewRequest.getAccess_granted()!=null)
				initialValues.put(COLUMN_ACCESS_GRANTED, viewRequest.getAccess_granted());
			if(viewRequest.getConfirmerComment()!=null)
				initialValues.put(COLUMN_CONFIRMER_REMARK, viewRequest.getConfirmerComment());
			if(viewRequest.getAproverComment()!=null)
				initialValues.put(COLUMN_APPROVER_REMARK, viewRequest.getAproverComment());
			if(viewRequest.getHrComment()!=null)
				initialValues.put(COLUMN_HR_REMARK, viewRequest.getHrComment());
			if(viewRequest.getHodComment()!=null)
				initialValues.put(COLUMN_HOD_REMARK, viewRequest.getHodComment());
			if(viewRequest.getDepartName()!=null)
				initialValues.put(COLUMN_DEPARTMENT, viewRequest.getDepartName());
			if(viewRequest.getUserId()!=null)
				initialValues.put(COLUMN_USERID, viewRequest.getUserId());
			initialValues.put(COLUMN_APPLIED_ON, viewRequest.getApplideOn());
			if(viewRequest.getUserDesg()!=null)
				initialValues.put(COLUMN_USER_DESIGNATION, viewRequest.getUserDesg());
			if(viewRequest.getIsHalfDay()!=null)
				initialValues.put(COLUMN_IS_HALFDAY, viewRequest.getIsHalfDay());
			if(viewRequest.getCompOff()!=null)
				initialValues.put(COLUMN_IS_COMPOFF, viewRequest.getCompOff());
			// insert returns -1 on failure instead of throwing. The result is ignored, so a failed
			// row is skipped and the loop goes on.
			db.insert(DATABASE_TABLE, null, initialValues);
		}
	}
	
	/**
	 * Returns an empty list for an empty table. Each index follows DATABASE_CREATE's order: 13 is
	 * userName and 23 is appliedOn.
	 */
	public ArrayList<ViewRequest> getAllRecords() {
        ArrayList<ViewRequest> viewRequests=new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM " +DATABASE_TABLE, null);
        ViewRequest viewRequest=null;
		if (cursor.moveToFirst()) {
			do {
				viewRequest=new ViewRequest();
				viewRequest.setFrom_date(cursor.getString(1));
				viewRequest.setTo_Date(cursor.getString(2));
				viewRequest.setLeaveType(cursor.getString(3));
				viewRequest.setDays(cursor.getString(4));
				viewRequest.setStatus(cursor.getString(5));
				viewRequest.setStatusCode(cursor.getString(6));
				viewRequest.setLeaveID(cursor.getString(7));
				viewRequest.setReason(cursor.getString(8));
				viewRequest.setCONFIRMER(cursor.getString(9));
				viewRequest.setConfirmedOn(cursor.getString(10));
				viewRequest.setAPPROVER(cursor.getString(11));
				viewRequest.setApprovedOn(cursor.getString(12));
				// getString gives null for a NULL column. The guarded setters are then skipped and
				// keep whatever ViewRequest already held, while the unguarded setters store null.
				if(cursor.getString(13)!=null)
					viewRequest.setUserName(cursor.getString(13));
				if(cursor.getString(14)!=null)
					viewRequest.setAccess_granted(cursor.getString(14));
				if(cursor.getString(15)!=null)
					viewRequest.setUserId(cursor.getString(15));
				if(cursor.getString(16)!=null)
					viewRequest.setConfirmerComment(cursor.getString(16));
				if(cursor.getString(17)!=null)
					viewRequest.setAproverComment(cursor.getString(17));
				if(cursor.getString(18)!=null)
					viewRequest.setHrComment(cursor.getString(18));
				if(cursor.getString(19)!=null)
					viewRequest.setHodComment(cursor.getString(19));
				if(cursor.getString(20)!=null)
					viewRequest.setUserDesg(cursor.getString(20));
				if(cursor.getString(21)!=null)
					viewRequest.setIsHalfDay(cursor.getString(21));
				viewRequest.setCompOff(cursor.getString(22));
				viewRequest.setApplideOn(cursor.getString(23));
				viewRequest.setHRMANAGER(cursor.getString(24));
				viewRequest.setHRApprovedOn(cursor.getString(25));
				viewRequest.setHOD(cursor.getString(26));
				viewRequest.setDepartName(cursor.getString(27));
				viewRequest.setHODApprovedOn(cursor.getString(28));
				viewRequests.add(viewRequest);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return viewRequests;
	}
	
	/**
	 * Returns every row whose leaveID equals leaveId; there is more than one if insertRecord saw
	 * the same id twice. The projection has 18 columns, so its indexes differ from getAllRecords:
	 * leaveID is 6 and appliedOn is 17. Status code, confirmer, approver, their dates, HR, HOD,
	 * designation and department are not selected and stay unset on the returned objects.
	 */
	public ArrayList<ViewRequest> getSingleRecords(String leaveId) {
        ArrayList<ViewRequest> viewRequests=new ArrayList<>();
         // a null id matches no row, as "leaveID=null" did
         Cursor cursor =  db.query(true, DATABASE_TABLE, new String[] { COLUMN_ID,
				COLUMN_FROM_DATE, COLUMN_TO_DATE,COLUMN_TYPE,COLUMN_TOTAL_DAYS,COLUMN_STATUS
				,COLUMN_LEAVE_ID,COLUMN_REASON,COLUMN_USER_NAME,COLUMN_ACCESS_GRANTED,COLUMN_USERID,COLUMN_CONFIRMER_REMARK,
				COLUMN_APPROVER_REMARK,COLUMN_HR_REMARK,COLUMN_HOD_REMARK,COLUMN_IS_HALFDAY,COLUMN_IS_COMPOFF,COLUMN_APPLIED_ON},
				leaveId == null ? COLUMN_LEAVE_ID + "=null" : COLUMN_LEAVE_ID + "=?",
				leaveId == null ? null : new String[] { leaveId }, null, null, null, null);
		// The first query argument asks for DISTINCT, but the unique _id in the projection means
		// no two rows can merge.
		ViewRequest viewRequest=null;
		if (cursor.moveToFirst()) {
			do {
				viewRequest=new ViewRequest();
				viewRequest.setFrom_date(cursor.getString(1));
				viewRequest.setTo_Date(cursor.getString(2));
				viewRequest.setLeaveType(cursor.getString(3));
				viewRequest.setDays(cursor.getString(4));
				viewRequest.setStatus(cursor.getString(5));
				viewRequest.setLeaveID(cursor.getString(6));
				viewRequest.setReason(cursor.getString(7));
				if(cursor.getString(8)!=null)
					viewRequest.setUserName(cursor.getString(8));
				if(cursor.getString(9)!=null)
					viewRequest.setAccess_granted(cursor.getString(9));
				if(cursor.getString(10)!=null)
					viewRequest.setUserId(cursor.getString(10));
				if(cursor.getString(11)!=null)
					viewRequest.setConfirmerComment(cursor.getString(11));
				if(cursor.getString(12)!=null)
					viewRequest.setAproverComment(cursor.getString(12));
				if(cursor.getString(13)!=null)
					viewRequest.setHrComment(cursor.getString(13));
				if(cursor.getString(14)!=null)
					viewRequest.setHodComment(cursor.getString(14));
				if(cursor.getString(15)!=null)
					viewRequest.setIsHalfDay(cursor.getString(15));
				viewRequest.setCompOff(cursor.getString(16));
				viewRequest.setApplideOn(cursor.getString(17));
				viewRequests.add(viewRequest);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return viewRequests;
	}
	
	
	/**
	 * Selects requests whose range covers date, then filters them by month. Both bounds are
	 * compared as text, character by character, so the range test orders dates only when stored
	 * values and the argument use a format that sorts in date order. Rows with a NULL fromDate or
	 * toDate fail the SQL test and never reach the month check.
	 */
	public ArrayList<ViewRequest> getSingleRecordsPerDate(String date) {
		ArrayList<ViewRequest> viewRequests=new ArrayList<>();
		Cursor cursor = db.rawQuery("SELECT * FROM " +DATABASE_TABLE+" WHERE "+COLUMN_FROM_DATE+"<= ? AND "+COLUMN_TO_DATE+">= ?",
				new String[] { String.valueOf(date), String.valueOf(date) });
		ViewRequest viewRequest=null;
		if (cursor.moveToFirst()) {
			do {
				// keep only requests whose start or end month matches the given date's month
				if((date.split("-")[1].toLowerCase().equals(cursor.getString(1).split("-")[1].toLowerCase())) || (date.split("-")[1].toLowerCase().equals(cursor.getString(2).split("-")[1].toLowerCase()))){
				// Kept rows are mapped with the same indexes as in getAllRecords.
				viewRequest=new ViewRequest();
				viewRequest.setFrom_date(cursor.getString(1));
				viewRequest.setTo_Date(cursor.getString(2));
				viewRequest.setLeaveType(cursor.getString(3));
				viewRequest.setDays(cursor.getString(4));
				viewRequest.setStatus(cursor.getString(5));
				viewRequest.setStatusCode(cursor.getString(6));
				viewRequest.setLeaveID(cursor.getString(7));
				viewRequest.setReason(cursor.getString(8));
				viewRequest.setCONFIRMER(cursor.getString(9));
				viewRequest.setConfirmedOn(cursor.getString(10));
				viewRequest.setAPPROVER(cursor.getString(11));
				viewRequest.setApprovedOn(cursor.getString(12));
				if(cursor.getString(13)!=null)
					viewRequest.setUserName(cursor.getString(13));
				if(cursor.getString(14)!=null)
					viewRequest.setAccess_granted(cursor.getString(14));
				if(cursor.getString(15)!=null)
					viewRequest.setUserId(cursor.getString(15));
				if(cursor.getString(16)!=null)
					viewRequest.setConfirmerComment(cursor.getString(16));
				if(cursor.getString(17)!=null)
					viewRequest.setAproverComment(cursor.getString(17));
				if(cursor.getString(18)!=null)
					viewRequest.setHrComment(cursor.getString(18));
				if(cursor.getString(19)!=null)
					viewRequest.setHodComment(cursor.getString(19));
				if(cursor.getString(20)!=null)
					viewRequest.setUserDesg(cursor.getString(20));
				if(cursor.getString(21)!=null)
					viewRequest.setIsHalfDay(cursor.getString(21));
				viewRequest.setCompOff(cursor.getString(22));
				viewRequest.setApplideOn(cursor.getString(23));
				viewRequest.setHRMANAGER(cursor.getString(24));
				viewRequest.setHRApprovedOn(cursor.getString(25));
				viewRequest.setHOD(cursor.getString(26));
				viewRequest.setDepartName(cursor.getString(27));
				viewRequest.setHODApprovedOn(cursor.getString(28));
				viewRequests.add(viewRequest);
			}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return viewRequests;
	}
	/**
	 * Deleting this table's sqlite_sequence entry resets AUTOINCREMENT, so the next insert starts
	 * _id at 1 again. SQLite matches the upper-case table name regardless of case. The second call
	 * removes every row.
	 */
	public void deleteAllRecords() {
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[] { DATABASE_TABLE });
		db.delete(DATABASE_TABLE, null, null);
	}
	
}
