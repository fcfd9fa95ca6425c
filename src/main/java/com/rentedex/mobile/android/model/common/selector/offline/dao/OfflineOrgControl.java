/*
 * Marks which members of one account are visible for a given selector source, writing the marks
 * into the offline store through OffContactDaoImp. A run resets the marks and then applies the
 * user's own range: a job-level scope for internal users, a work scope for external users. For the
 * contact source only, it then applies the account's address-book setting. Finally it makes the
 * user visible and checks account access. A SharedPreferences key of account, source and user lets
 * a repeated call return early, and the key is written last, so a run that throws is repeated next
 * time.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 离线通讯录的可见范围：按当前用户（内部人员按职务级别范围，外部人员按工作范围）和
 * 单位的通讯录设置，标出某个选人来源下哪些人员可见。同一单位、来源和用户只计算一次，
 * 离线数据更新后（OffContactService把currentAccountIDFrom置为-1）重新计算。
 */
public class OfflineOrgControl {

	private static final String C_sShare_Name = "OfflineOrgControl";
	/**
	 * Holds the key of the last run that completed.
	 */
	private static final String C_sShare_CurrentKey = "currentAccountIDFrom";
	/** 通讯录设置的可见方式：所列范围不可见 */
	private static final int C_iViewSet_Hide = 1;
	/** 通讯录设置的可见方式：只有所列范围可见 */
	private static final int C_iViewSet_Only = 2;
	/** 选人来源：通讯录 */
	private static final int C_iFrom_Contact = 100;

	private Context context;
	private MOrgMember member;
	private OffContactDaoImp dao;

	public OfflineOrgControl(Context context, MOrgMember member) {
		this.context = context;
		this.member = member;
		this.dao = new OffContactDaoImp(context);
	}

	/**
	 * 计算单位accountID在选人来源from下的可见人员
	 */
	public synchronized void checkeOfflineOrgScope(long accountID, int from) {
		// Without a current user no marks are changed.
		if (member == null) {
			return;
		}
		SharedPreferences share = context.getSharedPreferences(C_sShare_Name, Context.MODE_PRIVATE);
		// For example, account 10, source 100 and user 7 give "10_100_7".
		String key = accountID + "_" + from + "_" + member.getOrgID();
		if (key.equals(share.getString(C_sShare_CurrentKey, ""))) {
			return;
		}
		long memberID = member.getOrgID();
		// -1 when the user has no department.
		long userDepartID = member.getDepartment() == null ? -1 : member.getDepartment().getOrgID();
		boolean ownAccount = member.getAccount() != null && member.getAccount().getOrgID() == accountID;

		dao.resetMemberVisible(from, accountID);
		if (member.isInternal()) {
			int levelScope = dao.getLevelScopeByAccountID(accountID);
			// Level limits apply only inside the user's own account and only with a positive
			// scope. In any other account, or with a scope of 0 or less, the whole account is
			// marked visible.
			if (!ownAccount || levelScope <= 0) {
				// 没有职务级别限制：单位内人员都可见
				dao.visiableInAccount(accountID, false, "true", from);
			} else {
				// 可见自己所在部门，以及不高于"本人级别-可见级数"的人员
				int userLevelNum = dao.getLevelNumByLevelID(dao.getlevelIDByUserID(memberID));
				// For example, level number 5 with scope 2 gives 3; scope 7 is clamped to 0.
				int visiableLevelNum = Math.max(0, userLevelNum - levelScope);
				dao.visiableScopeByLevelNum(visiableLevelNum, accountID, userDepartID, true, from);
				dao.visiableConrruentMebmerByLevelNum(from, visiableLevelNum, accountID);
			}
		} else {
			checkOutterScope(accountID, from, memberID, userDepartID);
		}
		if (from == C_iFrom_Contact) {
			checkAddressBookSetting(accountID, memberID);
		}
		dao.visiableCurrentMember(memberID);
		dao.checkAccountAccessable(accountID, from);
		// commit writes the key synchronously, so the next call sees it at once.
		share.edit().putString(C_sShare_CurrentKey, key).commit();
	}

