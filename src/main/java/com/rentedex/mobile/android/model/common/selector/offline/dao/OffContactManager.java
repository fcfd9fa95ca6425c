/*
 * Exposes the offline organization store through one process-wide instance. Writes go straight to
 * OffContactDaoImp. Each query opens the database through DatabaseManager, turns the DAO's cursor
 * rows into selector objects, and closes the database in a finally block. Units and departments
 * become MChooseOrg entries wrapping MChooseUnit, and members become MChooseOrg entries wrapping
 * MChooseMember. After reading, department queries replace each department's amount with a count
 * from a second DAO call keyed on the department's stored level path. Column reads yield null or 0
 * when a column is absent, so a query without a column leaves that field unset instead of failing.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgUnit;
import com.rentedex.mobile.android.model.common.selector.offline.db.DatabaseManager;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.models.ExampleContactItem;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线通讯录：写入服务器下发的组织数据，按单位、部门、人员查询并转成选人列表用的对象
 */
public class OffContactManager {

	/** 选人来源：通讯录 */
	private static final int C_iFrom_Contact = 100;
	/** MChooseOrg的类型 */
	private static final int C_iType_Account = 1;
	/**
	 * The type values set on MChooseOrg entries: 1 for units, 2 for departments and 5 for members.
	 */
	private static final int C_iType_Depart = 2;
	private static final int C_iType_Member = 5;
	/** 单位（orgtpye不为2）与部门（orgtpye为2） */
	private static final int C_iOrgType_Depart = 2;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static OffContactManager instance;

	private OffContactDaoImp dao;

