/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.organization;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineAccountUpdateStatus;
import com.rentedex.apps.m1.organization.vo.MOfflineMemberRelationship;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgLevel;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgMember;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgPost;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgUnit;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgDepartment;
import com.rentedex.apps.m1.organization.vo.MOrgLevel;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.organization.vo.MOrgPost;
import com.rentedex.apps.m1.organization.vo.MOrgTeam;
import com.rentedex.apps.m1.organization.vo.MOfflinePersonalAddressBook;
import com.rentedex.apps.m1.organization.vo.MPersonInfoResult;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mOrganizationManager: the address-book settings, the offline address book (the organisation of
 * an account as whole lists, versioned by the data's "server" value orgVersion), the caller's
 * concurrent accounts, password change and icon change.
 */
public class OrganizationManager {

	private String version(CallContext ctx) {
		return ctx.getData().server("orgVersion", "1");
	}

	/** 通讯录设置 of the accounts: no restriction on what may be seen. */
	public MList<MAddressBookSetting> getAddressBookSetting(CallContext ctx, List<String> accountIDs) {
		ctx.requireSession();
		List<MAddressBookSetting> list = new ArrayList<MAddressBookSetting>();
		if (accountIDs != null) {
			Set<String> seen = new HashSet<String>();
			for (String id : accountIDs) {
				if (id == null || !seen.add(id)) {
					continue;
				}
				MAddressBookSetting setting = new MAddressBookSetting();
				setting.setAccountID(Long.parseLong(id.trim()));
				setting.setViewScopeList(new ArrayList<String>());
				setting.setKeyInfoList(new ArrayList<String>());
				list.add(setting);
			}
		}
		MList<MAddressBookSetting> result = new MList<MAddressBookSetting>();
		result.setValue(list);
		return result;
	}

	/** 需要更新的单位: an account whose local version differs from the server's needs an update. */
	public MList<MOfflineAccountUpdateStatus> getOfflineNeedUpdateAccountList(CallContext ctx,
			Map<String, Object> accountVersions) {
		ctx.requireSession();
		String version = version(ctx);
		List<MOfflineAccountUpdateStatus> list = new ArrayList<MOfflineAccountUpdateStatus>();
		if (accountVersions != null) {
			for (Map.Entry<String, Object> entry : accountVersions.entrySet()) {
				MOfflineAccountUpdateStatus status = new MOfflineAccountUpdateStatus();
				status.setAccountID(Long.parseLong(entry.getKey().trim()));
				status.setStatus(entry.getValue() == null || !version.equals(String.valueOf(entry.getValue())));
				list.add(status);
			}
		}
		MList<MOfflineAccountUpdateStatus> result = new MList<MOfflineAccountUpdateStatus>();
		result.setValue(list);
		return result;
	}

	/**
	 * 离线通讯录数据 of an account: orgEntityType "member" gives the members and their relations,
	 * "organization" the account, departments, posts and levels. All in one page.
	 */
	public MOfflineOrgList getOfflineOrgEntitesList(CallContext ctx, Map<String, Object> params) {
		ctx.requireSession();
		OrgStore org = ctx.store(OrgStore.class);
		long accountId = Long.parseLong(String.valueOf(params.get("accountID")).trim());
		String type = String.valueOf(params.get("orgEntityType"));
		MOfflineOrgList list = new MOfflineOrgList();
		list.setVersion(version(ctx));
		list.setHasMore(false);
		list.setTeamList(new ArrayList<MOrgTeam>());
		list.setPersonalList(new ArrayList<MOfflinePersonalAddressBook>());
		List<MOfflineOrgMember> members = new ArrayList<MOfflineOrgMember>();
		List<MOfflineMemberRelationship> relations = new ArrayList<MOfflineMemberRelationship>();
		List<MOfflineOrgUnit> accounts = new ArrayList<MOfflineOrgUnit>();
		List<MOfflineOrgUnit> departs = new ArrayList<MOfflineOrgUnit>();
		List<MOfflineOrgPost> posts = new ArrayList<MOfflineOrgPost>();
		List<MOfflineOrgLevel> levels = new ArrayList<MOfflineOrgLevel>();
		if ("member".equals(type)) {
			for (OrgStore.MemberRecord r : org.records()) {
				if (r.accountId != accountId) {
					continue;
				}
				MOrgMember m = org.member(r.id);
				MOfflineOrgMember member = new MOfflineOrgMember();
				member.setOrgID(r.id);
				member.setName(m.getOrgName());
				member.setSort_ID(m.getOrgSortID());
				member.setAccountID(r.accountId);
				member.setDepartID(r.departmentId);
				member.setPostID(r.postId);
				member.setLevelID(r.levelId);
				member.setOfficePhone(m.getOfficeNum());
				member.setMobilePhone(m.getTelNum());
				member.setEmail(m.getEmail());
				member.setInsternal(true);
				member.setIcon(m.getIcon());
				members.add(member);
				MOfflineMemberRelationship relation = new MOfflineMemberRelationship();
				relation.setMemberID(r.id);
				relation.setAccountID(r.accountId);
				relation.setSortID(m.getOrgSortID());
				relation.setDepartID(r.departmentId);
				relation.setPostID(r.postId);
				relation.setLevelID(r.levelId);
				relation.setOrgID(r.departmentId);
				relation.setType(1);
				relations.add(relation);
			}
		} else {
			MOrgAccount account = org.account(accountId);
			if (account == null) {
				throw new ServerException("-2002", "单位不存在");
			}
			String accountPath = String.format("%04d", 1);
			accounts.add(unit(account.getOrgID(), account.getOrgName(), account.getOrgSortID(), accountId,
					account.getAccountShortname(), 0, accountPath, 1, 1, list.getVersion()));
			addDepartments(org, accountId, 0, accountId, accountPath, 2, departs, list.getVersion());
			Set<Long> postIds = new HashSet<Long>();
			Set<Long> levelIds = new HashSet<Long>();
			for (OrgStore.MemberRecord r : org.records()) {
				if (r.accountId == accountId) {
					postIds.add(r.postId);
					levelIds.add(r.levelId);
				}
			}
			for (Long id : postIds) {
				MOrgPost p = org.post(id);
				if (p != null) {
					MOfflineOrgPost post = new MOfflineOrgPost();
					post.setOrgID(p.getOrgID());
					post.setName(p.getOrgName());
					post.setSort_ID(p.getOrgSortID());
					post.setAccountID(accountId);
					posts.add(post);
				}
			}
			for (Long id : levelIds) {
				MOrgLevel l = org.level(id);
				if (l != null) {
					MOfflineOrgLevel level = new MOfflineOrgLevel();
					level.setOrgID(l.getOrgID());
					level.setName(l.getOrgName());
					level.setSort_ID(l.getOrgSortID());
					level.setAccountID(accountId);
					level.setLevelNum((int) l.getOrgSortID());
					level.setGroupLevelID(l.getGroupLevelID());
					levels.add(level);
				}
			}
		}
		list.setMemberList(members);
		list.setRelationList(relations);
		list.setAccountList(accounts);
		list.setDepartList(departs);
		list.setPostList(posts);
		list.setLevelList(levels);
		return list;
	}

	private void addDepartments(OrgStore org, long accountId, long parentId, long parentUnitId, String parentPath,
			int tier, List<MOfflineOrgUnit> out, String version) {
		int index = 1;
		for (MOrgDepartment d : org.departments(accountId, parentId)) {
			String path = parentPath + String.format("%04d", index++);
			out.add(unit(d.getOrgID(), d.getOrgName(), d.getOrgSortID(), accountId, d.getOrgName(), parentUnitId, path, 2,
					tier, version));
			addDepartments(org, accountId, d.getOrgID(), d.getOrgID(), path, tier + 1, out, version);
		}
	}

	private MOfflineOrgUnit unit(long id, String name, long sortId, long accountId, String shortName, long parentId,
			String path, int orgType, int tier, String version) {
		MOfflineOrgUnit unit = new MOfflineOrgUnit();
		unit.setOrgID(id);
		unit.setName(name);
		unit.setSort_ID(sortId);
		unit.setAccountID(accountId);
		unit.setShortName(shortName);
		unit.setParentID(parentId);
		unit.setPath(path);
		unit.setOrgType(orgType);
		unit.setTier(tier);
		unit.setVersion(version);
		return unit;
	}

	/** 兼职单位 of the caller: its own account and the others it works in (none if only one). */
	public MList<MOrgAccount> getConcurrentAccounts(CallContext ctx) {
		long memberId = ctx.requireSession().getMemberId();
		MList<MOrgAccount> result = new MList<MOrgAccount>();
		result.setValue(ctx.store(OrgStore.class).accountsOf(memberId));
		return result;
	}

	public MOrgAccount getAccountByID(CallContext ctx, long accountID) {
		ctx.requireSession();
		MOrgAccount account = ctx.store(OrgStore.class).account(accountID);
		if (account == null) {
			throw new ServerException("-2002", "单位不存在");
		}
		return account;
	}

	/** 修改密码 of the caller; the app checks the exact success text. */
	public String modifyMemberPassword(CallContext ctx, String loginName, String oldPassword, String newPassword) {
		long memberId = ctx.requireSession().getMemberId();
		OrgStore org = ctx.store(OrgStore.class);
		OrgStore.MemberRecord record = org.record(memberId);
		if (record == null || loginName == null || !loginName.equals(record.loginName)) {
			return "用户名不正确";
		}
		if (!org.changePassword(memberId, oldPassword, newPassword)) {
			return "原密码不正确";
		}
		return "密码修改成功";
	}

	/** 修改头像 of the caller: the uploaded file (by id) becomes the member's icon. */
	public MPersonInfoResult updatePersonImage(CallContext ctx, long imageId, String createDate) {
		long memberId = ctx.requireSession().getMemberId();
		OrgStore.MemberRecord record = ctx.store(OrgStore.class).record(memberId);
		MPersonInfoResult result = new MPersonInfoResult();
		if (record == null) {
			result.setResultMessage("头像修改失败");
			return result;
		}
		com.rentedex.apps.m1.common.vo.MMemberIcon icon = new com.rentedex.apps.m1.common.vo.MMemberIcon();
		icon.setIconPath(String.valueOf(imageId));
		icon.setLastModifyDate(createDate);
		icon.setIconType(1);
		record.member.setIcon(icon);
		result.setResultMessage("头像修改成功");
		return result;
	}
}
