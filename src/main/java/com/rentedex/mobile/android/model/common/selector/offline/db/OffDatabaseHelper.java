/*
 * Defines the offline contact database schema and lets the Android SQLiteOpenHelper create or
 * rebuild it. On first creation the five CREATE TABLE statements run in array order. When the
 * stored schema version is older than DB_VERSION, onUpgrade drops the five tables and recreates
 * them empty, so cached contact data is discarded rather than migrated. The other overrides only
 * log around the base behaviour.
 */
package com.rentedex.mobile.android.model.common.selector.offline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.cmp.utils.log.CMPLog;

public class OffDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the framework call onUpgrade on the next open of an existing
	 * database.
	 */
	private static final int DB_VERSION = 4;
	public static String DB_NAME = "offcontact.db"; // 数据库名称
	private String[] sqlStatements;
	private String[] tableNames;
	/**
	 * Each statement uses IF NOT EXISTS, so rerunning onCreate over tables that still exist leaves
	 * them unchanged.
	 */
	private static final String sqls[] = { "CREATE TABLE IF NOT EXISTS offlevel (_id INTEGER PRIMARY KEY,name varchar,"
			+ "sortid INTEGER,accountid INTEGER,levelnum INTEGER,grouplevelid INTEGER,expanding1 varchar,expanding2 varchar);",
			"CREATE TABLE IF NOT EXISTS offmember (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,accountid INTEGER,"
					+ "levelid INTEGER,departid INTEGER,officephone varchar,mobilephone varchar,insternal varchar,isadmin varchar,"
					+ "secondpost varchar,email varchar,shortname varchar,workaddress varchar,iconpath varchar,icontype varchar,"
					+ "icondate varchar,iconsize varchar,postid INTEGER,comparename varchar,parttimestring varchar,workscope varchar,"
					+ "iscontactvisible varchar DEFAULT false,isdocselectvisible varchar DEFAULT false,isfromselectvisible varchar DEFAULT false,"
					+ "isselectvisible varchar DEFAULT false,expanding1 varchar,expanding2 varchar ,hideLevel varchar DEFAULT false,hidePhoneNum varchar DEFAULT false);",
			"CREATE TABLE IF NOT EXISTS offpost (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,accountid INTEGER,"
					+ "expanding1 varchar,expanding2 varchar);",
			"CREATE TABLE IF NOT EXISTS offunit (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,parentid INTEGER,"
					+ "accountid INTEGER,shortname varchar,internal varchar,orgtpye INTEGER,levelscope INTEGER,amount INTEGER DEFAULT 0,"
					+ "amountselector INTEGER DEFAULT 0,vlevel varchar,tier INTEGER DEFAULT 0,eleveldatail varchar,elevelpath varchar,expanding1 varchar,expanding2 varchar);",
			"CREATE TABLE IF NOT EXISTS offrelationship (_id INTEGER PRIMARY KEY,levelid INTEGER,sortid INTEGER,accountid INTEGER,"
					+ "postid INTEGER,departid INTEGER,memberid INTEGER,type INTEGER,expanding1 varchar,expanding2 varchar);" };
	/**
	 * Must name the same tables as sqls, since onUpgrade drops these names before recreating the
	 * tables from sqls.
	 */
	private static final String tables[] = { "offlevel", "offmember", "offpost", "offunit", "offrelationship" };

	public OffDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DB_NAME, factory, DB_VERSION);
		CMPLog.i("wochao", "初始化数据库");
		this.sqlStatements = sqls;
		this.tableNames = tables;
		CMPLog.i("contact", "初始化数据库: "+DB_NAME);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		CMPLog.i("wochao", "打开数据库");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs inside the framework's creation transaction, so a failing statement leaves no
		// partial schema.
		for (String statement : sqlStatements) {
			db.execSQL(statement);
		}
	}

	@Override
	public synchronized void close() {
		CMPLog.i("wochao", "##关闭数据库");
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every listed table before onCreate, so all rows are lost on a version upgrade.
		for (String tableName : tableNames) {
			db.execSQL("DROP TABLE " + tableName);
		}
		onCreate(db);
	}

}
