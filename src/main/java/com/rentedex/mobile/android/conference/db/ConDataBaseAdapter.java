/*
 * Stores one integer mark per server id in a local SQLite table and lets callers insert, update,
 * delete and look up that mark by id. open must be called before any other method, since it
 * creates the helper and the writable database they all use; close releases that helper.
 */
package com.rentedex.mobile.android.conference.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConDataBaseAdapter {
	
	//变量
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper dh = null;
	
	//数据库名
	private static final String DB_NAME = "conference.db";
	//数据库版本
	private static final int DB_VERSION = 1;
	
	// 表名
	private static final String TABLE_NAME = "user";

	// 列名1
	public static final String COLUMN_ID = "_id";

	// 列名2
	public static final String COLUMN_MARK = "islast";

	// 定义创建表SQL语句
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
		+ " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_MARK + " INTEGER NOT NULL)";

	public static final int C_iDBFirstHint = 1;
	public static final int C_iDBSecondHint = 2;
	
	public ConDataBaseAdapter(Context ctx) {
		mContext = ctx;

	}
	
	public void open() {
		dh = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION,
				CREATE_TABLE, TABLE_NAME);
		mSQLiteDatabase = dh.getWritableDatabase();
	}

	public void close(){
		dh.close();
	}

	public void insert(long serv_id,int islasp) {

		try {
			ContentValues cv = new ContentValues();
			// The caller's id is stored as the primary key instead of letting AUTOINCREMENT choose
			// one; inserting an existing id fails, and SQLiteDatabase.insert reports this by
			// returning -1 rather than throwing.
			cv.put(COLUMN_ID, serv_id);
			cv.put(COLUMN_MARK, islasp);
			mSQLiteDatabase.insert(TABLE_NAME, null, cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void update(int islasp,long serv_id) {

		try {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_MARK, islasp);
			// An id with no matching row updates nothing and raises no error.
			mSQLiteDatabase.update(TABLE_NAME, cv , COLUMN_ID + "=" + serv_id,null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void delete(long serv_id) {

		try {
			mSQLiteDatabase.delete(TABLE_NAME, COLUMN_ID + "=" + serv_id, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns a cursor with zero or one row, since the id is the primary key, or null on failure;
	 * a non-null cursor must be closed by the caller.
	 */
	public Cursor select(long bullid){
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME +
					" where " + COLUMN_ID + "=" + bullid;
			cursor = mSQLiteDatabase.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}
}
