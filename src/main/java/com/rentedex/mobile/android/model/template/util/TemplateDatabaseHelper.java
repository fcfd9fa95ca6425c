/*
 * Stores template list items per user in one SQLite table and reads them back. Every data method
 * closes the handle held in db, opens a new one through SQLiteOpenHelper, runs one insert, query,
 * update or delete, and closes the handle before it returns, so no handle stays open between
 * calls. The TemplateField column names are used both to build the table and to write its queries.
 * Lookups filter on userID. The methods that take an array of IDs bind it to two placeholders,
 * template ID first and user ID second.
 */
package com.rentedex.mobile.android.model.template.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Because onUpgrade is empty, raising this
	 * number would run no migration on an existing table.
	 */
	private static final int C_iDataBaseVersion = 1;
	private static final String C_sDataBaseTable_Name = "tb_template";
	/**
	 * The only handle shared between calls. It is reassigned by each data method and closed again
	 * before that method returns.
	 */
	private SQLiteDatabase db = null;
	private Context context;

	/**
	 * Column names, used as SQL identifiers in the create statement and as keys in ContentValues
	 * and query projections.
	 */
	public class TemplateField {
		public static final String belongFolderID = "belongFolderID";
		public static final String formID = "formID";
		public static final String formName = "formName";
		public static final String itemType = "itemType";
		public static final String lastModifyTime = "lastModifyTime";
		public static final String parentFolderID = "parentFolderID";
		public static final String templateFlowType = "templateFlowType";
		public static final String templateID = "templateID";
		public static final String templateName = "templateName";
		public static final String templateType = "templateType";
		public static final String createDate = "createDate";
		public static final String startMemberName = "startMemberName";
		public static final String startMemberID = "startMemberID";
		public static final String title = "title";
		public static final String userID = "userID";
		public static final String expand1 = "expand1";
		public static final String expand2 = "expand2";
		public static final String expand3 = "expand3";
		public static final String expand4 = "expand4";
	}

	/**
	 * The context is kept because insert passes it to TransitionDate when it formats the create
	 * date.
	 */
	public TemplateDatabaseHelper(Context context) {
		super(context, C_sDataBaseName_Template, null, C_iDataBaseVersion);
		this.context = context;
	}

	/**
	 * This is a static constant, so it is initialised when the class loads and can be used in the
	 * super call above, even though it is declared after the constructor.
	 */
	private static final String C_sDataBaseName_Template = "template_v5.db";

	public void onCreate(SQLiteDatabase db) {
		// The drop means the table is always built from scratch. onCreate runs only when the
		// database file has no version yet.
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);

		// The NOT NULL columns are formID, formName, templateFlowType, templateID, templateName,
		// templateType, startMemberID and userID. An insert that leaves one of them null fails,
		// and SQLiteDatabase.insert then returns -1.
		String sql = "create table "
				+ C_sDataBaseTable_Name
				+ "(_id integer primary key autoincrement,"
				+ TemplateField.belongFolderID
				+ " integer,"
				+ TemplateField.formID
				+ " integer NOT NULL,"
				+ TemplateField.formName
				+ " TEXT NOT NULL,"
				+ TemplateField.itemType
				+ " integer,"
				+ TemplateField.lastModifyTime
				+ " TEXT,"
				+ TemplateField.parentFolderID
				+ " integer,"
				+ TemplateField.templateFlowType
				+ " integer NOT NULL,"
				+ TemplateField.templateID
				+ " integer NOT NULL,"
				+ TemplateField.templateName
				+ " TEXT NOT NULL,"
				+ TemplateField.templateType
				+ " integer NOT NULL,"
				+ TemplateField.createDate
				+ " TEXT,"
				+ TemplateField.startMemberName
				+ " TEXT,"
				+ TemplateField.startMemberID
				+ " integer NOT NULL,"
				+ TemplateField.title
				+ " TEXT,"
				+ TemplateField.userID
				+ " TEXT NOT NULL,"
				+ TemplateField.expand1
				+ " TEXT,"
				+ TemplateField.expand2
				+ " TEXT,"
				+ TemplateField.expand3
				+ " TEXT,"
				+ TemplateField.expand4
				+ " TEXT)";
		db.execSQL(sql);
	}

	/**
	 * Empty, so a version change keeps the old table and its rows as they are.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * super.close closes the database the helper cached. closeDb then closes the handle in db if
	 * it is still open.
	 */
	public synchronized void close() {
		super.close();
		closeCursor();
		closeDb();
	}

	private void closeDb() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	private void closeCursor() {
	}

	/**
	 * Writes one row for the given user and returns the new row ID, or -1 if the insert fails.
	 * lastModifyTime is the current time rather than a value from the item, and the four expand
	 * columns hold their own names as text.
	 */
	public long insert(MTemplateListItem templateItem, String userID) {
		closeCursor();
		closeDb();
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TemplateField.belongFolderID,
				templateItem.getBelongFolderID());
		values.put(TemplateField.formID, templateItem.getFormID());
		values.put(TemplateField.formName, templateItem.getFormName());
		values.put(TemplateField.itemType, templateItem.getItemType());
		// A zero-padded "yyyy-MM-dd HH:mm:ss" text sorts the same way as the times it holds.
		// getTemplateList relies on that when it orders by this column descending.
		values.put(TemplateField.lastModifyTime,
				TransitionDate.DateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		values.put(TemplateField.parentFolderID,
				templateItem.getParentFolderID());
		values.put(TemplateField.templateFlowType,
				templateItem.getTemplateFlowType());
		values.put(TemplateField.templateID, templateItem.getTemplateID());
		values.put(TemplateField.templateName, templateItem.getTemplateName());
		values.put(TemplateField.templateType, templateItem.getTemplateType());
		// Stores the string that TransitionDate.getDaysBeforeNow builds from the item's create
		// date, not the raw date.
		values.put(TemplateField.createDate,
				TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(), context));
		values.put(TemplateField.startMemberName,
				templateItem.getStartMemberName());
		values.put(TemplateField.startMemberID,
				templateItem.getStartMemberID());
		values.put(TemplateField.title, templateItem.getTitle());
		values.put(TemplateField.userID, userID);
		values.put(TemplateField.expand1, "expand1");
		values.put(TemplateField.expand2, "expand2");
		values.put(TemplateField.expand3, "expand3");
		values.put(TemplateField.expand4, "expand4");
		long value = db.insert(C_sDataBaseTable_Name, null, values);
		closeDb();
		return value;
	}

	/**
	 * Adds up the row IDs that insert returns; it does not count rows. For example, rows given IDs
	 * 4, 5 and 6 make 15, and each failed insert adds -1. A null or empty list returns 0. Each
	 * item opens and closes the database on its own, with no shared transaction.
	 */
	public long insertTemplateList(List<MTemplateListItem> templateList,
			String userID) {
		int flag = 0;
		if (null != templateList && templateList.size() != 0) {
			for (MTemplateListItem templateItem : templateList) {
				flag += insert(templateItem, userID);
			}
		}
		return flag;
	}

	/**
	 * The selection has one placeholder, so multiUserID should hold one element, the user ID. The
	 * count comes from the cursor over the _id column alone.
	 */
	public int getTemplateCount(String[] multiUserID) {
		closeCursor();
		closeDb();
		db = getWritableDatabase();
		Cursor cursor = db.query(C_sDataBaseTable_Name,
				new String[] { "_id" }, TemplateField.userID
						+ " =?", multiUserID, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		closeDb();
		return count;
	}

	/**
	 * Returns at most 20 rows for the user, newest lastModifyTime first. It returns null, not an
	 * empty list, when nothing matches.
	 */
	public List<MTemplateListItem> getTemplateList(String[] userID) {
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		Cursor cursor = db
				.query(C_sDataBaseTable_Name,
						new String[] { "_id",
								TemplateField.belongFolderID,
								TemplateField.createDate, TemplateField.formID,
								TemplateField.formName, TemplateField.itemType,
								TemplateField.lastModifyTime,
								TemplateField.parentFolderID,
								TemplateField.startMemberID,
								TemplateField.startMemberName,
								TemplateField.templateFlowType,
								TemplateField.templateID,
								TemplateField.templateName,
								TemplateField.templateType, TemplateField.title,
								TemplateField.userID, },
						TemplateField.userID + " = ?", userID, null, null,
						TemplateField.lastModifyTime + " desc", "20");
		// A cursor with no rows ends here, so callers must handle a null result.
		if (cursor.getColumnCount() < 1 || cursor.getCount() < 1) {
			cursor.close();
			closeDb();
			return null;
		}
		List<MTemplateListItem> items = new ArrayList<MTemplateListItem>();
		// Column indexes follow the projection order: 0 is _id, 1 belongFolderID, 2 createDate, 3
		// formID and so on up to 15 userID. createDate (2) and userID (15) are read but not copied
		// into the item. Any change to the projection must shift these indexes too.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MTemplateListItem item = new MTemplateListItem();
			item.setBelongFolderID(cursor.getLong(1));
			item.setFormID(cursor.getLong(3));
			item.setFormName(cursor.getString(4));
			item.setItemType(cursor.getInt(5));
			item.setLastModifyTime(cursor.getString(6));
			item.setParentFolderID(cursor.getLong(7));
			item.setStartMemberID(cursor.getLong(8));
			item.setStartMemberName(cursor.getString(9));
			item.setTemplateFlowType(cursor.getInt(10));
			item.setTemplateID(cursor.getLong(11));
			item.setTemplateName(cursor.getString(12));
			item.setTemplateType(cursor.getInt(13));
			item.setTitle(cursor.getString(14));
			items.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		closeDb();
		return items;
	}

	/**
	 * Expects {templateID, userID}. Returns true when at least one row matches both.
	 */
	public boolean isTemplateExist(String[] multiTemplateID) {
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		Cursor cursor = db.query(C_sDataBaseTable_Name,
				new String[] { "_id", TemplateField.templateID,
						TemplateField.templateName, TemplateField.userID },
				TemplateField.templateID + "= ? and " + TemplateField.userID
						+ "= ?", multiTemplateID, null, null, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			closeDb();
			return false;
		}
		cursor.close();
		closeDb();
		return true;
	}

	/**
	 * Expects {templateID, userID} and returns the number of rows changed. The update works
	 * through getReadableDatabase because that call returns the writable database unless the
	 * database can only be opened read-only. Callers should pass the same time format that insert
	 * writes, so that ordering stays correct.
	 */
	public int updateTemplateModify(String[] multiTemplateID,
			String lastModifyTime) {
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(TemplateField.lastModifyTime, lastModifyTime);
		int rows = db.update(C_sDataBaseTable_Name, values,
				TemplateField.templateID + "= ? and " + TemplateField.userID
						+ "= ?", multiTemplateID);
		closeDb();
		return rows;
	}

	/**
	 * Deletes the rows matching {templateID, userID} and returns how many were removed. 0 means
	 * nothing matched.
	 */
	public int deleteTemplateByID(String[] multiTemplateID) {
		closeCursor();
		closeDb();
		db = getReadableDatabase();
		int rows = db.delete(C_sDataBaseTable_Name, TemplateField.templateID
				+ "= ? and " + TemplateField.userID + "= ?", multiTemplateID);
		closeDb();
		return rows;
	}

}
