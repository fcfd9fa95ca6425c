/*
 * Local SQLite store for home-page columns: t_portal_column holds columns the user added and
 * t_portal_desktop holds columns sent to the desktop. Both tables share one schema and are keyed
 * by serverId, userId and columnId. Saves go through saveItem, which updates a matching row or
 * inserts a new one, and reads go through readItem, which maps cursor positions back to
 * MPortalItemForDatabase fields. Each public method opens the database, does one operation and
 * closes it in a finally block, so no connection is held between calls.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItemForDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目的本地库：t_portal_column存添加到首页的栏目，t_portal_desktop存发送到桌面的栏目。
 * 两张表都按serverId、userId、columnId区分
 */
public class MPortalDatabase extends SQLiteOpenHelper {

	private static final int C_iDataBaseVersion = 1;
	private static final String C_sDataBaseName = "m1_portal.db";
	private static final String C_sTable_Column = "t_portal_column";
	private static final String C_sTable_Desktop = "t_portal_desktop";

	/**
	 * Projection used by both queries. readItem reads by position, from index 0 (columnId) to
	 * index 21 (refreshData), so this order and readItem must change together.
	 */
	private static final String[] C_sColumns = { "columnId", "prevId", "serverId", "userId", "resourceType",
			"serviceType", "pageSize", "showType", "version", "loadDataFun", "viewMoreAddr", "viewMoreType",
			"viewMoreParams", "title", "templatePackage", "serviceUrl", "servicesParams", "refResLink",
			"tplContainerPath", "tplContentPath", "baseDir", "refreshData" };

	/**
	 * Placeholders are bound in this order: serverId, userId, columnId.
	 */
	private static final String C_sWhere = "serverId=? AND userId=? AND columnId=?";

