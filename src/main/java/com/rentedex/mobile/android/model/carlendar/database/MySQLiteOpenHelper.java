/*
 * Creates the local database file "SampleDemo.db" at version 1 with a single table, "sample", and
 * exposes its column names as constants for DataBase. onUpgrade only logs, so a version change
 * leaves the existing table as it is.
 */
package com.rentedex.mobile.android.model.carlendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.cmp.utils.log.CMPLog;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "SampleDemo.db";
	public static final int VERSION = 1;
	public static final String TABLE_NAME = "sample";
	public static final String ID = "id";// Calendar_id
	/**
	 * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so each value is unique per row and DataBase
	 * looks rows up by it.
	 */
	public static final String TEXT = "text";// _id
	public static final String MODIFYDATE = "modifydate";
	public static final String Expanding1 = "expanding1";// remainderID
	public static final String Expanding2 = "expanding2";
	public static final String Expanding3 = "expanding3";
	public static final String Expanding4 = "expanding4";

	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds "CREATE TABLE sample(text INTEGER PRIMARY KEY AUTOINCREMENT,modifydate varchar,id
		// varchar,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);".
		String strSQL = "CREATE TABLE " + TABLE_NAME + "(" + TEXT
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + MODIFYDATE
				+ " varchar," + ID + " varchar," + Expanding1 + " varchar,"
				+ Expanding2 + " varchar," + Expanding3 + " varchar,"
				+ Expanding4 + " varchar" + ");";
		db.execSQL(strSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION leads here, where only a log line is written; no schema or data changes.
		CMPLog.e("SampleDemo", "onUpgrade");
	}
}