	/**
	 * Uses the application context, not the caller's, because the instance outlives any single
	 * activity.
	 */
	private OffContactManager(Context context) {
		dao = new OffContactDaoImp(context.getApplicationContext());
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the context passed on
	 * later calls is ignored.
	 */
	public static synchronized OffContactManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffContactManager(context);
		}
		return instance;
	}

	// ---------------------------- 写入 ----------------------------

	public boolean insertUser(MOfflineOrgList orgList) {
		// The three insert methods pass straight through to the DAO, with no database opening or
		// closing here.
		return dao.insertUser(orgList);
	}

	public boolean insertOthers(long accountID, MOfflineOrgList orgList) {
		return dao.insertOthers(accountID, orgList);
	}

	public boolean insertRelationShip(MOfflineOrgList orgList) {
		return dao.insertRelationShip(orgList);
	}

	// ---------------------------- 查询 ----------------------------

	/**
	 * 已下载的单位及其离线数据版本（expanding1）
	 */
	public List<MOfflineOrgUnit> getOffLineAccount(boolean outterUser, long accountID) {
		List<MOfflineOrgUnit> result = new ArrayList<MOfflineOrgUnit>();
		// Each openDatabase is paired with closeDatabase in finally, so an exception while reading
		// rows still releases the database.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getOffLineAccount");
		try {
			Cursor c = dao.getAccountList(outterUser, accountID, db);
			if (c != null) {
				while (c.moveToNext()) {
					MOfflineOrgUnit unit = new MOfflineOrgUnit();
					unit.setOrgID(getLong(c, OffUnitTable.COLUMN_ID));
					unit.setName(getString(c, OffUnitTable.COLUMN_Name));
					unit.setAccountID(getLong(c, OffUnitTable.COLUMN_AccountID));
					unit.setShortName(getString(c, OffUnitTable.COLUMN_ShortName));
					unit.setParentID(getLong(c, OffUnitTable.COLUMN_ParentID));
					unit.setOrgType((int) getLong(c, OffUnitTable.COLUMN_OrgType));
					unit.setLevelScope((int) getLong(c, OffUnitTable.COLUMN_LevelScope));
					unit.setTier((int) getLong(c, OffUnitTable.COLUMN_Tier));
					// Any value other than exactly "false" counts as internal, including null from
					// a missing column.
					unit.setInternal(!"false".equals(getString(c, OffUnitTable.COLUMN_Internal)));
					unit.setVersion(getString(c, OffUnitTable.Expanding1));
					result.add(unit);
				}
				c.close();
			}
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	/**
	 * 可选的单位
	 */
	public List<MChooseOrg> getAccountListM(boolean outterUser, long accountID) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAccountListM");
		try {
			// readUnits closes the cursor, so only the database needs closing here.
			Cursor c = dao.getAccountList(outterUser, accountID, db);
			readUnits(c, result, C_iType_Account);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	/**
	 * 单位的一级部门（外部人员只看到可见范围内的部门）
	 */
	public List<MChooseOrg> getDepartByAccountID(long accountID, long userDepartID, boolean outerUser,
			boolean currentAccount, long memberID, int from) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		List<Cursor> cursors;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getDepartByAccountID");
		try {
			// The DAO may return several cursors. A department that appears in more than one is
			// kept once, because readUnits skips unit IDs already in result.
			cursors = dao.getDepartByAccountID(accountID, outerUser, currentAccount, userDepartID, memberID, from, db);
			if (cursors != null) {
				for (Cursor c : cursors) {
					readUnits(c, result, C_iType_Depart);
				}
			}
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		// Runs after the database is closed, because fillDepartAmount reopens it for each
		// department through getDepartPath.
		fillDepartAmount(result, from, outerUser, currentAccount);
		return result;
	}

	/**
	 * 部门的下级部门；isFirstLayer时包含该部门自己
	 */
	public List<MChooseOrg> getDepartByParentIDM(long accountID, long parentID, boolean isFirstLayer,
			boolean checkOutterDepart, int from, boolean currentAccount) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getDepartByParentIDM");
		try {
			Cursor c = dao.getDepartByParentID(accountID, parentID, isFirstLayer, checkOutterDepart, db);
			readUnits(c, result, C_iType_Depart);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		fillDepartAmount(result, from, checkOutterDepart, currentAccount);
		return result;
	}

	/**
	 * 部门中的人员（含兼职）
	 */
	public List<MChooseOrg> getMemberByDepartIDM(long accountID, long departID, int from) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberByDepartIDM");
		try {
			// When a member row has no account ID, readMembers uses accountID instead.
			readMembers(dao.getMemberByDepartID(departID, from, db), result, accountID);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	/**
	 * 人员详细信息（列表中只有一项，查不到时为空）
	 */
	public List<MChooseOrg> getMemberDetailByID(long accountID, long memberID) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberDetailByID");
		try {
			readMembers(dao.getMemberDetailByID(memberID, db), result, accountID);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	/**
	 * 按姓名搜索人员
	 */
	public List<MChooseOrg> getUsersByStringM(String keyword, long accountID, int from) {
		List<MChooseOrg> result = new ArrayList<MChooseOrg>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getUsersByStringM");
		try {
			readMembers(dao.getUsersByString(keyword, accountID, from, db), result, accountID);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	/**
	 * 单位中通讯录可见的全部人员，按拼音排序
	 */
	public List<ContactItemInterface> selectAllUserByAaccountIDM(long accountID) {
		List<ContactItemInterface> result = new ArrayList<ContactItemInterface>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("selectAllUserByAaccountIDM");
		try {
			// Always queries with the contact source (100), whatever screen calls it.
			Cursor c = dao.selectAllUserByAccountID(accountID, C_iFrom_Contact, db);
			if (c != null) {
				while (c.moveToNext()) {
					ExampleContactItem item = new ExampleContactItem();
					item.setOrgID(getLong(c, OffMemberTable.COLUMN_ID));
					item.setNickName(getString(c, OffMemberTable.COLUMN_Name));
					item.setPostName(getString(c, "postname"));
					item.setCompareName(getString(c, OffMemberTable.COLUMN_CompareName));
					// Each item gets its own MMemberIcon built from the icon columns of the same
					// row.
					item.setIcon(readIcon(c));
					result.add(item);
				}
				c.close();
			}
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}

	// ---------------------------- 转换 ----------------------------

	private void readUnits(Cursor c, List<MChooseOrg> result, int type) {
		// Adds one entry per row and then closes the cursor; a null cursor adds nothing. The
		// duplicate check also covers entries added from earlier cursors into the same list.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			MChooseUnit unit = new MChooseUnit();
			unit.setUnitID(getLong(c, OffUnitTable.COLUMN_ID));
			unit.setName(getString(c, OffUnitTable.COLUMN_Name));
			unit.setParentID(getLong(c, OffUnitTable.COLUMN_ParentID));
			unit.setLevel((int) getLong(c, OffUnitTable.COLUMN_Tier));
			unit.setAmount((int) getLong(c, OffUnitTable.COLUMN_Amount));
			MChooseOrg org = new MChooseOrg();
			// For account queries every row is an account. Otherwise only orgtype 2 becomes a
			// department: a row with orgtype 1, or a missing column that reads 0, is labelled an
			// account.
			org.setType(type == C_iType_Account || getLong(c, OffUnitTable.COLUMN_OrgType) != C_iOrgType_Depart ? C_iType_Account
					: C_iType_Depart);
			org.setAccountID(getLong(c, OffUnitTable.COLUMN_AccountID));
			org.setAccountShortName(getString(c, OffUnitTable.COLUMN_ShortName));
			org.setParentID(unit.getParentID());
			org.setOrgUnit(unit);
			// 同一部门可能同时出现在本单位和外部门的查询中
			if (!containsUnit(result, unit.getUnitID())) {
				result.add(org);
			}
		}
		c.close();
	}

	/**
	 * Linear scan, so reading n rows costs on the order of n² comparisons.
	 */
	private boolean containsUnit(List<MChooseOrg> list, long unitID) {
		for (MChooseOrg org : list) {
			if (org.getOrgUnit() != null && org.getOrgUnit().getUnitID() == unitID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 部门人数：只数选人来源可见的人员
	 */
	private void fillDepartAmount(List<MChooseOrg> departs, int from, boolean checkOutterDepart, boolean currentAccount) {
		// Only department entries are updated; account entries keep the amount read from the
		// cursor.
		for (MChooseOrg org : departs) {
			if (org.getType() != C_iType_Depart) {
				continue;
			}
			// 按部门路径统计时传单位ID，只统计本部门时传部门ID
			long departID = org.getOrgUnit().getUnitID();
			String path = getDepartPath(departID);
			org.getOrgUnit().setAmount(dao.getChlidDepartAmount(path, checkOutterDepart ? org.getAccountID() : departID,
					from, checkOutterDepart, currentAccount));
		}
	}

	/**
	 * Returns "" when no row has this ID or its level path is NULL. Opens and closes the database
	 * on its own for each call.
	 */
	private String getDepartPath(long departID) {
		String path = "";
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getDepartPath");
		try {
			Cursor c = db.rawQuery("SELECT " + OffUnitTable.COLUMN_VLevelPath + " FROM " + OffUnitTable.TABLE_NAME
					+ " WHERE " + OffUnitTable.COLUMN_ID + "=?", new String[] { String.valueOf(departID) });
			if (c.moveToFirst() && !c.isNull(0)) {
				path = c.getString(0);
			}
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return path;
	}

	/**
	 * Each member row becomes one entry of type 5, whose parent is the member's department ID and
	 * whose display department comes from the "unitname" column.
	 */
	private void readMembers(Cursor c, List<MChooseOrg> result, long accountID) {
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			MChooseMember member = new MChooseMember();
			member.setMemberID(getLong(c, OffMemberTable.COLUMN_ID));
			member.setName(getString(c, OffMemberTable.COLUMN_Name));
			member.setPostName(getString(c, "postname"));
			member.setDepartmentName(getString(c, "unitname"));
			member.setEmail(getString(c, OffMemberTable.COLUMN_Email));
			member.setOfficePhone(getString(c, OffMemberTable.COLUMN_OfficePhone));
			// 设置了隐藏的职务级别和手机号不显示
			if (!"true".equals(getString(c, OffMemberTable.COLUMN_HideLevel))) {
				member.setLevelName(getString(c, "levelname"));
			}
			if (!"true".equals(getString(c, OffMemberTable.COLUMN_HidePhoneNum))) {
				member.setMobilePhone(getString(c, OffMemberTable.COLUMN_MobilePhone));
			}
			member.setInternalFlag(!"false".equals(getString(c, OffMemberTable.COLUMN_Insternal)));
			member.setIcon(readIcon(c));
			MChooseOrg org = new MChooseOrg();
			org.setType(C_iType_Member);
			long memberAccount = getLong(c, OffMemberTable.COLUMN_AccountID);
			// 0 means the column was missing or NULL (see getLong). For example, a stored 0 falls
			// back to the caller's accountID.
			org.setAccountID(memberAccount != 0 ? memberAccount : accountID);
			org.setParentID(getLong(c, OffMemberTable.COLUMN_DepartID));
			org.setParentDepartName(member.getDepartmentName());
			org.setPersonInfo(member);
			result.add(org);
		}
		c.close();
	}

	private MMemberIcon readIcon(Cursor c) {
		MMemberIcon icon = new MMemberIcon();
		icon.setIconPath(getString(c, OffMemberTable.COLUMN_IconPath));
		icon.setIconType((int) getLong(c, OffMemberTable.COLUMN_IconType));
		icon.setSize(getLong(c, OffMemberTable.COLUMN_IconSize));
		icon.setLastModifyDate(getString(c, OffMemberTable.COLUMN_IconModifyDate));
		return icon;
	}

	/**
	 * Returns null when the cursor has no such column.
	 */
	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? null : c.getString(index);
	}

	/**
	 * A missing column, a NULL value and a failed read all return 0, so callers cannot tell a
	 * stored 0 from an absent one.
	 */
	private static long getLong(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return 0;
		}
		try {
			return c.getLong(index);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
