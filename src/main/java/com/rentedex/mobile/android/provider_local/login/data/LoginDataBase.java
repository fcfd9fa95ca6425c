/*
 * Keeps the saved login (name, password, auto-login and save-password flags, five spare text
 * fields) in a single-table SQLite database. setConnectionInfo deletes every row before inserting
 * the new one, and no other method inserts, so the table holds at most one row. getSavaUser reads
 * the first row back, and the update, clear and delete methods change it in place. Flags are
 * stored as the text of Boolean.toString and read back with Boolean.valueOf. Each public method
 * opens its own database handle and closes it before returning.
 */
package com.rentedex.mobile.android.provider_local.login.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;
import com.rentedex.mobile.android.provider_local.upgrade.UserDatabaseHelpere;

public class LoginDataBase extends SQLiteOpenHelper {

	// DATA
	private static final String C_sDataBaseName_Notification = "m1_login.db";
	/**
	 * Kept at 1 with an empty onUpgrade; raising it would run onUpgrade and leave the table and
	 * its rows as they are.
	 */
	private static final int C_iDataBaseVersion = 1;
	/**
	 * Held only so migratingData can open the older user database during onCreate.
	 */
	private Context context;
	/**
	 * Public and not final; every statement here reads this field at call time, so a changed value
	 * redirects them all.
	 */
	public static String C_sDataBaseTable_Name = "t_login";

	// CONSTRUCTION
	public LoginDataBase(Context context) {
		// SQLiteOpenHelper creates the file lazily: onCreate runs on the first getWritableDatabase
		// or getReadableDatabase call when the file does not yet exist.
		super(context, C_sDataBaseName_Notification, null, C_iDataBaseVersion);
		this.context = context;
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表不存在或者重新建表,注该操作可造成数据丢失
        StringBuilder table_SQL = new StringBuilder();
        // name and isauto are NOT NULL, so an insert with a null name fails; SQLiteDatabase.insert
        // then returns -1 instead of throwing, leaving the table empty after setConnectionInfo has
        // cleared it.
        table_SQL.append("CREATE TABLE ").append(C_sDataBaseTable_Name);
        table_SQL.append(" (").append(LoginEntityPer.Id).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        table_SQL.append(LoginEntityPer.name).append(" TEXT NOT NULL,");
        table_SQL.append(LoginEntityPer.password).append(" TEXT,");
        table_SQL.append(LoginEntityPer.isauto).append(" TEXT NOT NULL,");
        table_SQL.append(LoginEntityPer.issavePassword).append(" TEXT,");
        table_SQL.append(LoginEntityPer.expandFild).append(" TEXT,");
        table_SQL.append(LoginEntityPer.expandFild1).append(" TEXT,");
        table_SQL.append(LoginEntityPer.expandFild2).append(" TEXT,");
        table_SQL.append(LoginEntityPer.expandFild3).append(" TEXT,");
        table_SQL.append(LoginEntityPer.expandFild4).append(" TEXT");
        table_SQL.append(");");

        // Dropping first lets the create statement rebuild the table from scratch; any earlier
        // rows are lost.
        db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
        db.execSQL(table_SQL.toString());
        
        //数据迁移
        migratingData(db);
    }

    /**
     * Empty, so version changes keep the existing schema and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    /**
     * Copies the user chosen by the older helper's selectPersonByMark into the new table, with
     * auto-login off and password saving on. Nothing is copied when that helper reports its table
     * missing or returns no user.
     */
    @SuppressWarnings("deprecation")
	private void migratingData(SQLiteDatabase db) {
    	UserDatabaseHelpere settingDB = new UserDatabaseHelpere(context);
    	boolean tabIsExist = settingDB.tabIsExist();
    	if (tabIsExist) {
    		UserDatabaseHelpere.UserEntity userEntity = settingDB.selectPersonByMark();
    		if (userEntity != null) {
    			MLoginInfo info = new MLoginInfo();
    			info.setAuto(false);
    			info.setName(userEntity.name);
    			info.setPassword(userEntity.passWord);
    			info.setSavePassword(true);
    			// Uses the handle onCreate received rather than getWritableDatabase, which would
    			// fail as a recursive open while the database is still being created; the handle
    			// is not closed because the helper owns it.
    			setConnectionInfo(info, db);
    		}
    	}
    }
    
