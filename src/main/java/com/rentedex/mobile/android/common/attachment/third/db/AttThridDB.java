/*
 * Keeps attachment ids with a date string in the SQLite table thridatt inside thrid.db. The
 * constructor only stores the context. open() builds the DatabaseHelper once, from the file name,
 * version 1, the CREATE TABLE text and the table name. It then fetches a writable database into
 * mSQLiteDatabase, which every row method uses, so open() must run first. Each row method matches
 * on attid, catches any exception and prints it instead of throwing.
 */
package com.rentedex.mobile.android.common.attachment.third.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.mobile.android.conference.db.DatabaseHelper;

public class AttThridDB {

	private static final String DB_NAME="thrid.db";	
	private static final String TABLE_NAME ="thridatt";
	public static final String COLUMN_ID ="_id";
	public static final String COLUMN_ATTID ="attid";
	public static final String COLUMN_Date="modify";
	public static final String Expanding1="expanding1";
	public static final String Expanding2="expanding2";
	public static final String Expanding3="expanding3";
	public static final String Expanding4="expanding4";	
	private Context mContext=null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper dh = null;
	private static final int DB_VERSION = 1;
	 /**
	  * The four expanding columns are declared but no method here reads or writes them, so they
	  * stay null in rows this class inserts.
	  */
	 private static final String CREATE_TABLE =
		    "CREATE TABLE " + TABLE_NAME + " ("
		      + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		      + COLUMN_ATTID + " varchar,"
		      + COLUMN_Date + " varchar,"
		      +Expanding1 + " varchar,"
		      +Expanding2+" varchar,"
		      +Expanding3+" varchar,"
		      +Expanding4+" varchar);";
	
		public AttThridDB(Context context) {
			this.mContext = context;
		}
		/**
		 * 打开数据库
		 */
		public void open(){
			if (dh==null) {
				dh = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION, CREATE_TABLE, TABLE_NAME);			
			}
			mSQLiteDatabase = dh.getWritableDatabase();
		}
		public void close(){
			dh.close();
		}
		/**
		 * Adds a row on every call without checking for an existing attid, so inserting the same
		 * id twice leaves two rows.
		 */
		public void insert(long id,String date){
			try {
				ContentValues cv=new ContentValues();
				cv.put(COLUMN_ATTID, id);
				cv.put(COLUMN_Date, date);
				mSQLiteDatabase.insert(TABLE_NAME, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void update(String date,long id){
			try {
				ContentValues cv=new ContentValues();
				cv.put(COLUMN_Date, date);
				// Changes the date on every row whose attid equals id; with no match nothing
				// changes and no error is raised.
				mSQLiteDatabase.update(TABLE_NAME, cv, COLUMN_ATTID +"=" + id, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void delete(long id){
			try {
				mSQLiteDatabase.delete(TABLE_NAME, COLUMN_ATTID +"=" + id, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Returns a cursor over all rows with this attid, or null if the query throws, so callers
		 * check for null.
		 */
		public Cursor select(long id){
			Cursor mCursor=null;
			try {				
				String sql="SELECT * FROM "+ TABLE_NAME+" where "+COLUMN_ATTID+"="+id;
				mCursor = mSQLiteDatabase.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mCursor;
		}
}
