/*
 * Stores notifications in a local SQLite table and returns them as Notifications objects. open()
 * sets the db field. insertNotifcnNew then adds rows holding only a title and message, and
 * insertRecord adds rows that also carry leave details. Both readers map SELECT * by column
 * position. getAllRecords_NEW reads just title and message, while getAllRecords reads every filled
 * column. deleteAllRecords empties the table and restarts ids, and DatabaseHelper drops and
 * recreates the table when DATABASE_VERSION rises.
 */
package com.zalbevo.android.lms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbevo.android.lms.models.Notifications;

import java.util.ArrayList;

/**
 * For Notification
 */
public class NotificationDB_ST {
	/**
	 * The key column is named id, not _id, and KEY_ID is used only in the create statement.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "msg";
	private static final String KEY_STATUS = "status";
	private static final String COLUMN_FROM_DATE = "fromDate";
	private static final String COLUMN_TO_DATE = "toDate";
	private static final String COLUMN_TOTAL_DAYS = "days";
	private static final String COLUMN_LEAVE_ID = "leaveID";
	private static final String COLUMN_APPLIED_ON = "appliedOn";
	private static final String COLUMN_USER_NAME = "userName";
	private static final String COLUMN_ACCESS_GRANTED = "access_granted";
	private static final String COLUMN_USERID = "user_id";
	/**
	 * These two columns exist in the table, but neither insert method here writes them, so they
	 * hold NULL in every row this class adds.
	 */
	private static final String COLUMN_MGR_REMARK_1 = "mgr1_remark";
	private static final String COLUMN_MGR_REMARK_2 = "mgr2_remark";


	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "Notification_STdb";
	private static final String DATABASE_TABLE = "Notification_STtbl";
	/**
	 * Raising this value drops the table through onUpgrade, losing every stored notification.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Column positions read in getAllRecords: status=1, msg=2, title=3, userName=4,
	 * access_granted=5, user_id=6, days=9, appliedOn=10, leaveID=11, fromDate=12, toDate=13. Reordering these
	 * columns breaks those reads.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists "+DATABASE_TABLE+"(" +
					KEY_ID + " integer primary key autoincrement, "+
					KEY_STATUS+
					" VARCHAR,"+KEY_MESSAGE+
					" VARCHAR ," + KEY_TITLE+
					" VARCHAR ," + COLUMN_USER_NAME+
					" VARCHAR ," + COLUMN_ACCESS_GRANTED+
					" VARCHAR ," + COLUMN_USERID+
					" VARCHAR ," + COLUMN_MGR_REMARK_1+
					" VARCHAR ," + COLUMN_MGR_REMARK_2+
					" VARCHAR ," + COLUMN_TOTAL_DAYS+
					" VARCHAR ," + COLUMN_APPLIED_ON+
					" VARCHAR ," + COLUMN_LEAVE_ID+
					" VARCHAR ," + COLUMN_FROM_DATE+
					" VARCHAR ," + COLUMN_TO_DATE+
					" VARCHAR "+
					");" ;


	/**
	 * db is null until open() runs, so an insert, read or delete before that throws
	 * NullPointerException.
	 */
	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public NotificationDB_ST(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failed create is only printed, so the error surfaces later as a missing table.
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

			// The drop must come first because "if not exists" would otherwise keep the old
			// columns.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public NotificationDB_ST open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}
	
	/**
	 * For a new notification that holds only a title and a message.
	 */
	public void insertNotifcnNew(String title, String msg){
			// Status, leaveID and every other leave column are stored as NULL. getAllRecords
			// therefore returns these rows with null leave fields.
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_TITLE, title);
			initialValues.put(KEY_MESSAGE, msg);
			db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	
    public void insertRecord(Notifications notification){
	    ContentValues initialValues = new ContentValues();
		// The id comes from AUTOINCREMENT, so rows keep their arrival order.
		initialValues.put(COLUMN_LEAVE_ID, notification.getLeaveID());
		initialValues.put(KEY_STATUS, notification.getStatus());
		initialValues.put(KEY_MESSAGE, notification.getMsg());
		initialValues.put(KEY_TITLE, notification.getTitle());
		initialValues.put(COLUMN_USER_NAME, notification.getUserName());
		initialValues.put(COLUMN_ACCESS_GRANTED, notification.getAccess_granted());
		initialValues.put(COLUMN_USERID, notification.getUserId());
		initialValues.put(COLUMN_TOTAL_DAYS, notification.getDays());
		initialValues.put(COLUMN_APPLIED_ON, notification.getAppliedeOn());
		initialValues.put(COLUMN_FROM_DATE, notification.getFrom_date());
		initialValues.put(COLUMN_TO_DATE, notification.getTo_Date());
		// insert returns -1 on failure without throwing, and the result is ignored. A repeated
		// leaveID adds another row.
		db.insert(DATABASE_TABLE, null, initialValues);
    }
	
	/**
	 * Uses only title and msg, so rows from either insert method give the same kind of object. An
	 * empty table gives an empty list.
	 */
	public ArrayList<Notifications> getAllRecords_NEW() {
        ArrayList<Notifications> notifications=new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM " +DATABASE_TABLE, null);
        Notifications notification = null;
		if (cursor.moveToFirst()) {
			do {
				notification=new Notifications();
				notification.setTitle(cursor.getString(3));
				notification.setMsg(cursor.getString(2));
				notifications.add(notification);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return notifications;
	}
	
	
	/**
	 * Returns one object per row, including title-only rows from insertNotifcnNew, whose leave
	 * fields come back null.
	 */
	public ArrayList<Notifications> getAllRecords() {
        ArrayList<Notifications> notifications=new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM " +DATABASE_TABLE, null);
        Notifications notification = null;
		if (cursor.moveToFirst()) {
			do {
				notification=new Notifications();
				notification.setLeaveID(cursor.getString(11));
				notification.setStatus(cursor.getString(1));
				notification.setMsg(cursor.getString(2));
				notification.setTitle(cursor.getString(3));
				notification.setUserName(cursor.getString(4));
				notification.setAccess_granted(cursor.getString(5));
				notification.setUserId(cursor.getString(6));
				// Columns 7 and 8 are skipped: nothing in this class writes the remark columns.
				notification.setDays(cursor.getString(9));
				notification.setAppliedeOn(cursor.getString(10));
				notification.setFrom_date(cursor.getString(12));
				notification.setTo_Date(cursor.getString(13));
				notifications.add(notification);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return notifications;
	}
	
	
	public void deleteAllRecords() {
		// Deleting the sqlite_sequence entry restarts the AUTOINCREMENT id at 1 for the next
		// insert. The second call then removes every row.
		db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[] { DATABASE_TABLE });
		db.delete(DATABASE_TABLE, null, null);
	}
}