    /**
     * Same replace logic as the public overload, but on a caller-supplied handle that stays open.
     */
    private void setConnectionInfo(MLoginInfo loginInfo, SQLiteDatabase db) {
    	ContentValues contentValues = new ContentValues();
        contentValues.put(LoginEntityPer.name, loginInfo.getName());
        contentValues.put(LoginEntityPer.password, loginInfo.getPassword());
        contentValues.put(LoginEntityPer.isauto, Boolean.toString(loginInfo.isAuto()));
        contentValues.put(LoginEntityPer.issavePassword, Boolean.toString(loginInfo.isSavePassword()));
        contentValues.put(LoginEntityPer.expandFild, loginInfo.getExpandFild());
        contentValues.put(LoginEntityPer.expandFild1, loginInfo.getExpandFild1());
        contentValues.put(LoginEntityPer.expandFild2, loginInfo.getExpandFild2());
        contentValues.put(LoginEntityPer.expandFild3, loginInfo.getExpandFild3());
        contentValues.put(LoginEntityPer.expandFild4, loginInfo.getExpandFild4());
        try {
        	// Reads only the ids so each existing row can be deleted by id before the insert.
        	Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { LoginEntityPer.Id }, null, null, null, null, null);
        	if (null != cursor && cursor.getCount() >= 1) {
        		cursor.moveToFirst();
	        	while (!cursor.isAfterLast()) {
	        		// 获取查询结果集中的条件列
	        		String[] StrValues = new String[] { "" + cursor.getInt(0) };
	        		db.delete(C_sDataBaseTable_Name, LoginEntityPer.Id + "= ?", StrValues);
	        		cursor.moveToNext();
	        	}
	        }
            // 释放cursor
	        if (null != cursor) {
	            cursor.close();
            }
            // Runs after the old rows are gone, leaving the new login as the only row.
            db.insert(C_sDataBaseTable_Name, null, contentValues);
        } catch (Exception e) {
        	// Failures are only logged; the caller gets no result, and an exception before the
        	// insert leaves the new login unsaved.
        	CMPLog.i(e.toString());
        }
    }
    
    /**
     * Replaces the saved login with loginInfo: every row is deleted, then one row is inserted from
     * its fields.
     */
    public void setConnectionInfo(MLoginInfo loginInfo) {
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LoginEntityPer.name, loginInfo.getName());
        contentValues.put(LoginEntityPer.password, loginInfo.getPassword());
        contentValues.put(LoginEntityPer.isauto, Boolean.toString(loginInfo.isAuto()));
        contentValues.put(LoginEntityPer.issavePassword, Boolean.toString(loginInfo.isSavePassword()));
        contentValues.put(LoginEntityPer.expandFild, loginInfo.getExpandFild());
        contentValues.put(LoginEntityPer.expandFild1, loginInfo.getExpandFild1());
        contentValues.put(LoginEntityPer.expandFild2, loginInfo.getExpandFild2());
        contentValues.put(LoginEntityPer.expandFild3, loginInfo.getExpandFild3());
        contentValues.put(LoginEntityPer.expandFild4, loginInfo.getExpandFild4());
        try {
        	Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { LoginEntityPer.Id }, null, null, null, null, null);
        	if (null != cursor && cursor.getCount() >= 1) {
        		cursor.moveToFirst();
	        	while (!cursor.isAfterLast()) {
	        		// 获取查询结果集中的条件列
	        		String[] StrValues = new String[] { "" + cursor.getInt(0) };
	        		db.delete(C_sDataBaseTable_Name, LoginEntityPer.Id + "= ?", StrValues);
	        		cursor.moveToNext();
	        	}
	        }
            // 释放cursor
	        if (null != cursor) {
	            cursor.close();
            }
            db.insert(C_sDataBaseTable_Name, null, contentValues);
        } catch (Exception e) {
        	CMPLog.i(e.toString());
        }
        // Placed after the try so the handle is released on both the normal and the logged-failure
        // path.
        db.close();
    }
    
    /**
     * Resets every column except name to the defaults of a new MLoginInfo, so the stored user name
     * stays while password and flags revert. Returns false only when an exception is caught; an
     * empty table still returns true.
     */
    public boolean clearCurreUser() {
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        MLoginInfo loginInfo = new MLoginInfo();
        contentValues.put(LoginEntityPer.password, loginInfo.getPassword());
        contentValues.put(LoginEntityPer.isauto, Boolean.toString(loginInfo.isAuto()));
        contentValues.put(LoginEntityPer.issavePassword, Boolean.toString(loginInfo.isSavePassword()));
        contentValues.put(LoginEntityPer.expandFild, loginInfo.getExpandFild());
        contentValues.put(LoginEntityPer.expandFild1, loginInfo.getExpandFild1());
        contentValues.put(LoginEntityPer.expandFild2, loginInfo.getExpandFild2());
        contentValues.put(LoginEntityPer.expandFild3, loginInfo.getExpandFild3());
        contentValues.put(LoginEntityPer.expandFild4, loginInfo.getExpandFild4());
        try {
        	Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { LoginEntityPer.Id }, null, null, null, null, null);
        	if (null != cursor && cursor.getCount() >= 1) {
        		cursor.moveToFirst();
	        	while (!cursor.isAfterLast()) {
	        		// 获取查询结果集中的条件列
	        		String[] StrValues = new String[] { "" + cursor.getInt(0) };
	        		// Update rather than delete, so the row and its id survive.
	        		db.update(C_sDataBaseTable_Name, contentValues, LoginEntityPer.Id + "= ?", StrValues);
	        		cursor.moveToNext();
	        	}
	        }
            // 释放cursor
	        if (null != cursor) {
	            cursor.close();
            }
        } catch (Exception e) {
        	CMPLog.i(e.toString());
        	// Closed here because the early return skips the close below.
        	db.close();
        	return false;
        }
        db.close();
        return true;
    }

    /**
     * Returns the first row as an MLoginInfo, or null when the table is empty or the read throws
     * before one is built.
     */
    public MLoginInfo getSavaUser() {
        MLoginInfo sc = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
	        // No ordering is given; with at most one row stored, the first row is the saved login.
	        cursor = db.query(C_sDataBaseTable_Name, null, null, null, null, null, null, null);
	        cursor.moveToFirst();
	        CMPLog.i(" =================   保存的用户数目 " + cursor.getCount());
	        if (cursor.getCount() > 0) {
		        cursor.moveToFirst();
	            sc = new MLoginInfo();
	            sc.setId(cursor.getInt(cursor.getColumnIndexOrThrow(LoginEntityPer.Id)));
	            sc.setName(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.name)));
	            sc.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.password)));
	            // Boolean.valueOf gives true only for the text true in any letter case; null or
	            // other text gives false, so a null issavePassword reads back as false.
	            sc.setAuto(Boolean.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.isauto))));
	            sc.setSavePassword(Boolean.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.issavePassword))));
	            sc.setExpandFild(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.expandFild)));
	            sc.setExpandFild1(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.expandFild1)));
	            sc.setExpandFild2(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.expandFild2)));
	            sc.setExpandFild3(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.expandFild3)));
	            sc.setExpandFild4(cursor.getString(cursor.getColumnIndexOrThrow(LoginEntityPer.expandFild4)));
	        }
			cursor.close();
			db.close();
        } catch (Exception e) {
        	// Closes whatever was left open and falls through to return sc.
        	if (null != cursor && !cursor.isClosed()) {
        		cursor.close();
        	}
        	if (db.isOpen()) {
        		db.close();
        	}
        }
        return sc;
    }
    
    /**
     * Rewrites name, password and issavePassword on rows whose name equals originalName; no match
     * changes nothing. isSave is stored as given, so only the text true reads back as true in
     * getSavaUser, and isauto is left unchanged.
     */
    public void updateByUsername(String originalName, String name, String password, String isSave) {
    	SQLiteDatabase db = getWritableDatabase();
    	ContentValues cv = new ContentValues();
    	cv.put(LoginEntityPer.name, name);
    	cv.put(LoginEntityPer.password, password);
    	cv.put(LoginEntityPer.issavePassword, isSave);
    	db.update(C_sDataBaseTable_Name, cv, LoginEntityPer.name + "=?", new String[] { originalName });
    	db.close();
    }

    /**
     * Deletes rows whose name matches exactly; an unknown name deletes nothing.
     */
    public void deleteByUsername(String username) {
    	SQLiteDatabase db = getWritableDatabase();
    	db.delete(C_sDataBaseTable_Name, LoginEntityPer.name + "=?", new String[] { username });
    	db.close();
    }
    
    /**
     * Column names shared by the schema and every query; _id is the column name Android cursor
     * adapters expect.
     */
    private class LoginEntityPer {
    	static final String Id = "_id";
    	static final String name = "name";
    	static final String password = "password";
    	static final String isauto = "isauto";
    	static final String issavePassword = "issavePassword";
    	static final String expandFild = "expandFild";
    	static final String expandFild1 = "expandFild1";
    	static final String expandFild2 = "expandFild2";
    	static final String expandFild3 = "expandFild3";
    	static final String expandFild4 = "expandFild4";
    }
}
