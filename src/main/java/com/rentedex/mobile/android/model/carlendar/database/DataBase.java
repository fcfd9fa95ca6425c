/*
 * Reads and writes one SQLite table that maps a key (the TEXT column, the primary key) to a
 * calendar id, a modify date and a remind id. The constructor opens a writable database through
 * MySQLiteOpenHelper, and most methods use it directly. The find methods share one cursor field:
 * each closes the previous cursor before querying and reads its value before returning. delete()
 * opens, deletes and then closes the cursor, database and helper. Every other method uses sqlitedb
 * without reopening, so those calls must come before close() or delete().
 */
package com.rentedex.mobile.android.model.carlendar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBase {

	private SQLiteDatabase sqlitedb;
	private MySQLiteOpenHelper myOpenHelper = null;
	/**
	 * Only the most recent query's cursor is held; it stays open until the next find or close().
	 */
	private Cursor cur = null;
	private Context co;

	public DataBase(Context co) {
		this.co = co;
		// The database is opened at construction so the other methods can query at once.
		this.open();
	}

	/**
	 * Creates only what is still null, so calling it while already open changes nothing.
	 */
	private void open() {
		if (myOpenHelper == null)
			myOpenHelper = new MySQLiteOpenHelper(co);
		if (sqlitedb == null)
			sqlitedb = myOpenHelper.getWritableDatabase();
	}

	/**
	 * calendar_id and id are stored as strings under ID and TEXT, and remaindID goes into
	 * Expanding1. An id already present breaks the primary key: insert then returns -1, which this
	 * method does not check, and the old row stays.
	 */
	public void insert(long calendar_id, long id, String modifyDate,
			long remaindID) {
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.ID, String.valueOf(calendar_id));
		cv.put(MySQLiteOpenHelper.TEXT, String.valueOf(id));
		cv.put(MySQLiteOpenHelper.MODIFYDATE, modifyDate);
		cv.put(MySQLiteOpenHelper.Expanding1, remaindID);
		sqlitedb.insert(MySQLiteOpenHelper.TABLE_NAME, null, cv);
	}

	public void delete(Long _id) {
		open();
		// Deletes by TEXT key; an id with no row deletes nothing and still closes the database
		// afterwards.
		sqlitedb.delete(MySQLiteOpenHelper.TABLE_NAME, MySQLiteOpenHelper.TEXT
				+ "= " + _id, null);
		close();
	}

	public Long findCalendarId(int calendar_id) {
		if (cur != null)
			cur.close();
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME
				+ " where " + MySQLiteOpenHelper.ID + "=" + calendar_id, null);
		// Only the first matching row is read; its TEXT value is parsed back to a Long, and null
		// is returned when no row matches.
		if (cur != null && cur.moveToNext()) {
			return Long.parseLong(cur.getString(cur
					.getColumnIndex(MySQLiteOpenHelper.TEXT)));
		}
		return null;
	}

	// Find the calendar_id and remind id stored for the given id
	public Long[] findId(long id) {
		// Returns null when no row has this key; otherwise returns {calendar id, remind id}. A
		// null column leaves its slot null, so a row with ID "12" and no remind id gives {12,
		// null}.
		Long id_int[] = new Long[2];
		if (cur != null)
			cur.close();
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME
				+ " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
		if (cur != null && cur.moveToNext()) {
			String temp = cur.getString(cur
					.getColumnIndex(MySQLiteOpenHelper.ID));
			String remaind = cur.getString(cur
					.getColumnIndex(MySQLiteOpenHelper.Expanding1));
			if (temp != null)
				id_int[0] = Long.valueOf(temp);
			if (remaind != null)
				id_int[1] = Long.valueOf(remaind);
		} else
			id_int = null;

		return id_int;
	}

	public Long findRemiandId(long id) {
		Long rID = null;
		if (cur != null)
			cur.close();
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME
				+ " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
		// Returns null both when no row matches and when the row's Expanding1 is null.
		if (cur != null && cur.moveToNext()) {
			String tmp = cur.getString(cur
					.getColumnIndex(MySQLiteOpenHelper.Expanding1));
			if (tmp != null)
				rID = Long.valueOf(tmp);
		}
		return rID;
	}

	public String findModifyDateByID(long id) {
		if (cur != null)
			cur.close();
		cur = sqlitedb.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NAME
				+ " where " + MySQLiteOpenHelper.TEXT + "=" + id, null);
		// Returns the first matching row's date string, or null when no row exists or the column
		// is null.
		if (cur != null && cur.moveToNext()) {
			String string = cur.getString(cur
					.getColumnIndex(MySQLiteOpenHelper.MODIFYDATE));
			if (string != null)
				return string;
		}
		return null;
	}

	/**
	 * Sets the modify date to modifyDate on the row whose TEXT key equals id.
	 */
	public void upDateMOdifyDate(long id, String modifyDate) {
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.MODIFYDATE, modifyDate);
		// An id with no row updates nothing and raises no error.
		sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv,
				MySQLiteOpenHelper.TEXT + "=?", new String[]{String.valueOf(id)});
	}

	/**
	 * Sets the remind id to remindID on the row whose TEXT key equals id.
	 */
	public void upDateRemaidID(long id, long remindID) {
		ContentValues cv = new ContentValues();
		cv.put(MySQLiteOpenHelper.Expanding1, remindID);
		sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv,
				MySQLiteOpenHelper.TEXT + "=?", new String[]{String.valueOf(id)});
	}
	
    public void  upDateCandlerID(long sID,long canID,long remianID){
    	ContentValues cv = new ContentValues();
    	cv.put(MySQLiteOpenHelper.TEXT, sID);
    	// Two separate updates write TEXT = sID: first on rows whose ID equals canID, then on rows
    	// whose remind id equals remianID.
    	sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, MySQLiteOpenHelper.ID+"=?", new String[]{canID+""});
    	sqlitedb.update(MySQLiteOpenHelper.TABLE_NAME, cv, MySQLiteOpenHelper.Expanding1+"=?", new String[]{remianID+""});
    
    }

	/**
	 * Releases the cursor, database and helper in that order and nulls each, so repeated calls do
	 * nothing and a later delete() can reopen them.
	 */
	public void close() {
		if (cur != null) {
			cur.close();
			cur = null;
		}
		if (sqlitedb != null) {
			sqlitedb.close();
			sqlitedb = null;
		}
		if (myOpenHelper != null) {
			myOpenHelper.close();
			myOpenHelper = null;
		}
	}
}