	/**
	 * 外部人员：工作范围为"Account"时看本单位内部人员，否则只看范围中的部门和人员
	 */
	private void checkOutterScope(long accountID, int from, long memberID, long userDepartID) {
		// The work scope is a comma-separated list of "Type|id" entries. For example,
		// "Department|12,Member|34" gives departList [12] and memberList [34]. Entries without "|"
		// are skipped. "Account" anywhere in the string turns on account scope.
		String workScope = dao.getWorkScopeByMemberID(memberID);
		if (workScope == null) {
			workScope = "";
		}
		boolean isAccountScope = workScope.contains("Account");
		List<String> departList = new ArrayList<String>();
		List<Object> memberList = new ArrayList<Object>();
		for (String scope : workScope.split(",")) {
			String[] pair = scope.split("\\|");
			if (pair.length < 2) {
				continue;
			}
			if ("Department".equals(pair[0])) {
				departList.add(pair[1]);
			} else if ("Member".equals(pair[0])) {
				memberList.add(pair[1]);
			}
		}
		// With an empty scope no DAO call is made, so the external user gets only the marks from
		// the later steps.
		if (isAccountScope || !departList.isEmpty() || !memberList.isEmpty()) {
			dao.visiableOutterWorkScopeByOutter(accountID, departList, memberList, isAccountScope, from, userDepartID);
		}
	}

	/**
	 * 单位的通讯录设置：所列部门、人员、职务级别、岗位不可见，或只有它们可见
	 */
	private void checkAddressBookSetting(long accountID, long memberID) {
		// The setting is looked up by account ID; with no setting or no listed scopes, nothing
		// changes.
		Map<Long, MAddressBookSetting> settings = OffContactService.getAddressBookSetting(context);
		MAddressBookSetting setting = settings == null ? null : settings.get(accountID);
		if (setting == null || setting.getViewScopeList() == null || setting.getViewScopeList().isEmpty()) {
			return;
		}
		List<Long> departs = new LinkedList<Long>();
		List<Long> members = new LinkedList<Long>();
		List<Long> levels = new LinkedList<Long>();
		List<Long> posts = new LinkedList<Long>();
		for (String scope : setting.getViewScopeList()) {
			String[] pair = scope.split("\\|");
			if (pair.length < 2) {
				continue;
			}
			long id;
			try {
				// Entries whose ID is not a number are skipped, and unknown types are ignored.
				id = Long.parseLong(pair[1]);
			} catch (NumberFormatException e) {
				continue;
			}
			if ("Department".equals(pair[0])) {
				departs.add(id);
			} else if ("Member".equals(pair[0])) {
				members.add(id);
			} else if ("Level".equals(pair[0])) {
				levels.add(id);
			} else if ("Post".equals(pair[0])) {
				posts.add(id);
			}
		}
		// 没有所列部门时传null：空列表在checkContactScope中算作单位的全部部门
		if (setting.getViewSetType() == C_iViewSet_Hide) {
			dao.checkContactScope(departs.isEmpty() ? null : departs, members, levels, posts, "false", accountID, memberID);
		} else if (setting.getViewSetType() == C_iViewSet_Only) {
			// 所列人员中不在上面可见范围内的仍不可见
			List<Long> inScope = dao.getContactVisibleMemberIDs();
			dao.resetMemberVisible(C_iFrom_Contact, accountID);
			dao.checkContactScope(departs.isEmpty() ? null : departs, members, levels, posts, "true", accountID, memberID);
			List<Long> outOfScope = dao.getContactVisibleMemberIDs();
			outOfScope.removeAll(new HashSet<Long>(inScope));
			dao.checkContactScope(null, outOfScope, null, null, "false", accountID, memberID);
		}
	}
}
