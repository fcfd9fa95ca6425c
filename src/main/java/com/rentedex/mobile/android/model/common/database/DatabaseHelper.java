/*
 * Opens a database holding one table whose CREATE statement and name are given by the caller.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the version rises.
 */
package com.rentedex.mobile.android.model.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 单表数据库：创建时执行建表语句，升级时删表重建。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private String createTable;
	private String tableName;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String createTable, String tableName) {
		super(context, name, factory, version);
		this.createTable = createTable;
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs one statement, so createTable must hold a single CREATE statement.
		db.execSQL(createTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every row is lost on a version increase, because the table is dropped and recreated
		// empty, not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
