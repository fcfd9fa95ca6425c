/*
 * Keeps one SQLite table of server profiles, each row keyed by the text in its serviceMark column
 * and created on first open by onCreate. Inserts, updates and deletes go through
 * getWritableDatabase and lookups through getReadableDatabase, each reassigning the shared db
 * field that close() later shuts. Every query filters with a single "serviceMark=?" placeholder,
 * so each mark array passed in needs exactly one element. When several rows share a mark, the
 * lookups read only the first row the cursor returns.
 */
package com.rentedex.mobile.android.common.serviceMark.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;

public class SerivceMarkDatabaseHelpere extends SQLiteOpenHelper {
	/**
	 * Holds whichever connection the last call opened; insertItem closes it itself, while the
	 * other methods leave it open until close().
	 */
	private SQLiteDatabase db = null;// 数据库操作对象

	private static final String C_sDataBaseName = "serviceMark.db";

	public static String C_sDataBaseTable_Name = "t_mark";
	private static final int C_iDataBaseVersion = 1;
	public SerivceMarkDatabaseHelpere(Context context) {
		super(context, C_sDataBaseName, null, C_iDataBaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first means a create after a partial schema still starts from an empty table.
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
		String sql = "CREATE TABLE " + C_sDataBaseTable_Name + " (_id integer primary key autoincrement,"
				+ ServiceMarkEntityMapping.servicaMark
				+ " TEXT,"
				+ ServiceMarkEntityMapping.serviceMarkValue
				+ " TEXT,"
				+ ServiceMarkEntityMapping.companyName
				+ " TEXT,"
				+ ServiceMarkEntityMapping.productTags
				+ " TEXT,"
				+ ServiceMarkEntityMapping.productVersion
				+ " TEXT,"
				+ ServiceMarkEntityMapping.concurrentNumber
				+ " TEXT,"
				+ ServiceMarkEntityMapping.hasVerifyCode
				+ " TEXT,"
				+ ServiceMarkEntityMapping.proFileType
				+ " TEXT,"
				+ ServiceMarkEntityMapping.reserveFild2
				+ " TEXT,"
				+ ServiceMarkEntityMapping.reserveFild3
				+ " TEXT,"
				+ ServiceMarkEntityMapping.reserveFild4 + " TEXT)";
		db.execSQL(sql);
	}

	/**
	 * With the version fixed at 1 this is not called; raising the version while this body stays
	 * empty keeps the old table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		// super.close() shuts the helper's own cached connection; the check below also closes the
		// field if it still holds an open handle.
		super.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Column names shared by the create statement, the ContentValues keys and the query
	 * projections; proFileType is stored in the column named reserveFild1.
	 */
	public class ServiceMarkEntityMapping {

		public static final String id = "_id";

		public static final String servicaMark = "serviceMark";
		public static final String serviceMarkValue = "serviceMarkValue";
		public static final String companyName = "companyName";
		public static final String productTags = "productTags";
		public static final String productVersion = "productVersion";
		public static final String concurrentNumber = "concurrentNumber";
		public static final String hasVerifyCode = "hasVerifyCode";
		public static final String proFileType = "reserveFild1";

		public static final String reserveFild2 = "reserveFild2";
		public static final String reserveFild3 = "reserveFild3";
		public static final String reserveFild4 = "reserveFild4";

	}

	/**
	 * Both serviceMark and serviceMarkValue get the server identifier, so a later lookup by that
	 * identifier finds this row and returns the same text as its value. Returns the new _id, or -1
	 * when the insert fails.
	 */
	public long insertItem(RentedexOAProfile oaProfile) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ServiceMarkEntityMapping.servicaMark, oaProfile.getServerIdentifier());
		values.put(ServiceMarkEntityMapping.serviceMarkValue, oaProfile.getServerIdentifier());
		values.put(ServiceMarkEntityMapping.companyName, oaProfile.getCompanyName());
		values.put(ServiceMarkEntityMapping.concurrentNumber, oaProfile.getConcurrentNumber());
		values.put(ServiceMarkEntityMapping.hasVerifyCode, oaProfile.isHasVerifyCode());
		values.put(ServiceMarkEntityMapping.productTags, oaProfile.getProductTags());
		values.put(ServiceMarkEntityMapping.productVersion, oaProfile.getProductVersion());
		values.put(ServiceMarkEntityMapping.proFileType, oaProfile.getProFileType());
		long result = db.insert(C_sDataBaseTable_Name, null, values);//执行添加数据并返回主键
		db.close();
		return result;

	}
	
	/**
	 * Returns null when no row matches the mark; proFileType and the reserve columns are not
	 * copied back into the profile.
	 */
	public RentedexOAProfile getServiceMarkValueByMark_All(String[] mark){
		RentedexOAProfile    oAProfile = null;
		db = this.getReadableDatabase();
		// 查询全部列，列下标与建表顺序一致
		Cursor cur = db.query(C_sDataBaseTable_Name, null, ServiceMarkEntityMapping.servicaMark+"=?", mark,
				null, null, null);
		if(cur.getCount()>0){
			cur.moveToFirst();
			oAProfile = new RentedexOAProfile();
			oAProfile.setServerIdentifier(cur.getString(1));  
			oAProfile.setServerIdentifier(cur.getString(2));     
			oAProfile.setCompanyName(cur.getString(3));   
			oAProfile.setProductTags(cur.getString(4));
			oAProfile.setProductVersion(cur.getString(5));
			// A null or non-numeric concurrentNumber makes Long.parseLong throw
			// NumberFormatException.
			oAProfile.setConcurrentNumber(Long.parseLong(cur.getString(6)));
			// The flag comes back true only when the stored text is exactly "1".
			oAProfile.setHasVerifyCode("1".equals(cur.getString(7)));
		}
		cur.close();
		return oAProfile;
		
	}
	/**
	 * Returns only the serviceMarkValue of the first matching row, or null when none matches;
	 * selectItemByMark yields the same value through a two-column projection.
	 */
	public String getServiceMarkValueByMark(String... mark){
		String markString = null;
		db = this.getReadableDatabase();
		Cursor cur = db.query(C_sDataBaseTable_Name, new String[] {ServiceMarkEntityMapping.serviceMarkValue}, ServiceMarkEntityMapping.servicaMark+"=?", mark,
				null, null, null);
		if(cur.getCount()>0){
			cur.moveToFirst();
			markString = cur.getString(0);
		}
		cur.close();
		return markString;
	}
	public String selectItemByMark(String[] mak) {
		db = this.getReadableDatabase();
		String valueString = null;
		Cursor cur = db.query(C_sDataBaseTable_Name, new String[] { ServiceMarkEntityMapping.servicaMark,
				ServiceMarkEntityMapping.serviceMarkValue }, ServiceMarkEntityMapping.servicaMark + "=?", mak, null, null,
				null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			// Index 1 is serviceMarkValue because the projection lists serviceMark first.
			valueString = cur.getString(1);
		}
		cur.close();
		return valueString;
	}

	/**
	 * Returns the highest _id rather than a row count. An aggregate query returns one row even on
	 * an empty table, where MAX(_id) is NULL; the isNull check turns that into -1.
	 */
	public int getMaxServiceID() {
		db = this.getReadableDatabase();
		int iServiceID = -1;
		Cursor cur = db.query(C_sDataBaseTable_Name, new String[] { "MAX(_id)" }, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			iServiceID = cur.isNull(0) ? -1 : cur.getInt(0);
		}
		cur.close();
		return iServiceID;
	}

	/**
	 * Leaves serviceMark and serviceMarkValue untouched, so each row keeps its key; every row with
	 * the mark is changed and the count of changed rows is returned, 0 when none match.
	 */
	public long updateItem(RentedexOAProfile oaProfile, String... mark) {

		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ServiceMarkEntityMapping.companyName, oaProfile.getCompanyName());
		values.put(ServiceMarkEntityMapping.concurrentNumber, oaProfile.getConcurrentNumber());
		values.put(ServiceMarkEntityMapping.hasVerifyCode, oaProfile.isHasVerifyCode());
		values.put(ServiceMarkEntityMapping.productTags, oaProfile.getProductTags());
		values.put(ServiceMarkEntityMapping.productVersion, oaProfile.getProductVersion());
		values.put(ServiceMarkEntityMapping.proFileType, oaProfile.getProFileType());
		return db.update(C_sDataBaseTable_Name, values, ServiceMarkEntityMapping.servicaMark + "=?", mark);
	}

	/**
	 * Removes every row carrying the mark and returns how many were deleted.
	 */
	public long deleltItem(String[] mark) {
		db = this.getWritableDatabase();
		return db.delete(C_sDataBaseTable_Name, ServiceMarkEntityMapping.servicaMark + "=?", mark);
	}
}