	public MPortalDatabase(Context context) {
		super(context, C_sDataBaseName, null, C_iDataBaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, so both tables come into being
		// together.
		db.execSQL(createTableSql(C_sTable_Column));
		db.execSQL(createTableSql(C_sTable_Desktop));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String createTableSql(String table) {
		// columnId, serverId and userId are NOT NULL, so inserting an item with any of them null
		// fails and saveItem reports false.
		return "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "columnId TEXT NOT NULL,prevId TEXT,serverId TEXT NOT NULL,userId TEXT NOT NULL,"
				+ "resourceType INTEGER,serviceType INTEGER,pageSize INTEGER,showType INTEGER,version TEXT,"
				+ "loadDataFun TEXT,viewMoreAddr TEXT,viewMoreType INTEGER,viewMoreParams TEXT,title TEXT,"
				+ "templatePackage TEXT,serviceUrl TEXT,servicesParams TEXT,refResLink TEXT,"
				+ "tplContainerPath TEXT,tplContentPath TEXT,baseDir TEXT,refreshData INTEGER);";
	}

	/**
	 * 当前服务器、人员添加的栏目（未排序）
	 */
	public List<MPortalItemForDatabase> getPortalItemList(String serverID, String userID) {
		List<MPortalItemForDatabase> list = new ArrayList<MPortalItemForDatabase>();
		SQLiteDatabase db = getReadableDatabase();
		// Rows come back in _id order, which is insertion order, because an update keeps a row's
		// _id. prevId is not followed here, so the list is unsorted.
		Cursor c = db.query(C_sTable_Column, C_sColumns, "serverId=? AND userId=?",
				new String[] { serverID, userID }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(readItem(c));
			}
		} finally {
			c.close();
			db.close();
		}
		return list;
	}

	/**
	 * 保存栏目：已有（同服务器、人员、栏目ID）时更新，否则新增
	 */
	public boolean setPortalItem(MPortalItemForDatabase item) {
		return saveItem(C_sTable_Column, item);
	}

	/**
	 * 删除栏目
	 */
	public boolean deletePortalItem(String serverID, String userID, String columnID) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// True only if at least one row matched; deleting a column that is not stored returns
			// false.
			return db.delete(C_sTable_Column, C_sWhere, new String[] { serverID, userID, columnID }) > 0;
		} finally {
			db.close();
		}
	}

	/**
	 * 保存发送到桌面的栏目
	 */
	public boolean insertPortalItemForDesktop(MPortalItemForDatabase item) {
		return saveItem(C_sTable_Desktop, item);
	}

	/**
	 * 取发送到桌面的栏目，没有时返回null
	 */
	public MPortalItemForDatabase getPortalItemForDesktop(String serverID, String userID, String columnID) {
		MPortalItemForDatabase item = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(C_sTable_Desktop, C_sColumns, C_sWhere, new String[] { serverID, userID, columnID },
				null, null, null);
		try {
			// If more than one row matches, only the first is returned.
			if (c.moveToFirst()) {
				item = readItem(c);
			}
		} finally {
			c.close();
			db.close();
		}
		return item;
	}

	/**
	 * Upsert by key: it tries an update first and inserts only if no row matched. Example: saving
	 * column A for server S and user U updates the row (S, U, A) if it exists and returns true. If
	 * no such row exists, the update touches 0 rows, an insert runs, and the result is false only
	 * if insert returns -1.
	 */
	private boolean saveItem(String table, MPortalItemForDatabase item) {
		ContentValues values = new ContentValues();
		values.put("columnId", item.getColumnId());
		values.put("prevId", item.getPrevId());
		values.put("serverId", item.getServerId());
		values.put("userId", item.getUserId());
		values.put("resourceType", item.getResourceType());
		values.put("serviceType", item.getServiceType());
		values.put("pageSize", item.getPageSize());
		values.put("showType", item.getShowType());
		values.put("version", item.getVersion());
		values.put("loadDataFun", item.getLoadDataFun());
		values.put("viewMoreAddr", item.getViewMoreAddr());
		values.put("viewMoreType", item.getViewMoreType());
		values.put("viewMoreParams", item.getViewMoreParams());
		values.put("title", item.getTitle());
		values.put("templatePackage", item.getTemplatePackage());
		values.put("serviceUrl", item.getServiceUrl());
		values.put("servicesParams", item.getServicesParams());
		values.put("refResLink", item.getRefResLink());
		values.put("tplContainerPath", item.getTplContainerPath());
		values.put("tplContentPath", item.getTplContentPath());
		values.put("baseDir", item.getBaseDir());
		values.put("refreshData", item.getRefreshData());
		// Same order as the placeholders in C_sWhere. The key values are also in values, so an
		// update rewrites them with identical values.
		String[] args = { item.getServerId(), item.getUserId(), item.getColumnId() };
		SQLiteDatabase db = getWritableDatabase();
		try {
			if (db.update(table, values, C_sWhere, args) > 0) {
				return true;
			}
			return db.insert(table, null, values) != -1;
		} finally {
			db.close();
		}
	}

	/**
	 * Positions follow C_sColumns, and integer columns go through getInteger so that NULL survives
	 * the read.
	 */
	private MPortalItemForDatabase readItem(Cursor c) {
		MPortalItemForDatabase item = new MPortalItemForDatabase();
		item.setColumnId(c.getString(0));
		item.setPrevId(c.getString(1));
		item.setServerId(c.getString(2));
		item.setUserId(c.getString(3));
		item.setResourceType(getInteger(c, 4));
		item.setServiceType(getInteger(c, 5));
		item.setPageSize(getInteger(c, 6));
		item.setShowType(getInteger(c, 7));
		item.setVersion(c.getString(8));
		item.setLoadDataFun(c.getString(9));
		item.setViewMoreAddr(c.getString(10));
		item.setViewMoreType(getInteger(c, 11));
		item.setViewMoreParams(c.getString(12));
		item.setTitle(c.getString(13));
		item.setTemplatePackage(c.getString(14));
		item.setServiceUrl(c.getString(15));
		item.setServicesParams(c.getString(16));
		item.setRefResLink(c.getString(17));
		item.setTplContainerPath(c.getString(18));
		item.setTplContentPath(c.getString(19));
		item.setBaseDir(c.getString(20));
		item.setRefreshData(getInteger(c, 21));
		return item;
	}

	private Integer getInteger(Cursor c, int index) {
		// Checks for NULL first, so an unset column maps to null instead of the number getInt
		// would give.
		return c.isNull(index) ? null : c.getInt(index);
	}
}
