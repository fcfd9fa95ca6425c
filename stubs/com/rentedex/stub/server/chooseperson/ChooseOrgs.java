/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.chooseperson;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseLevel;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChoosePost;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgDepartment;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * The organisation as the people chooser shows it: MChooseOrg entries of type 1 单位, 2 部门,
 * 4 职务级别, 5 人员, 7 岗位, made from the server's OrgStore.
 */
public class ChooseOrgs {

	public static final int C_iType_Account = 1;
	public static final int C_iType_Department = 2;
	public static final int C_iType_Level = 4;
	public static final int C_iType_Member = 5;
	public static final int C_iType_Post = 7;

	private final OrgStore org;
	private final OfficeData data;

	public ChooseOrgs(CallContext ctx) {
		this.org = ctx.store(OrgStore.class);
		this.data = ctx.getData();
	}

	public MOrgDepartment department(long id) {
		return org.department(id);
	}

	/** A member as a chooser entry (type 5), or null. */
	public MChooseOrg member(long memberId) {
		MOrgMember m = org.member(memberId);
		OrgStore.MemberRecord r = org.record(memberId);
		if (m == null) {
			return null;
		}
		MChooseOrg o = new MChooseOrg();
		o.setType(C_iType_Member);
		o.setAccountID(r.accountId);
		o.setAccountShortName(m.getAccount() == null ? "" : m.getAccount().getAccountShortname());
		o.setParentID(r.departmentId);
		o.setParentDepartName(m.getDepartment() == null ? "" : m.getDepartment().getOrgName());
		o.setPersonInfo(chooseMember(m));
		return o;
	}

	public MChooseMember chooseMember(MOrgMember m) {
		MChooseMember c = new MChooseMember();
		c.setMemberID(m.getOrgID());
		c.setName(m.getOrgName());
		c.setPostName(m.getPost() == null ? "" : m.getPost().getOrgName());
		c.setLevelName(m.getLevel() == null ? "" : m.getLevel().getOrgName());
		c.setDepartmentName(m.getDepartment() == null ? "" : m.getDepartment().getOrgName());
		c.setEmail(m.getEmail());
		c.setMobilePhone(m.getTelNum());
		c.setOfficePhone(m.getOfficeNum());
		c.setGender(m.getGender());
		c.setIcon(m.getIcon());
		c.setState(1);
		return c;
	}

	/** A unit (单位, type 1) with its member count. */
	public MChooseOrg account(MOrgAccount a) {
		MChooseOrg o = new MChooseOrg();
		o.setType(C_iType_Account);
		o.setAccountID(a.getOrgID());
		o.setAccountShortName(a.getAccountShortname());
		MChooseUnit unit = new MChooseUnit();
		unit.setUnitID(a.getOrgID());
		unit.setName(a.getOrgName());
		unit.setAmount(a.getTotal());
		unit.setParentID(a.getParentID());
		unit.setLevel(depth(a));
		unit.setHasChildren(!org.departments(a.getOrgID(), 0).isEmpty());
		o.setOrgUnit(unit);
		return o;
	}

	/** A department (type 2) with the members in it and below. */
	public MChooseOrg department(MOrgDepartment d, long accountId, long parentId) {
		MChooseOrg o = new MChooseOrg();
		o.setType(C_iType_Department);
		o.setAccountID(accountId);
		o.setParentID(parentId);
		MChooseUnit unit = new MChooseUnit();
		unit.setUnitID(d.getOrgID());
		unit.setName(d.getOrgName());
		unit.setAmount(memberCount(accountId, d.getOrgID()));
		unit.setParentID(parentId);
		unit.setLevel(depth(accountId, d.getOrgID()));
		unit.setHasChildren(!org.departments(accountId, d.getOrgID()).isEmpty() || !org.membersOfDepartment(d.getOrgID()).isEmpty());
		o.setOrgUnit(unit);
		return o;
	}

	/** The child departments of a department (0 = the top) of an account. */
	public List<MChooseOrg> departments(long accountId, long parentId) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (MOrgDepartment d : org.departments(accountId, parentId)) {
			list.add(department(d, accountId, parentId));
		}
		return list;
	}

	/** Every department of an account, each before its children. */
	public List<MChooseOrg> allDepartments(long accountId, long parentId) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (MOrgDepartment d : org.departments(accountId, parentId)) {
			list.add(department(d, accountId, parentId));
			list.addAll(allDepartments(accountId, d.getOrgID()));
		}
		return list;
	}

	public List<MChooseOrg> membersOfDepartment(long departmentId) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (MOrgMember m : org.membersOfDepartment(departmentId)) {
			list.add(member(m.getOrgID()));
		}
		return list;
	}

	/** Members of an account (0 = any) whose name or login name holds the text. */
	public List<MChooseOrg> searchMembers(long accountId, String text) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		String t = text == null ? "" : text.trim();
		for (OrgStore.MemberRecord r : org.records()) {
			MOrgMember m = org.member(r.id);
			if ((accountId <= 0 || r.accountId == accountId)
					&& (m.getOrgName().contains(t) || (r.loginName != null && r.loginName.contains(t)))) {
				list.add(member(r.id));
			}
		}
		return list;
	}

	/** 岗位 (type 7) of an account, from the data section "posts". */
	public List<MChooseOrg> posts(long accountId) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (JsonNode n : data.nodes("posts")) {
			if (n.path("accountID").asLong() == accountId) {
				MChooseOrg o = new MChooseOrg();
				o.setType(C_iType_Post);
				o.setAccountID(accountId);
				MChoosePost p = new MChoosePost();
				p.setPostID(n.path("orgID").asLong());
				p.setName(n.path("orgName").asText());
				o.setPost(p);
				list.add(o);
			}
		}
		return list;
	}

	/** 职务级别 (type 4) of an account, from the data section "levels". */
	public List<MChooseOrg> levels(long accountId) {
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (JsonNode n : data.nodes("levels")) {
			if (n.path("accountID").asLong() == accountId) {
				MChooseOrg o = new MChooseOrg();
				o.setType(C_iType_Level);
				o.setAccountID(accountId);
				MChooseLevel l = new MChooseLevel();
				l.setLevelID(n.path("orgID").asLong());
				l.setName(n.path("orgName").asText());
				o.setLevel(l);
				list.add(o);
			}
		}
		return list;
	}

	public List<MOrgAccount> accounts() {
		return org.accounts();
	}

	private int memberCount(long accountId, long departmentId) {
		int count = org.membersOfDepartment(departmentId).size();
		for (MOrgDepartment child : org.departments(accountId, departmentId)) {
			count += memberCount(accountId, child.getOrgID());
		}
		return count;
	}

	/** How deep a unit stands in the group: 1 for a top unit, 2 for one under it, ... */
	private int depth(MOrgAccount a) {
		int level = 1;
		for (MOrgAccount up = org.account(a.getParentID()); up != null; up = org.account(up.getParentID())) {
			level++;
		}
		return level;
	}

	/** 部门层级: 1 for a top department, 0 when not found. */
	private int depth(long accountId, long departmentId) {
		return depth(accountId, 0, departmentId, 1);
	}

	private int depth(long accountId, long parentId, long departmentId, int level) {
		for (MOrgDepartment d : org.departments(accountId, parentId)) {
			if (d.getOrgID() == departmentId) {
				return level;
			}
			int found = depth(accountId, d.getOrgID(), departmentId, level + 1);
			if (found > 0) {
				return found;
			}
		}
		return 0;
	}
}
