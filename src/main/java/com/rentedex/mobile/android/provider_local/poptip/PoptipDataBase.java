/*
 * Records, per user and tip type, an integer state for pop-up tips in a SQLite table. insert adds
 * a row without checking for an existing one, getSignEntityByUserIDAndPopType returns the first
 * row matching a user id and type, and update rewrites the state of every matching row. Each
 * method stores a fresh handle in the shared db field and closes it before returning. The three
 * spare text columns are created but not written or read here.
 */
package com.rentedex.mobile.android.provider_local.poptip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.provider_local.poptip.entity.PopEntity;

public class PoptipDataBase extends SQLiteOpenHelper {

	// DATA
	private static final String C_sDataBaseName_Sign = "poptip.db";
	/**
	 * Raising this runs onUpgrade, which drops the table, so all stored tip states are lost.
	 */
	private static final int C_iDataBaseVersion = 1;
	public static String C_sDataBaseTable_Name = "t_pop";

	// CONSTRUCTION
	public PoptipDataBase(Context context) {
		super(context, C_sDataBaseName_Sign, null, C_iDataBaseVersion);
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表不存在或者重新建表,注该操作可造成数据丢失
        StringBuilder table_SQL = new StringBuilder();
        // Drop then create rebuilds the table empty whenever the schema is built.
        db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
        table_SQL.append("create table ").append(C_sDataBaseTable_Name);
        table_SQL.append(" (").append(PoptipEntityPer.Id).append(" integer primary key autoincrement,");
        // userId, popType and hasState are NOT NULL; a null userId makes the insert fail and
        // return -1 without an exception.
        table_SQL.append(PoptipEntityPer.userId).append(" text not null,");
        table_SQL.append(PoptipEntityPer.popType).append(" integer not null,");
        table_SQL.append(PoptipEntityPer.hasState).append(" integer not null,");
        table_SQL.append(PoptipEntityPer.expandFild1).append(" text,");
        table_SQL.append(PoptipEntityPer.expandFild2).append(" text,");
        table_SQL.append(PoptipEntityPer.expandFild3).append(" text");
        table_SQL.append(");");
        db.execSQL(table_SQL.toString());
    }

	/**
	 * Repeats the onCreate schema; a column change must be made in both places.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 表不存在或者重新建表,注该操作可造成数据丢失
        StringBuilder table_SQL = new StringBuilder();
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
		table_SQL.append("create table ").append(C_sDataBaseTable_Name);
		table_SQL.append(" (").append(PoptipEntityPer.Id).append(" integer primary key autoincrement,");
		table_SQL.append(PoptipEntityPer.userId).append(" text not null,");
		table_SQL.append(PoptipEntityPer.popType).append(" integer not null,");
		table_SQL.append(PoptipEntityPer.hasState).append(" integer not null,");
		table_SQL.append(PoptipEntityPer.expandFild1).append(" text,");
		table_SQL.append(PoptipEntityPer.expandFild2).append(" text,");
		table_SQL.append(PoptipEntityPer.expandFild3).append(" text");
		table_SQL.append(");");
        db.execSQL(table_SQL.toString());
	}

    
	/**
	 * 向数据库插入一条提示数据
	 * @param entity 要插入的数据，userId、popType、hasState 记得赋值
	 */
	public void insert(PopEntity entity){
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The three spare columns are left unset, so they stay null.
		contentValues.put(PoptipEntityPer.userId, entity.userId);
		contentValues.put(PoptipEntityPer.popType, entity.popType);
		contentValues.put(PoptipEntityPer.hasState, entity.hasState);
		// Nothing makes userId and popType unique, so inserting an existing pair adds a second
		// row.
		db.insert(C_sDataBaseTable_Name, null, contentValues);
		db.close();
	}
	
	
	/**
	 * 通过userIDAndType 查找数据, userIDAndType 包含 userId 和 popType
	 * @param userIDAndType 
	 * @return PopEntity 未找到时返回 null
	 */
	public PopEntity getSignEntityByUserIDAndPopType(String[] userIDAndType) {
		db = this.getReadableDatabase();
		// userIDAndType must hold the user id then the type, as strings. The popType column's
		// integer affinity lets the text argument match, e.g. {u1, 2} finds a row stored with
		// userId u1 and popType 2.
		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { PoptipEntityPer.userId, PoptipEntityPer.popType, PoptipEntityPer.hasState }, 
				PoptipEntityPer.userId + "=? and " + PoptipEntityPer.popType + "=? ", userIDAndType, null, null, null);

		PopEntity entity = null;
		// Only the first matching row is used when duplicates exist.
		if (cursor != null && cursor.getCount() > 0) {
			entity = new PopEntity();
			cursor.moveToFirst();
			entity.userId = cursor.getString(0);
			entity.popType = cursor.getInt(1);
			entity.hasState = cursor.getInt(2);
		}
		cursor.close();
		db.close(); // 每次数据库操作完记的关闭
		return entity;
	}

	
	/**
	 * 更新poptip数据的hasState
	 * @param entity 按 userId 和 popType 匹配，更新其 hasState
	 */
	public void update(PopEntity entity){
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(PoptipEntityPer.hasState, entity.hasState);
		// Converts both keys to text for the selection arguments, e.g. popType 3 becomes 3.
		String[] s = { entity.userId + "", entity.popType + "" };
		// Changes every row matching the pair; when none match nothing is inserted, so insert must
		// have run first.
		db.update(C_sDataBaseTable_Name, contentValues, PoptipEntityPer.userId + "=? and " + PoptipEntityPer.popType + "=? ", s);
		db.close();
	}
	
	
	class PoptipEntityPer {
    	public static final String Id = "_id";
    	public static final String userId = "userId";
    	public static final String popType = "popType";
    	public static final String hasState = "hasState";
    	public static final String expandFild1 = "expandFild1";
    	public static final String expandFild2 = "expandFild2";
    	public static final String expandFild3 = "expandFild3";
    }
	/**
	 * Holds the handle from the latest call; each method reassigns it before use.
	 */
	private SQLiteDatabase db;

}
