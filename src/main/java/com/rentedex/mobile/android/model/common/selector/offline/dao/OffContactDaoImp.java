/*
 * Stores an offline copy of an organization directory in local SQLite tables for members, posts,
 * levels, units and member relationships, and answers picker and address-book queries from it.
 * Sync batches in MOfflineOrgList are applied row by row according to each row's handle type: 0 to
 * 2 write the row and 3 deletes it. Visibility is kept as 'true'/'false' text in per-member flag
 * columns chosen from the caller's from value. The visiable*, checkContactScope,
 * resetMemberVisible and hide-info methods rewrite those flags, and many queries filter on them.
 * Unit hierarchy is read by prefix matching on elevelpath, so a department's subtree is every unit
 * whose path starts with its path. Methods that take a SQLiteDatabase return an open Cursor for
 * the caller to close, while the others open and release the shared handle through DatabaseManager
 * themselves.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.organization.vo.MOfflineMemberRelationship;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgLevel;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgMember;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgPost;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgUnit;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.selector.offline.db.DatabaseManager;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.PinYin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no row state of its own. Apart from the Context kept for selectAllUserByAccountID,
 * everything lives in the database or in the static fields below, which every instance shares.
 */
public class OffContactDaoImp {
	public static int OffAcountCount =0;
	public static final String C_sOffNick_unit = "unit";
	public static final String C_sOffNick_Post = "post";
	public static final String C_sOffNick_Level = "level";
	public static final String C_sOffNick_Member = "member";
	private Context mContext = null;
	/**
	 * Shared result of the last checkAccountAccessable call: true when no member of the checked
	 * account has its flag for that source set to 'false'. It starts as true before any check has
	 * run.
	 */
	public static boolean OffAccountAcsseable =true;
	/**
	 * Initializes the shared DatabaseManager that every method below reaches through getInstance.
	 * The Context is kept only for building OfflineOrgControl.
	 */
	public OffContactDaoImp(Context context) {
		DatabaseManager.initializeInstance(context);
		mContext = context;
	}
	/**
	 * Applies the member part of a sync batch inside one transaction, upserting or deleting every
	 * member row. Any exception from a getter or a statement leaves setTransactionSuccessful
	 * uncalled, so endTransaction rolls the whole batch back and false is returned. An empty
	 * member list commits nothing and returns true. synchronized keeps two calls on the same
	 * instance from interleaving their transactions.
	 */
	public synchronized boolean insertUser(MOfflineOrgList orgList) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertUser");
		boolean flag = true;
		try {
			db.beginTransaction();
			for (MOfflineOrgMember member : orgList.getMemberList()) {
				int updateState = member.getHandleType();
				StringBuilder sql = new StringBuilder();
				switch (updateState) {
				// Handle types 0, 1 and 2 are treated alike. replace into removes any row that
				// conflicts on a unique key such as _id and then inserts the new one, so resending
				// a member overwrites it. Values other than 0 to 3 fall to default and are
				// skipped.
				case 0:
				case 1:
				case 2:
					sql.append("replace into ")
							.append("offmember")
							.append("(").append("_id")
							.append(",").append("accountid")
							.append(",").append("departid")
							.append(",").append("email")
							.append(",").append("insternal")
							.append(",").append("isadmin")
							.append(",").append("levelid")
							.append(",").append("mobilephone")
							.append(",").append("name")
							.append(",").append("officephone")
							.append(",").append("secondpost")
							.append(",").append("sortid")
							.append(",").append("shortname")
							.append(",").append("workaddress")
							.append(",").append("iconpath")
							.append(",").append("icontype")
							.append(",").append("icondate")
							.append(",").append("iconsize")
							.append(",").append("postid")
							.append(",").append("comparename")
							.append(",").append("parttimestring")
							.append(",").append("workscope")
							.append(") ")
							.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
					
					// secB is never appended to, so secondpost is written from an empty buffer on
					// every upsert.
					StringBuffer secB = new StringBuffer();
					// The converted name is stored lowercased in comparename. The member list
					// queries ORDER BY that column, so this value decides where the member sorts
					// alphabetically.
					String pinyin = PinYin.getPingYin(member.getName());
					// 字母排序的时候，处理
					if (pinyin.length() > 0 && (int) pinyin.charAt(0) > (int) ('z')) {
						// A first character above 'z' (code 122) is swapped for '`' (code 96),
						// which sorts just before 'a'. replace swaps every occurrence of that
						// character, not only the first: "Ωab" becomes "`ab" and "ΩxΩ" becomes
						// "`x`".
						pinyin = pinyin.replace(pinyin.charAt(0), '`');
					}

					// The arguments must follow the 22 column names above one to one. Ids, flags
					// and numbers are bound as text, so a boolean such as isInsternal becomes
					// 'true' or 'false', the form the insternal and visibility filters compare
					// against. getIcon must return an object; otherwise its exception aborts the
					// batch.
					String[] bindArgs = new String[] { member.getOrgID() + "",
							member.getAccountID() + "",
							member.getDepartID() + "",
							member.getEmail(),
							member.isInsternal() + "",
							member.isAdmin() + "",
							member.getLevelID() + "",
							member.getMobilePhone(),
							member.getName(),
							member.getOfficePhone(),
							secB.toString(),
							member.getSort_ID() + "",
							member.getShortNum(),
							member.getWorkAddress(),
							member.getIcon().getIconPath(),// 头像路径
							member.getIcon().getIconType() + "",// 头像类型
							member.getIcon().getLastModifyDate(),// 头像修改时间
							member.getIcon().getSize() + "",// 头像大小
							member.getPostID() + "",// 岗位
							pinyin.toLowerCase(),// 拼音
							member.getOuterPostAndLevel(),
							member.getWorkScope()};

					db.execSQL(sql.toString(), bindArgs);
					break;
				// Deletes only the member row by _id. The member's offrelationship rows are
				// handled in insertRelationShip and are not touched here.
				case 3://删除数据
					CMPLog.i("dao", "数据库——开始批量删除人员数据");
					sql.append("delete from ").append("offmember").append(" where ")
							.append("_id").append("=?");
					String[] args = new String[] { member.getOrgID() + "" };
					db.execSQL(sql.toString(), args);
					break;
				default:
					break;
				}
			}
			// The transaction is marked successful only after every row has run. endTransaction in
			// the finally block then commits; an earlier exception skips this line, and the same
			// endTransaction rolls back instead.
			db.setTransactionSuccessful();
			CMPLog.i("dao", "数据库——批量操作人员数据完成");
		} catch (Exception e) {
			flag = false;
			CMPLog.i("dao", "批量插入offmember失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}

		return flag;
	}
	/**
	 * Applies the non-member part of a sync batch. The batch version is written first to
	 * expanding1 of every unit row in the account. Posts, levels, units and relationships are then
	 * applied, each in its own transaction, so one failing step does not undo steps already
	 * committed. All four steps run even after a failure, and the result is true only when every
	 * step reports success.
	 */
	public boolean insertOthers(long accountID,MOfflineOrgList orgList) {
		CMPLog.i("dao", "数据库——开始批量操作组织架构数据");
		updateUniteOfflineVerson(accountID, orgList.getVersion());
		boolean falg1 = insertPost(orgList);
		boolean falg2 = insertLevel(orgList);
		boolean falg3 = insertUnit(orgList);
		boolean falg4 = insertRelationShip(orgList);
		CMPLog.i("dao", "" + falg1 + "," + falg2 + "," + falg3 + "," + falg4);
		boolean success = false;
		if (falg1 && falg2 && falg3 && falg4) {
			success = true;
			CMPLog.i("dao", "数据库——批量操作组织架构数据完成");
		} else {
			success = false;
			CMPLog.i("dao", "数据库——批量操作组织架构数据失败");
		}
		return success;
	}
	/**
	 * Follows the same pattern as insertUser, for posts. A null or empty list returns true without
	 * opening the database. Otherwise all rows share one transaction, and any exception rolls them
	 * all back and returns false.
	 */
	private boolean insertPost(MOfflineOrgList orgList) {
		boolean success = true;
		if (orgList.getPostList() == null || orgList.getPostList().size() == 0) {
			return success;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertPost");
		try {
			db.beginTransaction();
			for (MOfflineOrgPost post : orgList.getPostList()) {
				CMPLog.i("dao", "数据库——开始批量更新岗位数据" + post.getOrgID());
				int updateState = post.getHandleType();
				StringBuilder sql = new StringBuilder();
				switch (updateState) {
				case 0:
				case 1:
				case 2:
					sql.append("replace into ")
							.append("offpost").append("(")
							.append("_id").append(",")
							.append("accountid").append(",")
							.append("name")
							.append(",").append("sortid").append(") ")
							.append("values(?,?,?,?) ");

					// Bound as text in column order _id, accountid, name, sortid. Because of the
					// string concatenation, a null name is stored as the text null rather than as
					// SQL NULL.
					String[] bindArgs = new String[] { post.getOrgID() + "",
							post.getAccountID() + "",
							post.getName() + "", post.getSort_ID() + "" };
					db.execSQL(sql.toString(), bindArgs);
					break;
				case 3:
					sql.append("delete from ")
							.append("offpost")
							.append(" where ").append("_id").append("=?");
					String[] args = new String[] { post.getOrgID() + "" };
					db.execSQL(sql.toString(), args);
					break;
				default:
					break;
				}
			}
			db.setTransactionSuccessful();
			success = true;
			CMPLog.i("dao", "批量插入offpost成功");
		} catch (Exception e) {
			success = false;
			CMPLog.i("dao", "批量插入offpost失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return success;
	}
	/**
	 * Upserts or deletes job-level rows with the same transaction and empty-list rules as
	 * insertPost. getLevelNumInOtherByLevelID, checkMaximumLevel and the level-number visibility
	 * updates read the grouplevelid and levelnum columns written here.
	 */
	private boolean insertLevel(MOfflineOrgList orgList) {
		boolean success = true;
		if (orgList.getLevelList() == null || orgList.getLevelList().size() == 0) {
			return success;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertLevel");
		try {
			db.beginTransaction();
			for (MOfflineOrgLevel level : orgList.getLevelList()) {
				CMPLog.i("dao", "数据库——开始批量更新职务级别数据" + level.getOrgID());
				int updateState = level.getHandleType();
				StringBuilder sql = new StringBuilder();
				switch (updateState) {
				case 0:
				case 1:
				case 2:
					sql.append("replace into ")
							.append("offlevel").append("(")
							.append("_id").append(",")
							.append("accountid").append(",")
							.append("name").append(",")
							.append("grouplevelid").append(",")
							.append("levelnum").append(",")
							.append("sortid").append(") ")
							.append("values(?,?,?,?,?,?) ");

					String[] bindArgs = new String[] { level.getOrgID() + "",
							level.getAccountID() + "",
							level.getName() + "", level.getGroupLevelID() + "",
							level.getLevelNum() + "", level.getSort_ID() + "" };
					db.execSQL(sql.toString(), bindArgs);
					break;
				case 3:
					sql.append("delete from ")
							.append("offlevel")
							.append(" where ").append("_id").append("=?");
					String[] args = new String[] { level.getOrgID() + "", };
					db.execSQL(sql.toString(), args);
					break;
				default:
					break;
				}
			}
			db.setTransactionSuccessful();
			success = true;
			CMPLog.i("dao", "批量插入offlevel成功");
		} catch (Exception e) {
			success = false;
			CMPLog.i("dao", "批量插入offlevel失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return success;
	}
	/**
	 * Removes every unit row whose orgtpye is 1, the rows getAccoutListButGroup reads as accounts.
	 * Department rows, members and relationships stay. It runs without a transaction, and a
	 * failure is only logged.
	 */
	public void deleteAccount() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("deleteAccount");
		try {
			String sql = "delete from offunit where orgtpye=1";
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误" + e.getMessage());
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * Returns the version stored in expanding1 for the unit whose _id is accountID, or -1 as text
	 * when no row exists. With several rows, the last one read wins. It opens and releases its own
	 * handle and is called once per account inside inserAccountList's loop.
	 */
	private String getVersionByAccount(long accountID) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getVersionByAccount");
		String result = "-1";
		String sql = "select expanding1 from offunit where _id = " + accountID;
		Cursor cua = db.rawQuery(sql, null);
		while (cua.moveToNext()) {
			result = cua.getString(0);
		}
		cua.close();
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}

	/**
	 * Upserts account units inside one transaction, writing each through insertOffUnit. The
	 * returned flag is the result of the last unit written, or true for an empty list. An
	 * exception, including a NumberFormatException from a non-numeric version, rolls back all
	 * accounts and returns false.
	 */
	private boolean inserAccountList(List<MOfflineOrgUnit> accountList) {
		CMPLog.i("dao", "inserAccountList begin");
		boolean flag = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("inserAccountList");
		try {
			db.beginTransaction();
			for (MOfflineOrgUnit unit : accountList) {
				String version = getVersionByAccount(unit.getOrgID());
				String cVersion = unit.getVersion();
				// Keeps a known version when the incoming one is absent. Stored 12 with incoming
				// null or 0 writes 12. Stored -1 (no row yet), or stored 12 with incoming 15,
				// keeps the incoming value. Without this check, the replace below would overwrite
				// a positive stored version with an empty one.
				if (Long.parseLong(version) > 0
						&& (cVersion == null || Long.parseLong(cVersion) <= 0)) {
					unit.setVersion(version);
				}
				flag = insertOffUnit(unit);
			}
			db.setTransactionSuccessful();
			CMPLog.i("dao", "inserAccountList end and success");
		} catch (Exception e) {
			flag = false;
			CMPLog.i("dao", "批量插入offunit失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return flag;
	}
	/**
	 * Writes one unit row without its own try or transaction, so exceptions reach the caller's
	 * catch block. Returns true for handle types 0 to 3, and false for any other value, which
	 * writes nothing.
	 */
	private boolean insertOffUnit(MOfflineOrgUnit unit){
		CMPLog.i("dao", "数据库——开始批量更新部门数据"+unit.getAccountID()+"@"+unit.getOrgID()+"@"+unit.getName());
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertOffUnit");
		int updateState = unit.getHandleType();
		StringBuilder sql = new StringBuilder();
		boolean flag =false;
		switch (updateState) {
		case 0:
		case 1:
		case 2:
			sql.append("replace into ")
					.append("offunit")
					.append("(").append("_id")
					.append(",")
					.append("accountid")
					.append(",").append("name")
					.append(",")
					.append("internal")
					.append(",")
					.append("levelscope")
					.append(",")
					.append("orgtpye")
					.append(",")
					.append("parentid")
					.append(",")
					.append("shortname")
					.append(",")
					.append("sortid")
					.append(",")
					.append("elevelpath")
					.append(",")
					.append("tier")
					.append(",")
					.append("expanding1")
					.append(") ")
					.append("values(?,?,?,?,?,?,?,?,?,?,?,?) ");

			// The order follows the 12 columns above. The unit path goes to elevelpath, which
			// every subtree query matches by prefix. The version goes to expanding1, which
			// getAccountList and getVersionByAccount read.
			String[] bindArgs = new String[] {
					unit.getOrgID() + "",
					unit.getAccountID() + "",
					unit.getName() + "", unit.isInternal() + "",
					unit.getLevelScope() + "", unit.getOrgType() + "",
					unit.getParentID() + "", unit.getShortName() + "",
					unit.getSort_ID() + "", unit.getPath(),
					unit.getTier() + "", unit.getVersion() };
			db.execSQL(sql.toString(), bindArgs);
			flag = true;
			break;
		case 3:
			sql.append("delete from ")
					.append("offunit")
					.append(" where ")
					.append("_id").append("=?");
			String[] args = new String[] { unit.getOrgID() + "" };
			db.execSQL(sql.toString(), args);
			flag =true;
			break;
		default:
			break;
		}
		DatabaseManager.getInstance().closeDatabase();
		return flag;
	}
	/**
	 * Upserts department units in one transaction like inserAccountList, but without the version
	 * check. The flag again reflects only the last unit, and an exception rolls back all
	 * departments.
	 */
	private boolean insertDepartList(List<MOfflineOrgUnit> departList) {
		CMPLog.i("dao", "insertDepartList begin");
		boolean flag = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertDepartList");
		try {
			db.beginTransaction();
			for (MOfflineOrgUnit unit : departList) {
				flag=insertOffUnit(unit);
			}
			db.setTransactionSuccessful();
			CMPLog.i("dao", "insertDepartList end and success");
		} catch (Exception e) {
			flag = false;
			CMPLog.i("dao", "批量插入offunit失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return flag;
	}
	/**
	 * Writes departments before accounts and combines the two results. When the account list is
	 * present, the result is account success and also department success, unless the department
	 * list was null or empty. For example, no departments and successful accounts give true &&
	 * (false || true), which is true. When both lists are null, the result stays false.
	 */
	private boolean insertUnit(MOfflineOrgList orgList) {
		boolean flag = false;
		if (orgList.getAccountList() != null && !orgList.getAccountList().isEmpty()) {
		}
		if (orgList.getDepartList() != null) {
			flag = insertDepartList(orgList.getDepartList());
			CMPLog.i("dao", "insertUnit depert is not null: " + flag);
		} else {
			CMPLog.i("dao", "insertUnit depert is null");
		}
		if (orgList.getAccountList() != null) {
			flag = inserAccountList(orgList.getAccountList())
					&& (flag || orgList.getDepartList() == null || orgList.getDepartList().isEmpty());
			CMPLog.i("dao", "insertUnit account is not null: " + flag);
		} else {
			CMPLog.i("dao", "insertUnit account is null");
		}
		return flag;
	}
	/**
	 * Applies relationship rows in one transaction. For handle types 0 to 2, the first row seen
	 * for a member-and-type pair deletes every stored relationship of that pair; each row of the
	 * pair is then inserted, so the batch replaces the pair's whole set. A null or empty list
	 * returns true without opening the database.
	 */
	public boolean insertRelationShip(MOfflineOrgList orgList) {
		boolean success = true;
		if (orgList.getRelationList() == null
				|| orgList.getRelationList().size() == 0) {
			CMPLog.i("dao", "relationList is null or size is 0");
			return success;
		}
		// Keys are memberID.type, for example 5.1. A key is present once the old rows of that pair
		// have been cleared in this batch.
		Map<String, Long> deletedMemberSet = new HashMap<String, Long>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("insertRelationShip");
		try {
			db.beginTransaction();
			for (MOfflineMemberRelationship relationship : orgList
					.getRelationList()) {
				CMPLog.i("dao", "数据库——开始批量更新关系表数据"
						+ relationship.getOrgID());
				int updateState = relationship.getHandleType();
				StringBuilder sql = new StringBuilder();
				StringBuilder sql1 = new StringBuilder();
				switch (updateState) {
				case 0:
				case 1:
				case 2:
					{
						
						sql1.append("delete from ").append("offrelationship")
	                    .append(" where ").append("memberid").append("=")
	                     .append(relationship.getMemberID())
	                     .append(" and ").append("type").append("=")
	                     .append(relationship.getType());
						
						// 同一人员同一类型的旧关系只在本批次第一次出现时删除
						if(deletedMemberSet.get(relationship.getMemberID()+"."+relationship.getType()) == null){
						
							db.execSQL(sql1.toString());
						}
						
						 // Take rows (member 5, type 1, A) and then (member 5, type 1, B). The
						 // first deletes the old 5.1 rows and inserts A. The second finds the key
						 // and only inserts B, leaving exactly A and B.
						 deletedMemberSet.put(relationship.getMemberID()+"."+relationship.getType(),relationship.getMemberID());
						
						sql.append("insert into ")
	                    .append("offrelationship")
	                    .append("(").append("_id")
	                    .append(",").append("accountid")
	                    .append(",").append("departid")
	                    .append(",").append("levelid")
	                    .append(",").append("memberid")
	                    .append(",").append("postid")
	                    .append(",").append("sortid")
	                    .append(",").append("type")
	                    .append(") ")
	                    .append("values(?,?,?,?,?,?,?,?) ");
	
							
		         	String[] bindArgs = new String[] {
		         			relationship.getOrgID()+"",
		         			relationship.getAccountID()+"",
		         			relationship.getDepartID()+"",
		         			relationship.getLevelID()+"",
		         			relationship.getMemberID()+"",
		         			relationship.getPostID()+"",
		         			relationship.getSortID()+"",
		         			relationship.getType()+"" };
		         	db.execSQL(sql.toString(), bindArgs);
		         	break;
				}
				// Deletes by member and type rather than by this row's _id, so every relationship
				// of that pair goes, not just one.
				case 3:
					sql.append("delete from ")
							.append("offrelationship")
							.append(" where ").append("memberid").append("=")
							.append(relationship.getMemberID()).append(" and ")
							.append("type").append("=")
							.append(relationship.getType());
					db.execSQL(sql.toString());
					break;
				default:
						break;
				}
			}
			deletedMemberSet.clear();
			db.setTransactionSuccessful();
			success = true;
			CMPLog.i("dao", "数据库——开始批量更新关系表数据完成");
		} catch (Exception e) {
			success = false;
			CMPLog.i("dao", "批量插入offrelationship失败=" + e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return success;
	}
	/**
	 * Returns an open cursor over all members with their post name, sorted by comparename, or null
	 * if the query throws; the caller owns and closes it. The inner join leaves out members whose
	 * postid has no offpost row. getCount makes the query run before the cursor is returned.
	 */
	public Cursor selectAllUser(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String sql = "SELECT M._id,M.name,"
					+ "M.icondate,"
					+ "M.iconpath,"
					+ "M.iconsize,"
					+ "M.icontype,"
					+ "P.name"
					+ " AS postname FROM "
					+ "offmember AS M "
					+ "INNER JOIN offpost AS P ON "
							+ "M.postid=P._id "
					+ "ORDER BY M.comparename ASC";
			Cursor cursor1 = db.rawQuery(sql, null);
			CMPLog.i("dao", "数据库——人员总数" + cursor1.getCount());
			cursor = cursor1;
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return cursor;
	}
	/**
	 * Runs OfflineOrgControl.checkeOfflineOrgScope for the account and source before querying.
	 * That call is outside the try, so exceptions from it, or from reading the current user, reach
	 * the caller. The returned cursor, or null on a query error, belongs to the caller.
	 */
	public Cursor selectAllUserByAccountID(long id, int from,SQLiteDatabase db) {
		Cursor cursor = null;
		M1ApplicationContext m1 = M1ApplicationContext.getInstance();
		OfflineOrgControl contorl = new OfflineOrgControl(mContext, m1.getLoginResult().getCurrentUser());
		contorl.checkeOfflineOrgScope(id, from);
		try {
			// AND binds tighter than OR, so the filter reads (accountid = id AND iscontactvisible
			// = 'true') OR (member has a relationship row in account id and is contact-visible).
			// Members of other accounts appear through their relationship rows. This query always
			// uses iscontactvisible, whatever from is.
			String sql = "SELECT M.accountid,M."
					+ "_id,M."
					+ "name,"
					+ "M.icondate,"
					+ "M.iconpath,"
					+ "M.iconsize,"
					+ "M.icontype,"
					+ "M.comparename,"
					+ "P.name"
					+ " AS postname FROM "
					+ "offmember AS M "
					+ "INNER JOIN offpost AS P ON "
							+ "M.postid=P._id "
					
					+ "where M.accountid="+id+ " and M.iscontactvisible='true' or M._id in( select memberid from offrelationship,offmember where offrelationship.accountid="+id+ " and offmember.iscontactvisible='true' and offmember._id=offrelationship.memberid)"
					+ " ORDER BY M.comparename ASC";
			CMPLog.i("dao", "数据库——人员总数"+sql );
			Cursor cursor1 = db.rawQuery(sql, null);
			CMPLog.i("dao", "数据库——人员总数" + cursor1.getCount());
			cursor = cursor1;
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误" + ex.getMessage());
			ex.printStackTrace();
		}
		return cursor;
	}
	/**
	 * Returns a cursor over the post row with that _id, or null on error; the caller closes it.
	 */
	public Cursor getPostById(long id,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM offpost where _id=" + id;
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误" + ex.getMessage());
			ex.printStackTrace();
		} 
		return cursor;
	}
	/**
	 * Searches by name fragment: s is bound to both LIKE placeholders as %s%, so "an" matches any
	 * name containing "an". The filter reads (name matches AND accountid = accountID AND visible)
	 * OR (member listed through a relationship row of the account, contact-visible by default, AND
	 * name matches). The inner joins drop members that lack a unit, post or level row.
	 */
	public Cursor getUsersByString(String s,long accountID,int from,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String ext = " and M."+getVisiabelColnum(from)+"='true'";
			String inStr = " or M._id in( select memberid from offrelationship,offmember where offrelationship.accountid="+accountID+
					" and offmember.iscontactvisible='true' and offmember._id=offrelationship.memberid) and M.name like ?";
			// For this source, the main filter uses isselectvisible, the column getVisiabelColnum
			// already returns for it. The relationship branch drops the visibility test, so every
			// member with a relationship row in the account can match.
			if(from ==MConstant.C_iselectMemfrom_Coll){
				ext = " and M.isselectvisible='true'";
				inStr = " or M._id in( select memberid from offrelationship where accountid = "+accountID+") and M.name like ?";
			}
			String sql ="SELECT M._id"
							+ ",M.accountid"
							+ ",M.departid"
							+ ",M.parttimestring"
							+ ",M.workscope"
							+ ",M.email"
							+ ",M.icondate"
							+ ",M.iconpath"
							+ ",M.iconsize"
							+ ",M.hideLevel"
							+ ",M.hidePhoneNum"
							+ ",M.icontype"
							+ ",M.insternal"
							+ ",M.isadmin"
							+ ",M.levelid"
							+ ",M.mobilephone"
							+ ",M.name"
							+ ",M.officephone"
							+ ",M.postid"
							+ ",M.secondpost"
							+ ",M.shortname"
							+ ",M.sortid"
							+ ",M.workaddress"
							+ ",U.name AS unitname"
							+ ",P.name AS postname"
							+ ",L.name AS levelname FROM "
							+ "offmember AS M "
							+ "INNER JOIN offunit AS U ON (M.departid = U._id) "
							+ " INNER JOIN offpost AS P ON (M.postid = P._id) "
							+ " INNER JOIN offlevel AS L ON (M.levelid = L._id)"
							+ " where "
							+ "M.name like ? and M.accountid="+accountID+ext
							+ inStr
							+ " ORDER BY M.comparename ASC";
			cursor = db.rawQuery(sql, new String[] { "%" + s + "%", "%" + s + "%" });
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误" + ex.getMessage());
			ex.printStackTrace();
		}
		return cursor;
	}
	/**
	 * Returns department cursors for the picker. Index 0 always holds the main department cursor.
	 * For outer-user requests on the current account from a source other than Edoc, index 1 holds
	 * departments that contain visible external members. Null is returned when any step throws;
	 * the caller closes the cursors.
	 */
	public List<Cursor> getDepartByAccountID(long id, boolean outerUser,
			boolean currentAccount,long userDepratID,long memberID,int from,SQLiteDatabase db) {
		List<Cursor> result = new ArrayList<Cursor>();
		try {
			// Starting point: the account's top-level departments, that is, units with orgtpye 2
			// whose parent is the account itself.
			String sql = "SELECT * FROM offunit"
					+ " where accountid=" + id
					+ " and orgtpye=2"
					+ " and parentid="+ id;
			// Precedence makes this (top-level AND internal) OR (the user's own department in this
			// account). The user's department is therefore listed even when it is external or
			// nested.
			if (outerUser) {
				sql += " and internal = 'true' ";
				if (currentAccount) {
					sql += " or (_id="+userDepratID+" and accountid="+id+") ";
				}
				if (from != MConstant.C_iselectMemfrom_Edoc && currentAccount) {
					// Selects departments holding at least one external member (insternal =
					// 'false') of the account whose flag for this source is true. group by lists
					// each department id only once.
					String outterDepartSql = "SELECT * FROM offunit" + 
							" where _id in( select departid from offmember where accountid = "
							+ id
							+ " and "
							+ getVisiabelColnum(from)
							+ " = 'true' and "
							+ "insternal"
							+ " = 'false' group by "
							+ "departid"
							+ ")  ORDER BY sortid ASC";
					Cursor outterDepartCursor = db.rawQuery(outterDepartSql, null);
					result.add(outterDepartCursor);
				}
			} else {
				// Only an external member has a work scope here, since getWorkScopeByMemberID
				// filters on insternal = 'false'. For anyone else it is empty, and the parsing
				// below leaves just the user's own department.
				String workScope = getWorkScopeByMemberID(memberID);
				List<Long> departList = new LinkedList<Long>();
				List<Long> memberList = new LinkedList<Long>();
				// A scope naming the whole account gets the same top-level list as the outer-user
				// branch.
				if(workScope.contains("Account")){
					sql += " and internal = 'true' ";
					sql += " or (_id="+userDepratID+" and accountid="+id+") ";
				}else{
					
					// Work scope entries are comma-separated Type|id pairs:
					// Department|12,Member|34 gives departList [12] and memberList [34]. Entries
					// without a | and types other than these two are skipped. A non-numeric id
					// throws and makes the method return null.
					String[] workScopeArray = workScope.split(",");
					for(int x = 0 ; x < workScopeArray.length ; x++){
						
						String[] tempArray = workScopeArray[x].split("\\|");
						if (tempArray.length >= 2) {
							
							if ("Department".equals(tempArray[0])) {
								
								departList.add(Long.parseLong(tempArray[1]));
								
							}else if ("Member".equals(tempArray[0])) {
								
								memberList.add(Long.parseLong(tempArray[1]));
								
							}
						}
					}
					
					// The top-level query is dropped here. The result is built from the user's own
					// department plus the departments reached through the scope.
					sql = "select * from offunit where _id="+userDepratID;
					
					if(memberList.size() > 0){
						
						List<Long> memberDepartList = getRelationDepartIDListByMemberList(memberList, 2);
						
						departList.addAll(memberDepartList);
						
						String memberStr = OffContactDaoImp.this.convertListToString(memberList);
						
						// Adds the primary departments of the listed members in this account. The
						// type-2 relationship departments of those members were already merged
						// into departList above.
						sql += " or _id in(select departid from offmember where _id in("+memberStr+") and accountid = "+id+")";
						
					}
					
					if (departList.size() > 0) {

						String departStr = OffContactDaoImp.this.convertListToString(departList);
						
						sql += " or ( _id in(" + departStr + ") )";
						
					}
					// AND binds tighter than OR, so this test joins only the last term before it.
					// For example, _id = 7 or _id in (3) and accountid = 1 reads as _id = 7 or
					// (_id in (3) and accountid = 1).
					sql += " and accountid= "+ id;
				}
			}
			sql += " ORDER BY sortid ASC";
			CMPLog.i("WU", sql);
			Cursor innerDepartCursor = db.rawQuery(sql, null);
			// Inserted at index 0 so the main department cursor comes before the
			// external-department cursor added earlier.
			result.add(0, innerDepartCursor);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getDepartByAccountID" + ex.getMessage());
			ex.printStackTrace();
			result = null;
		} 
		return result;
	}
	/**
	 * @Description 根据MemberList获取 部门List
	 * @param memberList
	 * @param type
	 * @return List<Long>
	 */
	public List<Long> getRelationDepartIDListByMemberList(List<Long> memberList,int type){
		// Joins the member ids into an unquoted IN list and collects the departid of each of their
		// relationship rows of the given type. Duplicates are kept when several members share a
		// department, and an error yields the rows read so far.
		List<Long> result = new LinkedList<Long>();
		String inStr = convertListToString(memberList);
		String sql = "select departid from offrelationship where type = "+type+" and memberid in ("+inStr+")";
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("getRelationDepartIDListByMemberList");
		try{
			
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				result.add(cursor.getLong(cursor.getColumnIndex("departid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getRelationDepartIDListByMemberList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Lists non-department units sorted by sortid; outer users see every one, others only their
	 * own account. Rows whose expanding1 is '-1' are left out, and so are rows where it is NULL,
	 * since a comparison with NULL is never true. Returns null on error.
	 */
	public Cursor getAccountList(boolean outterUser, long accountID,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM offunit where orgtpye!=2";
			if (!outterUser) {
				sql += " and _id = " + accountID;
			}
			sql += "  and expanding1 <> '-1'";
			sql += " ORDER BY sortid ASC";
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getAccountList" + ex.getMessage());
			ex.printStackTrace();
		} 
		return cursor;
	}
	/**
	 * Returns the internal child units of id. On the first layer the unit itself is added, and
	 * because AND binds tighter than OR it is returned whether or not it is internal. The caller
	 * closes the cursor, which is null on error.
	 */
	public Cursor getDepartByParentID(long accountID,long id, boolean isFirstLayer, boolean checkOutterDepart,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String ext = "";
			if (isFirstLayer)
				ext = "_id=" + id + " or ";
			String sql = "SELECT * FROM offunit"
					+ " where " + ext + "parentid=" + id ;
			sql += " and internal = 'true' ";
			sql += " ORDER BY sortid ASC";
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getDepartByParentID" + ex.getMessage());
			ex.printStackTrace();
		}
		return cursor;
	}
	/**
	 * Lists a department's members with unit, post and level names, sorted by sortid. It takes
	 * members whose primary department is id and whose flag for this source is true, plus members
	 * holding a relationship row in that department whose own flag is true. The inner joins apply
	 * to both groups, so a member without a unit, post or level row is never listed.
	 */
	public Cursor getMemberByDepartID(long id,int from,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String ext = " and M."+getVisiabelColnum(from)+"='true'";
			String inStr=" or M._id in( select inr.memberid from offrelationship as inr inner join offmember as inm "
					+ " on( inr.memberid = inm._id) "
							+ " where  inr.departid=" + id
							+ " and  inm.iscontactvisible='true')" ;
			// For any source other than the address book, the relationship branch checks the
			// source's own flag column instead of iscontactvisible.
			if(from != MConstant.C_iselectMemfrom_AddressBook){
			inStr=" or M._id in( select inr.memberid from offrelationship as inr inner join offmember as inm "
					+ " on( inr.memberid = inm._id) "
							+ " where  inr.departid=" + id
							+ " and  inm." + getVisiabelColnum(from) + "='true')" ;
			}
			String sql = "SELECT M._id"
							+ ",M.accountid"
							+ ",M.departid"
						+ ",M.email"
						+ ",M.icondate"
						+ ",M.iconpath"
						+ ",M.iconsize"
						+ ",M.hideLevel"
						+ ",M.hidePhoneNum"
						+ ",M.icontype"
					+ ",M.insternal"
						+ ",M.isadmin"
						+ ",M.levelid"
						+ ",M.mobilephone"
						+ ",M.name"
						+ ",M.officephone"
					+ ",M.postid"
					+ ",M.parttimestring"
					+ ",M.secondpost"
					+ ",M.shortname"
						+ ",M.sortid"
						+ ",M.workscope"
						+ ",M.workaddress"
				+ ",U.name AS unitname"
						+ ",P.name AS postname"
							+ ",L.name AS levelname FROM "
						+ "offmember AS M "
							+ "INNER JOIN offunit AS U ON (M.departid = U._id) "
							+ " INNER JOIN offpost AS P ON (M.postid = P._id) "
							+ " INNER JOIN offlevel AS L ON (M.levelid = L._id)"
						+ " where M.departid="+ id+ext+inStr + " ORDER BY M.sortid ASC";
			CMPLog.i("WU", "sql"+sql);
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getMemberByDepartID" + ex.getMessage());
			ex.printStackTrace();
		} 
		return cursor;
	}
	
	public Cursor getAccountByID(long id,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM offunit where _id=" + id
					+ " ORDER BY sortid ASC";
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getAccountByID" + ex.getMessage());
			ex.printStackTrace();
		} 
		return cursor;
	}
	/**
	 * Turns a work scope string into display names, unit names before member names. An Account
	 * entry stops parsing and yields only the name of accountID. Department|id entries give unit
	 * names, and every other type is read as a member id, so Department|3,Member|9 returns the
	 * name of unit 3 and then of member 9. Entries without a | throw on tempArr[1] and are skipped
	 * by the empty catch, but an Account entry is recognized before that point.
	 */
	public List<String> getWorkScope4OutterMember(String workScope,long accountID){
		
		boolean isAccount = false;
		List<String> departIDs = new LinkedList<String>();
		List<String> memberIDs = new LinkedList<String>();
		
		String[] workStrArr = workScope.split(",");
		
		for (String s : workStrArr) {
			
			try {
				
				String[] tempArr = s.split("\\|");
				
				if("Account".equals(tempArr[0])){
					
					isAccount = true;
					
					break;
					
				}else if("Department".equals(tempArr[0])){
					
					departIDs.add(tempArr[1]);
					
				}else{
					
					memberIDs.add(tempArr[1]);
					
				}
				
			} catch (Exception e) {
			}
		}
		String sqlUnit = null;
		String sqlMember = null;
		// Ids are quoted through convertListStrToString before they enter the IN lists below.
		if(isAccount){
			
			sqlUnit = "select name from offunit where _id = "+accountID;
			
		}else{
			if(!departIDs.isEmpty())
				sqlUnit = "select name from offunit where _id in( "+OffContactDaoImp.convertListStrToString(departIDs)+")";
			if(!memberIDs.isEmpty())
				sqlMember = "select name from offmember where _id in("+OffContactDaoImp.convertListStrToString(memberIDs)+")";
		}
		List<String> nameList = new LinkedList<String>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getWorkScope4OutterMember");
		Cursor cursor;
		if(sqlUnit != null){
			cursor = db.rawQuery(sqlUnit, null);
			while (cursor.moveToNext()) {
				nameList.add(cursor.getString(0));
			} 
			cursor.close();
		}
		
		if(sqlMember != null){
			
			cursor = db.rawQuery(sqlMember, null);
			
			while (cursor.moveToNext()) {
				nameList.add(cursor.getString(0));
			}
			cursor.close();
			
		}
		DatabaseManager.getInstance().closeDatabase();
		return nameList;
		
	}
	
	/**
	 * Returns the single member with unit, post and level names, including the hide flags. No row
	 * comes back when any joined row is missing. Returns null on error; the caller closes the
	 * cursor.
	 */
	public Cursor getMemberDetailByID(long id,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			String sql ="SELECT M.hidePhoneNum"
					+ ",M.hideLevel"
					+ ",M._id"
							+ ",M.accountid"
							+ ",M.departid"
						+ ",M.email"
						+ ",M.icondate"
						+ ",M.iconpath"
						+ ",M.iconsize"
						+ ",M.icontype"
					+ ",M.insternal"
						+ ",M.isadmin"
						+ ",M.levelid"
						+ ",M.mobilephone"
						+ ",M.name"
						+ ",M.officephone"
					+ ",M.postid"
					+ ",M.secondpost"
					+ ",M.shortname"
						+ ",M.sortid"
						+ ",M.workaddress"
						+ ",M.parttimestring"
						+ ",M.workscope"
				+ ",U.name AS unitname"
						+ ",P.name AS postname"
							+ ",L.name AS levelname FROM "
						+ "offmember AS M "
							+ "INNER JOIN offunit AS U ON (M.departid = U._id) "
							+ " INNER JOIN offpost AS P ON (M.postid = P._id) "
							+ " INNER JOIN offlevel AS L ON (M.levelid = L._id)"
								+ " where M._id=" + id;
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getMemberDetailByID" + ex.getMessage());
			ex.printStackTrace();
		} 
		return cursor;
	}
	
	/**
	 * Seeds the level walk: every account unit (orgtpye 1) gets vlevel 0 and eleveldatail '#'.
	 * Each is returned with its id and detail '#', so updateDepartVLevelDetail can take them as
	 * parents for index 1. The select runs before beginTransaction and the updates inside it; an
	 * exception rolls the updates back but still returns the entities built so far.
	 */
	public List<OffAmountEntity> getAccoutListButGroup(){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAccoutListButGroup");
		List<OffAmountEntity> list = new ArrayList<OffAmountEntity>();
		try {
			String sql = "SELECT _id FROM offunit where orgtpye=1";
			Cursor cursor = db.rawQuery(sql, null);
			db.beginTransaction();
			while(cursor.moveToNext()){
				OffAmountEntity off = new OffAmountEntity();
				long accountID = cursor.getLong(cursor.getColumnIndex("_id"));
				off.setId(accountID);
				off.setVlevelDetail("#");
				list.add(off);
				db.execSQL("update offunit set vlevel=0,eleveldatail='#' where _id="+accountID);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getAccoutListButGroup" + ex.getMessage());
			ex.printStackTrace();
		}finally{
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Counts members visible to the source. With checkOutterDepart, orgID is an account and vlevel
	 * a path prefix. It counts visible members whose department lies under the prefix in that
	 * account and is internal, plus visible members with a relationship row in any department
	 * under the prefix. Otherwise orgID is a department, and only its direct members count.
	 * Returns 0 on error.
	 */
	public int getChlidDepartAmount(String vlevel,long orgID,int from,boolean checkOutterDepart,boolean currentAccount){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getChlidDepartAmount");
		int amount = 0;
		try {
			String sql = "";
			if(checkOutterDepart){
				sql =  "SELECT count(*) FROM offmember where ("+getVisiabelColnum(from)+" = 'true'"+" and departid"+ 
						" in ( select _id from offunit where elevelpath like '"+vlevel+"%' and accountid="+orgID;
				sql +=" and internal = 'true' ))";
				sql +=" or (_id in ( select memberid from offrelationship"+
						" where departid in ( select _id from offunit where elevelpath like '"+vlevel+"%' and accountid="+orgID+")) and "+getVisiabelColnum(from)+" = 'true'"+")";
				
			}else{
				sql =  "select count(*) from offmember where "+getVisiabelColnum(from)+
						" = 'true' and departid = "+orgID;
			}
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				amount = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误getChlidDepartAmount" + ex.getMessage());
			ex.printStackTrace();
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return amount;
	}
	
	/**
	 * Performs one step of a breadth-first walk. It finds the direct children of the given parents
	 * and sets each child's vlevel to index. It sets eleveldatail to the parent's detail + # +
	 * (index - 1) + # + parent id and returns the children as the next parents. Seeded with
	 * account 100 and '#', index 1 gives child 200 the detail ##0#100, and index 2 gives its child
	 * 300 the detail ##0#100#1#200.
	 */
	public List<OffAmountEntity> updateDepartVLevelDetail(int index,List<OffAmountEntity> parentIDs){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("updateDepartVLevelDetail");
		List<OffAmountEntity> list = new ArrayList<OffAmountEntity>();
		// An empty parent list returns at once, releasing the handle already opened; otherwise the
		// where clause built below would be empty.
		if(parentIDs.size()==0){
			DatabaseManager.getInstance().closeDatabase();
			return list;
		}
		try {
			String sql = "SELECT _id,parentid FROM offunit where ";
			StringBuffer condition = new StringBuffer();
			for(int i=0;i<parentIDs.size();i++){
				condition.append("parentid="+parentIDs.get(i).getId());
				if(i!=parentIDs.size()-1){
					condition.append(" or ");
				}
			}
			sql += condition;
			Cursor cursor = db.rawQuery(sql, null);
			db.beginTransaction();
			while(cursor.moveToNext()){
				for(OffAmountEntity entity : parentIDs){
				if(cursor.getLong(cursor.getColumnIndex("parentid"))==entity.getId()){
					long accountID = cursor.getLong(cursor.getColumnIndex("_id"));
					CMPLog.i("dao", "更新部门层级关系"+accountID);
					String ext = entity.getVlevelDetail()+ "#"+(index - 1) + "#"+entity.getId();
					OffAmountEntity off = new OffAmountEntity();
					off.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					off.setVlevelDetail(ext);
					list.add(off);
					db.execSQL("update offunit set vlevel="+index+",eleveldatail='"+ext
							+"'"+" where _id="+accountID);
				}
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			CMPLog.i("dao", "sql错误updateDepartVLevelDetail" + ex.getMessage());
		}finally{
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Returns the smallest levelnum among the given level ids, which are joined into an unquoted
	 * IN list, or 0 when the query throws.
	 */
	public int checkMaximumLevel(List<Long> levelIDs){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("checkMaximumLevel");
		int minLevelNum = 0;
		try {
			StringBuffer sb = new StringBuffer();
			for(int index = 0;index<levelIDs.size();index++){
				sb.append(levelIDs.get(index));
				if(index!=levelIDs.size()-1){
					sb.append(",");
				}
			}
			String sql = "select min(levelnum) from offlevel where _id"+
					" in("+sb.toString()+")";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				minLevelNum = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误checkMaximumLevel" + e.getMessage());
			return 0;
		} finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return minLevelNum;
	}
	
	/**
	 * Returns the members holding relationship rows in the given departments of the account,
	 * limited to type 1 when checkPartTime is set. A member appears once per matching row.
	 */
	public List<Long> getALikeSecondDepartList(List<Long> departList,long accountID,boolean checkPartTime){
		List<Long> list = new ArrayList<Long>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getALikeSecondDepartList");
		try {
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i<departList.size();i++){
				sb.append(departList.get(i));
				if(i!=departList.size()-1){
					sb.append(",");
				}
			}
			String sql = "select memberid from offrelationship where accountid"+
					"="+accountID;
			if(checkPartTime)
				sql += " and type=1";
			sql += " and departid in("+sb.toString()+")";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				list.add(cursor.getLong(cursor.getColumnIndex("memberid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getALikeSecondDepartList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Sets this source's flag to true for members whose primary department is in the list. With a
	 * null or empty list no where clause is added, so every member in the table becomes visible
	 * for that source.
	 */
	public void visibleScopeByDepartList(List<Long> departList,int from){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visibleScopeByDepartList");
		String visible = getVisiabelColnum(from);
		String sql = "update offmember set "+visible+" = 'true'";
		if(departList!=null&&!departList.isEmpty()){
		String str = convertListToString(departList);
		 sql += " where departid in(" + str + ")";
		}
		try{
			CMPLog.i("WU", sql);
		db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visibleScopeByDepartList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Sets the flag to true for the listed member ids. An empty list returns early, and the
	 * finally block still releases the handle opened above.
	 */
	public void visiableScopeByMemberID(List<Long> memberIDList,int from){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableScopeByMemberID");
		try{
			String visible = getVisiabelColnum(from);
			if(memberIDList.size()==0){
				return;
			}
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i<memberIDList.size();i++){
				sb.append(memberIDList.get(i));
				if(i!=memberIDList.size()-1){
					sb.append(",");
				}
			}
			String sql = "update offmember set  "+visible+" = 'true' where _id in ("+sb.toString()+")";
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visiableScopeByMemberID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the members with type 2 relationship rows in the account, one entry per row.
	 */
	public List<Long> getConcurentListByAccountID(long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getConcurentListByAccountID");
		List<Long> list = new ArrayList<Long>();
		try{
			String sql = "select memberid from offrelationship where type=2 and accountid="+accountID;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				list.add(cursor.getLong(cursor.getColumnIndex("memberid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getConcurentListByAccountID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Maps a level to the matching levelnum in another account through grouplevelid. If levelID's
	 * group also has levels in accountID, the smallest levelnum among them is returned. Otherwise,
	 * or when levelID is unknown, the account's largest levelnum is used. For example, level 7 in
	 * group 3, with account 50 holding group-3 levels numbered 2 and 4, gives 2. Errors return 0.
	 */
	public int getLevelNumInOtherByLevelID(long levelID,long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelNumInOtherByLevelID");
		int levelNum = 0;
		try{
			String getGroupLevelID = "select grouplevelid from offlevel where _id ="+levelID;
			Cursor cursor = db.rawQuery(getGroupLevelID, null);
			long groupID = -1;
			while(cursor.moveToNext()){
				groupID = cursor.getLong(cursor.getColumnIndex("grouplevelid"));
			}
			cursor.close();
			String sql;
			// -1 marks that no offlevel row exists for levelID, so a stored grouplevelid of -1
			// takes the same path.
			if(groupID != -1){
				sql = "select _id from offlevel where grouplevelid ="+groupID+" and accountid="+accountID;
				cursor = db.rawQuery(sql, null);
				long tempID = -1;
				while(cursor.moveToNext()){
					tempID = cursor.getLong(cursor.getColumnIndex("_id"));
				}
				cursor.close();
				if(tempID != -1){
					sql = "select min(levelnum) from offlevel where accountid="+accountID+" and grouplevelid = "+groupID;
				}else{
					sql = "select max(levelnum) from offlevel where accountid="+accountID;
				}
			}else{
				sql = "select max(levelnum) from offlevel where accountid="+accountID;
			}
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				levelNum = cursor.getInt(0);
			}
			CMPLog.i("dao", "getLevelNumInOtherByLevelID"+levelNum);
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getLevelNumInOtherByLevelID" + e.getMessage());
			return 0;
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelNum;
	}
	
	/**
	 * Writes accessable into iscontactvisible for every member matching any of the given
	 * departments, members, levels or posts. Departments are widened to their whole subtrees,
	 * starting only from internal departments. Members with relationship rows in those subtrees
	 * are appended to memberList, which changes the caller's list. When no condition remains,
	 * nothing is written.
	 */
	public void checkContactScope(List<Long> departList,List<Long> memberList,List<Long> levelList,
			List<Long> postList,String accessable,long accountID,long currentMemberID){
		StringBuffer sb0 = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		StringBuffer sb3 = new StringBuffer();
		List<String> list = new ArrayList<String>();
		if(departList!=null){
			List<String> pathList = getPathByDepartList(departList, true);
			List<Long> departListByPaths = getDepartListByPaths(pathList, false, accountID);
			List<Long> shipMemberList = getALikeSecondDepartList(departListByPaths, accountID, false);
			memberList.addAll(shipMemberList);
			for(int i = 0;i<departListByPaths.size();i++){
				sb0.append(departListByPaths.get(i));
				if(i!=departListByPaths.size()-1){
					sb0.append(",");
				}
			}
		}
		if(memberList!=null){
			for(int j = 0;j<memberList.size();j++){
				sb1.append(memberList.get(j));
				if(j!=memberList.size()-1){
					sb1.append(",");
				}
			}
		}
		if(levelList!=null){
			for(int a = 0;a<levelList.size();a++){
				sb2.append(levelList.get(a));
				if(a!=levelList.size()-1){
					sb2.append(",");
				}
			}
		}
		if(postList!=null){
			for(int b = 0;b<postList.size();b++){
				sb3.append(postList.get(b));
				if(b!=postList.size()-1){
					sb3.append(",");
				}
			}
		}
		if(!TextUtils.isEmpty(sb0.toString())){
			list.add("departid in("+sb0.toString()+")");
		}
		if(!TextUtils.isEmpty(sb1.toString())){
			list.add("_id in("+sb1.toString()+")");
		}
		if(!TextUtils.isEmpty(sb2.toString())){
			list.add("levelid in("+sb2.toString()+")");
		}
		if(!TextUtils.isEmpty(sb3.toString())){
			list.add("postid in("+sb3.toString()+")");
		}
		StringBuffer whereClause = new StringBuffer();
		// Conditions are joined with or, for example where departid in(3,4) or levelid in(9).
		if(list.size()!=0){
			whereClause.append(" where ");
		}
		for(int i = 0;i<list.size();i++){
			whereClause.append(list.get(i));
			if(i!=list.size()-1){
				whereClause.append(" or ");
			}
		}
		if(TextUtils.isEmpty(whereClause.toString())){
			return;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("checkContactScope");
		try{
			String sql = "update offmember set iscontactvisible='"+accessable+"'"+whereClause.toString();
			CMPLog.i("WU", sql);
			db.execSQL(sql);
			if("false".equals(accessable)){
				// 当前用户自己始终可见
				String withoutCurrentMember = "update offmember set iscontactvisible='true' where _id = "
						+currentMemberID+" and accountid = "+accountID;
				CMPLog.i("WU", withoutCurrentMember);
				db.execSQL(withoutCurrentMember);
			}
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误checkContactScope" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns members with relationship rows of the given type whose post is in postList. An empty
	 * postList drops the post filter and returns every member with that type.
	 */
	public List<Long> getRelationMemberByPostList(List<Long> postList,int type){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getRelationMemberByPostList");
		List<Long> result = new LinkedList<Long>();
		String sql = "select memberid from offrelationship where type = "+type;
		if(!postList.isEmpty()){
			String instr = convertListToString(postList);
			sql += " and postid in("+instr+")";
		}
		try{
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				result.add(cursor.getLong(cursor.getColumnIndex("memberid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "getRelationMemberByPostList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Returns the ids of units in the account whose path starts with any of the given paths. For
	 * example, paths [A, B] give elevelpath like 'A%' or elevelpath like 'B%'. With no paths it
	 * returns every unit of the account.
	 */
	public List<Long> getDepartListByPaths(List<String> paths,boolean checkFirstDepart,long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getDepartListByPaths");
		List<Long> result = new LinkedList<Long>();
		String sql = "select _id from offunit where  accountid = "+accountID;
		if(paths.size()>0){
			sql += " and (";
		}
		for(int x = 0;x<paths.size();x++){
			sql += "elevelpath like '"+paths.get(x)+"%' or ";
		}
		try{
			if(paths.size()>0){
				// 去掉末尾多余的 "or "
				sql = sql.substring(0, sql.length()-3);
				sql += ")";
			}
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				result.add(cursor.getLong(cursor.getColumnIndex("_id")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "getDepartListByPaths" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Returns members with relationship rows of any type in the given departments, one entry per
	 * row.
	 */
	public List<Long> getAllPostDepart(long accountID,List<Long> userSecondDepartList){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllPostDepart");
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i<userSecondDepartList.size();i++){
			sb.append(userSecondDepartList.get(i));
			if(i!=userSecondDepartList.size()-1){
				sb.append(",");
			}
		}
		List<Long> list = new ArrayList<Long>();
		try{
			String sql = "select memberid from offrelationship where departid in("+sb.toString()+")";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				list.add(cursor.getLong(cursor.getColumnIndex("memberid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getAllPostDepart" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Returns the type 2 relationship members of the given departments. An empty list returns
	 * without opening the database.
	 */
	public List<Long> getAllConcurrentByDepartList(List<Long> departList){
		List<Long> result = new ArrayList<Long>();
		if(departList.isEmpty()){
			return result;
		}
		StringBuffer sb = new StringBuffer();
		for(Long d : departList){
			sb.append(d).append(",");
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllConcurrentByDepartList");
		try{
			// Drops the trailing comma left by the loop above, so [3, 4] becomes 3,4.
			String sbStr = sb.substring(0, sb.length()-1);
			String sql = "select memberid from offrelationship where type= 2 and departid in("+sbStr+")";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				result.add(cursor.getLong(cursor.getColumnIndex("memberid")));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getAllConcurrentByDepartList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Returns the ids of the department and its descendants by path prefix. checkOutterDepart
	 * keeps only internal units, and checkFirstDepart drops the department itself. If the
	 * department is not found, the path stays empty and the LIKE pattern becomes '%', which
	 * matches every unit.
	 */
	public List<Long> getAllChildenDepartByPath(long departmentID,boolean checkOutterDepart,boolean checkFirstDepart){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllChildenDepartByPath");
		List<Long> list = new ArrayList<Long>();
		StringBuffer sql = new StringBuffer("select ");
		sql.append("_id").append(" from ").append("offunit").append(" where ");
		String path = "";
		String getPath = "select elevelpath from offunit where _id = "+departmentID;
		Cursor curosr1 = db.rawQuery(getPath, null);
		if(curosr1.moveToNext()){
			path = curosr1.getString(curosr1.getColumnIndex("elevelpath"));
		}
		curosr1.close();
		sql.append("elevelpath").append(" like '").append(path).append("%'");
		if(checkOutterDepart){
			sql.append(" and ").append("internal").append(" = 'true'");
		}
		if(checkFirstDepart){
			sql.append(" and ").append("elevelpath").append(" <> '").append(path).append("'");
		}
		Cursor curosr = db.rawQuery(sql.toString(), null);
		while(curosr.moveToNext()){
			list.add(curosr.getLong(curosr.getColumnIndex("_id")));
		}
		curosr.close();
		DatabaseManager.getInstance().closeDatabase();
		return list;
	}
	
	/**
	 * Uses the same prefix lookup as getAllChildenDepartByPath without the filters, so the
	 * department itself is included. An unknown id again matches every unit, and errors return the
	 * ids read so far.
	 */
	public List<Long> getAllChildenDepart(long department){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllChildenDepart");
		List<Long> list = new ArrayList<Long>();
		try{
			String path = "";
			String getPath = "select elevelpath from offunit where _id = "+department;
			Cursor curosr1 = db.rawQuery(getPath, null);
			if(curosr1.moveToNext()){
				path = curosr1.getString(curosr1.getColumnIndex("elevelpath"));
			}
			curosr1.close();
			String sql = "select _id from offunit where elevelpath like '"+path+"%'";
			Cursor curosr = db.rawQuery(sql, null);
			while(curosr.moveToNext()){
				list.add(curosr.getLong(curosr.getColumnIndex("_id")));
			}
			curosr.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getAllChildenDepart" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Returns levelscope of the unit with _id accountID, or 0 when absent or on error. The query
	 * and result match getLevelScopeByAccountID.
	 */
	public int getAccountLevelScop(long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAccountLevelScop");
		int levelScope = 0;
		try{
			String sql = "select levelscope from offunit where _id= "+accountID;
			Cursor cur = db.rawQuery(sql, null);
			while(cur.moveToNext()){
				levelScope = cur.getInt(cur.getColumnIndex("levelscope"));
			}
			cur.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getAccountLevelScop" + e.getMessage());
			return 0;
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelScope;
	}
	
	/**
	 * Returns members with type 1 relationship rows in the given department of the account.
	 */
	public List<Long> getsecondPost(long userDepartID,long userAccountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getsecondPost");
		List<Long> list = new ArrayList<Long>();
		try{
			String sql = "select memberid from offrelationship where departid = "+userDepartID+" and accountid="
					+userAccountID+" and type = 1";
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				list.add(c.getLong(c.getColumnIndex("memberid")));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getsecondPost" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Writes accessable into the source's flag column for every member of the account. checkOutter
	 * limits the update to internal members.
	 */
	public void visiableInAccount(long accountID,boolean checkOutter,String accessable,int from){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableInAccount");
		String ziduan = getVisiabelColnum(from);
		try{
			String sql = "update offmember set "+ziduan+" = '"+accessable+"' where accountid= "+accountID;
			if(checkOutter){
				sql += " and insternal= 'true'";
			}
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visiableInAccount" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the departments of the member's type 1 relationship rows.
	 */
	public List<Long> getSecondPostByMemberID(long memberID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getSecondPostByMemberID");
		List<Long> list = new ArrayList<Long>();
		try{
			String sql = "select departid from offrelationship where type = 1 and memberid = "+memberID;
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				list.add(c.getLong(c.getColumnIndex("departid")));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getSecondPostByMemberID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Returns levelscope of the unit with _id accountID, or 0 if absent or on error.
	 */
	public int getLevelScopeByAccountID(long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelScopeByAccountID");
		int levelScope = 0;
		try{
			String sql = "select levelscope from offunit where _id = "+accountID;
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				levelScope = c.getInt(c.getColumnIndex("levelscope"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getLevelScopeByAccountID" + e.getMessage());
			return 0;
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelScope;
	}
	
	/**
	 * Returns levelnum of the level, or 0 if absent or on error.
	 */
	public int getLevelNumByLevelID(long levelID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelNumByLevelID");
		int levelNum = 0;
		try{
			String sql = "select levelnum from offlevel where _id = "+levelID;
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				levelNum = c.getInt(c.getColumnIndex("levelnum"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getLevelNumByLevelID" + e.getMessage());
			return 0;
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelNum;
	}
	
	/**
	 * Grants visibility for an external member's work scope. An account-wide scope makes every
	 * internal member of the account visible, and then every member of currentDepartID. Otherwise
	 * the listed departments are widened to their subtrees, and their type 2 relationship members
	 * are appended to memberIDList, changing the caller's list. Members whose department is in
	 * those subtrees, or whose id is listed, then become visible.
	 */
	public void visiableOutterWorkScopeByOutter(long accountID,List<String> departmentIDList,
			List<Object> memberIDList,boolean isAccountScope,int from,long currentDepartID){
		if(isAccountScope){
			visiableInAccount(accountID, true, "true", from);
			invisibleOutterInCourrentDepart(currentDepartID, from);
			return;
		}
		StringBuffer sql = new StringBuffer("update ");
		sql.append("offmember");
		sql.append(" set ");
		sql.append(getVisiabelColnum(from));
		sql.append(" = 'true'").append(" where ");
		if(departmentIDList != null && !departmentIDList.isEmpty()){
			StringBuffer departIDs = new StringBuffer();
			List<String> deparPathtList = getPathByDepartListStr(departmentIDList);
			List<Long> departmentList = getDepartListByPaths(deparPathtList, false, accountID);
			memberIDList.addAll(getAllConcurrentByDepartList(departmentList));
			for(int x = 0;x<departmentList.size();x++){
				departIDs.append(departmentList.get(x));
				if(x<departmentList.size()-1){
					departIDs.append(",");
				}
			}
			sql.append("departid").append(" in (").append(departIDs.toString()).append(")");
		}
		if(memberIDList != null && !memberIDList.isEmpty()){
			StringBuffer memberIDs = new StringBuffer();
			for(int x = 0;x<memberIDList.size();x++){
				memberIDs.append(memberIDList.get(x));
				if(x<memberIDList.size()-1){
					memberIDs.append(",");
				}
			}
			// or is inserted only when a department condition was written before, so the member
			// condition can also stand alone after where.
			sql.append(departmentIDList != null && !departmentIDList.isEmpty() ? " or " : "").append("_id").append(" in (").append(memberIDs.toString()).append(")");
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableOutterWorkScopeByOutter");
		try{
			db.execSQL(sql.toString());
			CMPLog.i("WU", sql.toString());
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visiableOutterWorkScopeByOutter" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the paths of the given department ids, which are quoted through
	 * convertListStrToString. Ids with no unit row are left out.
	 */
	private List<String> getPathByDepartListStr(List<String> departmentIDList){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getPathByDepartListStr");
		List<String> result = new LinkedList<String>();
		String inscope = convertListStrToString(departmentIDList);
		String sql = "select elevelpath from offunit where _id in("+inscope+")";
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext()){
			String path = c.getString(c.getColumnIndex("elevelpath"));
			result.add(path);
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}
	
	/**
	 * Sets the source's flag to true for every member whose primary department is departID,
	 * internal or external.
	 */
	public void invisibleOutterInCourrentDepart(Long departID,int from){
		String sql = "update offmember set ";
		sql += getVisiabelColnum(from)+" = 'true'";
		sql += " where departid = "+departID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("invisibleOutterInCourrentDepart");
		try{
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误invisibleOutterInCourrentDepart" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the work scope of an external member, or an empty string when the member is
	 * internal, absent or the query fails.
	 */
	public String getWorkScopeByMemberID(long memberID){
		String sql = "select workscope from offmember where insternal = 'false' and _id = "+memberID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getWorkScopeByMemberID");
		String workScope = "";
		try{
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				workScope = c.getString(c.getColumnIndex("workscope"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getWorkScopeByMemberID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return workScope;
	}
	
	/**
	 * Returns the ancestor departments of departID below the account. The account's path is
	 * removed from the department's path, and the rest is cut into 4-character steps. For example,
	 * account 0001 and department 000100020003 leave 00020003, which is tier 2, and the loop looks
	 * up prefix 00010002. A tier of 1 or less returns an empty list.
	 */
	public List<Long> getParentDepartID(long departID,long accountID){
		List<Long> result = new LinkedList<Long>();
		String accountPath = "";
		String departPath = "";
		String sql = "select elevelpath from offunit where _id = "+accountID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getParentDepartID");
		try{
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				accountPath = c.getString(c.getColumnIndex("elevelpath"));
			}
			c.close();
			sql = "select elevelpath from offunit where accountid = "+accountID+" and _id = "+departID;
			c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				departPath = c.getString(c.getColumnIndex("elevelpath"));
			}
			c.close();
			// 每一层路径占4个字符
			int tier = departPath.replace(accountPath, "").length()/4;
			if(tier > 1){
				List<String> departPathList = new LinkedList<String>();
				for(int x = 1;x<tier;x++){
					// Prefix lengths run from the account path plus 4 up to one step short of the
					// department's own path, so the department itself is excluded.
					departPathList.add(departPath.substring(0, accountPath.length()+x*4));
				}
				sql = "select _id from offunit where elevelpath in ("+convertListStrToString(departPathList)+")";
				c = db.rawQuery(sql, null);
				while(c.moveToNext()){
					result.add(c.getLong(c.getColumnIndex("_id")));
				}
				c.close();
			}
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getParentDepartID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Makes external members visible when their work scope names the account, the current member,
	 * one of the given departments or one of the user's ancestor departments. Edoc requests return
	 * without any change.
	 */
	public void visiableOuterMemberScopeByInsternal(long accountID,List<Long> department,long memberID,int from,
			long userDepartmentID){
		if(from == MConstant.C_iselectMemfrom_Edoc){
			return;
		}
		// The department list is extended with the ancestors and deduplicated through a HashSet,
		// which changes the caller's list and its order.
		department.addAll(getParentDepartID(userDepartmentID, accountID));
		Set<Long> set = new HashSet<Long>();
		set.addAll(department);
		department.clear();
		department.addAll(set);
		StringBuffer sql = new StringBuffer("update offmember");
		sql.append(" set ");
		sql.append(getVisiabelColnum(from));
		// The work scope is wrapped in commas so each id can be matched as |id,. Scope
		// Department|12,Member|34 becomes ,Department|12,Member|34, and like '%|12,%' matches it,
		// while an entry |123, does not match.
		sql.append(" = ").append("'true'").append(" where ").append("insternal").append(" = 'false'")
				.append(" and (").append("',' || workscope || ','").append(" like '%|").append(accountID).append(",%' or ")
				.append("',' || workscope || ','").append(" like '%|").append(memberID).append(",%' or");
		for(int x = 0;x<department.size();x++){
			sql.append(" ',' || workscope || ',' like '%|"+String.valueOf(department.get(x))+",%' or");
		}
		// 去掉末尾多余的 "or"
		String sqlStr = sql.toString().substring(0, sql.length()-2);
		sqlStr += ")";
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableOuterMemberScopeByInsternal");
		try{
			db.execSQL(sqlStr);
			CMPLog.i("WU", sqlStr);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visiableOuterMemberScopeByInsternal" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Sets the source's flag to true for members of the account whose level has a levelnum of at
	 * least visiablelevelNum; for example, 3 lets in 3, 4 and 5. With isUserDepart, members of the
	 * user's department subtree are added by an OR that sits outside the account test.
	 */
	public void visiableScopeByLevelNum(int visiablelevelNum,long accountID,long userDepartID,boolean isUserDepart,
			int from){
		String ziduan = getVisiabelColnum(from);
		String sql = "update offmember set "+ziduan+" = 'true' where accountid = "+accountID
				+" and levelid in ( select _id from offlevel where levelnum>="+visiablelevelNum+" and accountid = "
				+accountID+")";
		if(isUserDepart){
			List<Long> childDepartList = getAllChildenDepart(userDepartID);
			sql += " or departid in("+convertListToString(childDepartList)+")";
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableScopeByLevelNum");
		try{
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误visiableScopeByLevelNum" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Builds relationship objects from the member's type 2 rows in the account; on error it
	 * returns those built so far.
	 */
	public List<MOfflineMemberRelationship> getConcurentList(long memberID,long accountID){
		String sql = "select * from offrelationship where accountid = "+accountID+" and type= 2 and memberid = "
				+memberID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getConcurentList");
		List<MOfflineMemberRelationship> list = new ArrayList<MOfflineMemberRelationship>();
		try{
			Cursor c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				MOfflineMemberRelationship ship = new MOfflineMemberRelationship();
				ship.setAccountID(c.getLong(c.getColumnIndex("accountid")));
				ship.setDepartID(c.getLong(c.getColumnIndex("departid")));
				ship.setLevelID(c.getLong(c.getColumnIndex("levelid")));
				ship.setMemberID(c.getLong(c.getColumnIndex("memberid")));
				ship.setOrgID(c.getLong(c.getColumnIndex("_id")));
				ship.setPostID(c.getLong(c.getColumnIndex("postid")));
				ship.setSortID(c.getLong(c.getColumnIndex("sortid")));
				ship.setType(c.getInt(c.getColumnIndex("type")));
				list.add(ship);
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getConcurentList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Returns the ids of contact-visible members; the value 'true' is bound as a query argument.
	 */
	public List<Long> getContactVisibleMemberIDs(){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getContactVisibleMemberIDs");
		List<Long> list = new ArrayList<Long>();
		try{
			Cursor cursor = db.rawQuery("select _id from offmember where iscontactvisible = ?", new String[]{"true"});
			while(cursor.moveToNext()){
				list.add(cursor.getLong(0));
			}
			cursor.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getContactVisibleMemberIDs" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
	
	/**
	 * Sets the source's flag to 'false' for the whole table when accountID is -1, or for one
	 * account otherwise. The grant methods in this class set flags back to 'true'.
	 */
	public void resetMemberVisible(int from,long accountID){
		String quanxianColumn = getVisiabelColnum(from);
		String sql = "update offmember set "+quanxianColumn+"='false'";
		if(accountID != -1){
			sql += " where accountid="+accountID;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("resetMemberVisible");
		try{
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误resetMemberVisible" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns the level of one relationship row of the member in the account, of any type. Without
	 * ORDER BY, the row picked is whichever SQLite returns first. Returns 0 when there is none.
	 */
	public long getConcurrentLevelID(long memberID,long accountID){
		String sql = "select levelid from offrelationship where memberid = "+memberID+" and accountid = "
				+accountID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getConcurrentLevelID");
		long levelID = 0;
		try{
			Cursor c = db.rawQuery(sql, null);
			if(c.moveToNext()){
				levelID = c.getLong(c.getColumnIndex("levelid"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getConcurrentLevelID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelID;
	}
	
	/**
	 * Returns 0 when the member is absent or the query fails.
	 */
	public long getlevelIDByUserID(long userID){
		String sql = "select levelid from offmember where _id = "+userID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getlevelIDByUserID");
		long levelID = 0;
		try{
			Cursor c = db.rawQuery(sql, null);
			if(c.moveToNext()){
				levelID = c.getLong(c.getColumnIndex("levelid"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getlevelIDByUserID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return levelID;
	}
	
	/**
	 * Returns 0 when the member is absent or the query fails.
	 */
	public long getAccountIDByUserID(long userID){
		String sql = "select accountid from offmember where _id = "+userID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAccountIDByUserID");
		long accountID = 0;
		try{
			Cursor c = db.rawQuery(sql, null);
			if(c.moveToNext()){
				accountID = c.getLong(c.getColumnIndex("accountid"));
			}
			c.close();
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误getAccountIDByUserID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return accountID;
	}
	
	/**
	 * Writes both hide flags as given; accountID -1 applies them to every member.
	 */
	public void checkHideInfoByAccountID(long accountID,String hideLevel,String hidePhoneNum){
		String sql = "update offmember set hideLevel = '"+hideLevel+"' ,  hidePhoneNum = '"+hidePhoneNum+"'";
		if(accountID != -1){
			sql += " where accountid = "+accountID;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("checkHideInfoByAccountID");
		try{
			db.execSQL(sql);
			CMPLog.i("WU", sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误checkHideInfoByAccountID" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Recomputes the hide flags from a rule, clearing all flags first. hideInfo picks what is
	 * hidden: 1 both, 3 level only, 2 phone only, and any other value nothing. hideType 1 hides
	 * nothing. For hideType 3, the rule is skipped when the current user falls inside any listed
	 * entity or the account list is non-empty; otherwise hiding is applied through
	 * checkHideInfoByAccountID. For other types, a non-empty account list hides for everyone;
	 * otherwise the update below hides for members in the listed department subtrees, members,
	 * levels or posts.
	 */
	public void checkHideInfoByEntityList(long accountID,int hideType,int hideInfo,List<Long> departList,
			List<Long> levelList,List<Long> memberList,List<Long> postList,List<Long> accountList,
			MOfflineOrgMember user){
		checkHideInfoByAccountID(-1, "false", "false");
		StringBuffer sql = new StringBuffer("update ");
		sql.append("offmember");
		if(hideInfo == 1){
			if(hideType == 1){
				return;
			}
			if(hideType == 3){
				if(!accountList.isEmpty() || departList.contains(user.getDepartID())
						|| levelList.contains(user.getLevelID()) || postList.contains(user.getPostID())
						|| memberList.contains(user.getOrgID())){
					return;
				}
				checkHideInfoByAccountID(-1, "true", "true");
				sql.append(" set ").append("hideLevel").append("= 'false'").append(" ,  ").append("hidePhoneNum")
						.append(" = 'false'");
			}else{
				if(!accountList.isEmpty()){
					checkHideInfoByAccountID(-1, "true", "true");
					return;
				}
				sql.append(" set ").append("hideLevel").append("= 'true'").append(" ,  ").append("hidePhoneNum")
						.append(" = 'true'");
			}
		}else if(hideInfo == 3){
			if(hideType == 1){
				return;
			}
			if(hideType == 3){
				if(!accountList.isEmpty() || departList.contains(user.getDepartID())
						|| levelList.contains(user.getLevelID()) || postList.contains(user.getPostID())
						|| memberList.contains(user.getOrgID())){
					return;
				}
				checkHideInfoByAccountID(accountID, "true", "false");
				sql.append(" set ").append("hideLevel").append("= 'false'");
			}else{
				if(!accountList.isEmpty()){
					checkHideInfoByAccountID(-1, "true", "false");
					return;
				}
				sql.append(" set ").append("hideLevel").append("= 'true'");
			}
		}else{
			if(hideInfo != 2){
				return;
			}
			if(hideType == 1){
				checkHideInfoByAccountID(-1, "false", "false");
				return;
			}
			if(hideType == 3){
				if(!accountList.isEmpty() || departList.contains(user.getDepartID())
						|| levelList.contains(user.getLevelID()) || postList.contains(user.getPostID())
						|| memberList.contains(user.getOrgID())){
					return;
				}
				checkHideInfoByAccountID(-1, "false", "true");
				sql.append(" set ").append("hidePhoneNum").append("= 'false'");
			}else{
				if(!accountList.isEmpty()){
					checkHideInfoByAccountID(-1, "false", "true");
					return;
				}
				sql.append(" set ").append("hidePhoneNum").append("= 'true'");
			}
		}
		String conditinType = "   in (";
		int where = 0;
		if(departList != null && !departList.isEmpty()){
			where++;
			List<String> departPathList = getPathByDepartList(departList, true);
			// where 0 is a false seed, so every path can be appended with or. For example, paths
			// [A] give select _id from offunit where 0 or elevelpath like 'A%'.
			String condition = "select _id from offunit where 0";
			for(int x = 0;x<departPathList.size();x++){
				condition += " or elevelpath like  '"+departPathList.get(x)+"%'";
			}
			sql.append(" where ").append("departid").append(conditinType).append(condition).append(")");
		}
		if(memberList != null && !memberList.isEmpty()){
			String member = convertListToString(memberList);
			// where counts the conditions already written and chooses between where for the first
			// condition and or for the rest.
			if(where > 0){
				sql.append(" or ").append("_id").append(conditinType).append(member).append(")");
			}else{
				sql.append(" where ").append("_id").append(conditinType).append(member).append(")");
			}
			where++;
		}
		if(levelList != null && !levelList.isEmpty()){
			String level = convertListToString(levelList);
			if(where > 0){
				sql.append(" or ").append("levelid").append(conditinType).append(level).append(")");
			}else{
				sql.append(" where ").append("levelid").append(conditinType).append(level).append(")");
			}
			where++;
		}
		if(postList != null && !postList.isEmpty()){
			String post = convertListToString(postList);
			if(where > 0){
				sql.append(" or ").append("postid").append(conditinType).append(post).append(")");
			}else{
				sql.append(" where ").append("postid").append(conditinType).append(post).append(")");
			}
			where++;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("checkHideInfoByEntityList");
		try{
			// With no condition collected, nothing is written, so only the initial clearing
			// applies.
			if(where > 0 && hideType != 3){
				CMPLog.i("WU", sql.toString());
				db.execSQL(sql.toString());
			}
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误checkHideInfoByEntityList" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns members from the list that hold relationship rows whose level belongs to accountID
	 * with a levelnum of at least levelNum. The ids are joined unquoted.
	 */
	public List<Long> getConcurrentMemberListByLevelNum(List<Long> memberList,int levelNum,long accountID){
		List<Long> result = new LinkedList<Long>();
		String sql = "select r.memberid from offrelationship as r inner join offlevel as l on(l._id = r.levelid)  where r. memberid in("
				+convertListToString(memberList)+") and l.accountid = "+accountID+" and l.levelnum>="+levelNum;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("getConcurrentMemberListByLevelNum");
		try{
			Cursor cua = database.rawQuery(sql, null);
			while(cua.moveToNext()){
				result.add(cua.getLong(0));
			}
			cua.close();
			CMPLog.i("WU", sql);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误checkAccessableMemberByLevelNum" + e.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * Returns the elevelpath of each given unit id that is found; checkOutterDepart keeps only
	 * internal units.
	 */
	public List<String> getPathByDepartList(List<Long> departList,boolean checkOutterDepart){
		List<String> result = new LinkedList<String>();
		String inscope = convertListToString(departList);
		String sql = "select elevelpath from offunit where _id in("+inscope+")";
		if(checkOutterDepart){
			sql += " and internal = 'true'";
		}
		Cursor c = DatabaseManager.getInstance().openDatabase("getPathByDepartList").rawQuery(sql, null);
		while(c.moveToNext()){
			String path = c.getString(c.getColumnIndex("elevelpath"));
			result.add(path);
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}
	
	/**
	 * Stores in the shared static flag whether every member of the account is visible for the
	 * source.
	 */
	public void checkAccountAccessable(long accountID,int from){
		OffAccountAcsseable = checkUnitAssessable(1, accountID, accountID, from);
	}
	
	/**
	 * Joins ids with commas and no quotes for IN lists: [3, 4] gives 3,4, and an empty list gives
	 * an empty string.
	 */
	private String convertListToString(List<Long> list){
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i<list.size();i++){
			sb.append(list.get(i));
			if(i!=list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Joins values as quoted SQL literals. DatabaseUtils.sqlEscapeString wraps each value in
	 * single quotes and doubles embedded ones, so [3, a'b] gives '3','a''b'.
	 */
	public static String convertListStrToString(List<String> list){
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i<list.size();i++){
			sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i))));
			if(i!=list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Sets the source's flag to true for members with relationship rows in the account whose
	 * relationship level has a levelnum of at least levelNum.
	 */
	public void visiableConrruentMebmerByLevelNum(int from,int levelNum,long accountID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableConrruentMebmerByLevelNum");
		try{
			String quanxian = getVisiabelColnum(from);
			String sql = "update offmember set "+ quanxian+" = 'true'" + " where _id in("
						+ " select m._id from offmember as m" + " inner join offrelationship as r "
						+ " on (m._id = r.memberid)"
						+ " inner join offlevel as l"
						+ " on(l._id = r.levelid)"
						+ " where r.accountid = " + accountID + " and l."
						+ "levelnum>="+levelNum+")";
			CMPLog.i("WU", sql);
			db.execSQL(sql);
		}catch (Exception ex) {
			
			CMPLog.i("dao", "sql错误visiableConrruentMebmerByLevelNum" + ex.getMessage());
			
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Clears both hide flags and sets iscontactvisible to true for the given member.
	 */
	public void visiableCurrentMember(long memberID){
		String sql = " update offmember set "
						+ "hideLevel = 'false',"
						+ "hidePhoneNum = 'false',"
		+ "iscontactvisible = 'true' where  _id"
		+ " = " + memberID;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("visiableCurrentMember");
		try{
			db.execSQL(sql);
		}catch (Exception ex) {
			CMPLog.i("dao", "sql错误visiableCurrentMember" + ex.getMessage());
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * Reads the internal flag of a department (orgtpye 2). Boolean.valueOf gives true only for the
	 * text true, ignoring case, so an absent department, an account id or any other text gives
	 * false.
	 */
	public boolean getDepartmentInsternalFlag(long departID){
		boolean result = false;
		String sql = "select internal from offunit where orgtpye= 2"+
				" and _id = "+departID;
		Cursor cua = DatabaseManager.getInstance().openDatabase("getDepartmentInsternalFlag").rawQuery(sql, null);
		while(cua.moveToNext()){
			result = Boolean.valueOf(cua.getString(0));
		}
		cua.close();
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}
	/**
	 * @Description 判断unit下的成员是否全部可见
	 * @param unitType 单位类型：1 单位  2 部门
	 * @param unitID    单位id
	 * @param accountID 单位下可见成员必须限定再单位id下
	 * @param from
	 * @return boolean 没有不可见成员时返回true
	 */
	public boolean checkUnitAssessable(int unitType,long unitID,long accountID,int from){
		// Counts members of the account whose flag is 'false', internal members only for Edoc. For
		// a department the count is narrowed as below, and the result is true when the total is 0.
		boolean result = true;
		boolean checkPartTimeMember = true;
		String sql =  "select "+ " count(*) from offmember where accountid = "+accountID+
				" and "+getVisiabelColnum(from)+" = 'false' ";
		if(from == MConstant.C_iselectMemfrom_Edoc){
			sql += " and insternal = 'true'";
		}
		String concurrentList = "";
		// For an internal department, the count covers internal members in its whole subtree, plus
		// a second count of hidden members among the subtree's type 2 relationship members. For an
		// external or unknown department, only its direct members are counted.
		if(unitType == 2){
			//判断部门时，先判断是否是外部门,然后，在部门范围内查找兼职部门的人员信息，判断其可见性
			concurrentList =  "select "+ " count(*) from offmember where accountid = "+accountID+
					" and "+getVisiabelColnum(from)+" = 'false'";
			checkPartTimeMember = getDepartmentInsternalFlag(unitID);
			if(checkPartTimeMember){
				sql += "and insternal = 'true' ";
				List<Long> childDepartList = getAllChildenDepart(unitID);
				sql += " and departid in ("+ convertListToString(childDepartList) + ")";
				List<Long> concurrentMemberList = getAllConcurrentByDepartList(childDepartList);
			
				if(!concurrentMemberList.isEmpty()){
					concurrentList += " and _id in ("+convertListToString(concurrentMemberList )+")";
				}else{
					concurrentList = "";
				}
				
			}else{
				sql += " and departid = "+unitID;
			}
		}
		
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("checkUnitAssessable");
		Cursor cua = null;
		int count = 0;
		
		cua = db.rawQuery(sql, null);
		while(cua.moveToNext()){
			
			count = cua.getInt(0);
			
		}
		// The two counts are added. A member counted by both queries does not change the result,
		// because only count > 0 matters. For example, 2 hidden subtree members and 1 hidden
		// relationship member give 3, so the unit is not fully visible.
		if(checkPartTimeMember && !"".equals(concurrentList)){
			
			cua.close();
			cua = db.rawQuery(concurrentList, null);
			while(cua.moveToNext()){
				
				count += cua.getInt(0);
				
			}
			
		}

		if(count>0){
			result =false;
			
		}
		cua.close();
		DatabaseManager.getInstance().closeDatabase();
		CMPLog.i("wu", unitID + " :"+ result);
		return result;
	}
	/**
	 * Maps the request source to its flag column: Coll uses isselectvisible, Edoc uses
	 * isdocselectvisible, and every other value uses iscontactvisible, so each source keeps its
	 * own visibility.
	 */
	private String getVisiabelColnum( int from){
		String ziduan = "iscontactvisible" ;
		if(from == MConstant.C_iselectMemfrom_Coll){
			ziduan = "isselectvisible";
		}else if(from == MConstant.C_iselectMemfrom_Edoc){
			ziduan= "isdocselectvisible";
		}
		return ziduan;
	}
	/**
	 * Returns the level name and post name of the member's relationship in that department; with
	 * several rows, the last one read wins. When no row exists, the lookups use id -1, and the
	 * names stay empty unless a row with that id exists.
	 */
	public String[] getParttimeInfo(long memberID,long departID){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getParttimeInfo");
		String sql = "select * from offrelationship where memberid = "+memberID+" and departid = "+departID;
		Cursor cursor = db.rawQuery(sql, null);
		long levelID = -1;
		long postID = -1;
		while(cursor.moveToNext()){
			levelID  = cursor.getLong(cursor.getColumnIndex("levelid"));
			postID = cursor.getLong(cursor.getColumnIndex("postid"));
		}
		cursor.close();
		String sqlLevel =  "select name from offlevel where _id = "+levelID;
		Cursor cursorLevel = db.rawQuery(sqlLevel, null);
		String levelName = "" ;
		String postName = "";
		while(cursorLevel.moveToNext()){
			levelName = cursorLevel.getString(cursorLevel.getColumnIndex("name"));
		}
		cursorLevel.close();
		String sqlPost = "select name from offpost where _id = "+postID;
		Cursor cursorPost = db.rawQuery(sqlPost, null);
		while(cursorPost.moveToNext()){
			postName = cursorPost.getString(cursorPost.getColumnIndex("name"));
		}
		cursorPost.close();
		DatabaseManager.getInstance().closeDatabase();
		return new String[]{levelName,postName};
	}
	/**
	 * Writes the version into expanding1 of every unit whose accountid equals unitID, through
	 * ContentValues with a bound argument. Errors are logged and ignored.
	 */
	public void updateUniteOfflineVerson(Long unitID,String version){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("updateUniteOfflineVerson");
		ContentValues values = new ContentValues();
		values.put("expanding1",version);
		try{
			String[] args=new String[] {unitID+""};
			db.update("offunit", values, "accountid=?", args);
		} catch (Exception e) {
			CMPLog.i("dao", "sql错误invisibleOutterInCourrentDepart" + e.getMessage());
		} finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
