/*
 * Wraps the single table in lunch.db that holds one JSON text per user and account pair. open
 * builds a DatabaseHelper with the create statement and keeps a writable database. select, insert
 * and update all work on that handle, and close releases it through the helper. Both ID columns
 * are varchar, so every long ID is written and matched as its decimal string.
 */
package com.rentedex.mobile.android.model.common.menu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.mobile.android.model.common.database.DatabaseHelper;

/**
 * 常用菜单数据库：每个人员在每个单位下保存一行，lundate 列为菜单项（Entity）列表的JSON。
 */
public class LunchDataBaseAdapter {
	private Context mContext = null;
	/**
	 * 版本号
	 */
	private static final int DB_VERSION = 1;
	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "lunch.db";
	private static final String TABLE_NAME = "lunch";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USERID = "userid";
	public static final String COLUMN_ACCOUNTID = "accountid";
	public static final String COLUMN_LUNDATE = "lundate";
	/**
	 * _id is an autoincrement key. No unique constraint covers userid and accountid, so callers
	 * select before inserting to keep one row per pair.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_USERID + " varchar," + COLUMN_ACCOUNTID + " varchar,"
			+ COLUMN_LUNDATE + " text);";
	private DatabaseHelper dh = null;
	private SQLiteDatabase mSQLiteDatabase = null;

	public LunchDataBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 其他方法之前必须先打开
	 */
	public void open() {
		// A new helper is built on each open and given the table name, the create statement and
		// version 1.
		dh = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION,
				CREATE_TABLE, TABLE_NAME);
		// Until this runs mSQLiteDatabase is null, so select, insert or update would throw
		// NullPointerException.
		mSQLiteDatabase = dh.getWritableDatabase();
	}

	public void close() {
		// Does nothing when open was never called.
		if (dh != null) {
			dh.close();
		}
	}

	/**
	 * 查询人员在单位下的菜单行
	 */
	public Cursor select(long userID, long accountID) {
		// Both IDs are bound as strings to match how insert stores them. The caller must close the
		// returned cursor.
		return mSQLiteDatabase.query(TABLE_NAME, new String[] { COLUMN_ID,
				COLUMN_USERID, COLUMN_ACCOUNTID, COLUMN_LUNDATE },
				COLUMN_USERID + "=? and " + COLUMN_ACCOUNTID + "=?",
				new String[] { String.valueOf(userID), String.valueOf(accountID) },
				null, null, null);
	}

	public long insert(long userID, String lundate, long accountID) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERID, String.valueOf(userID));
		values.put(COLUMN_ACCOUNTID, String.valueOf(accountID));
		values.put(COLUMN_LUNDATE, lundate);
		// Returns the new row ID, or -1 when SQLite reports an error.
		return mSQLiteDatabase.insert(TABLE_NAME, null, values);
	}

	public int update(String lundate, long userID, long accountID) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_LUNDATE, lundate);
		// Only the JSON column changes. Returns the number of matched rows, which is 0 when the
		// pair has no row yet.
		return mSQLiteDatabase.update(TABLE_NAME, values,
				COLUMN_USERID + "=? and " + COLUMN_ACCOUNTID + "=?",
				new String[] { String.valueOf(userID), String.valueOf(accountID) });
	}
}
