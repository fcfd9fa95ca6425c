/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.chooseperson;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * mChoosePersonManager: the people chooser online: units, departments with their members,
 * posts, levels, search by name, members by id, and the people the member chose recently.
 * Of the teams (组) it keeps only the member's personal address book (个人通讯录, team type 3):
 * one team holding the cards the member saved (saveAddressBookMember).
 */
public class ChoosePersonManager {

	/** 个人通讯录 as a team type */
	private static final int C_iTeamType_Personal = 3;
	private static final int C_iType_Team = 3;
	/** member -> the id of the team of its saved cards */
	private final Map<Long, Long> personalTeams = new HashMap<Long, Long>();
	/** member -> its saved cards (people, type 5), in the order saved */
	private final Map<Long, List<MChooseOrg>> personalCards = new HashMap<Long, List<MChooseOrg>>();

	/** 最近选择: at most this many per member */
	private static final int C_iRecentMax = 20;
	/** 最近选择: member -> the members chosen, most recent first */
	private final Map<Long, LinkedList<Long>> recent = new HashMap<Long, LinkedList<Long>>();

	/** The child departments, then the members, of a department (a unit when parentID is it). */
	public MPageData<MChooseOrg> getOrgByParentID(CallContext ctx, int from, long accountID, long parentID, boolean isFirstLayer,
			int startIndex, int number) {
		ctx.requireSession();
		ChooseOrgs orgs = new ChooseOrgs(ctx);
		long parent = parentID == accountID ? 0 : parentID;
		List<MChooseOrg> list = orgs.departments(accountID, parent);
		if (parent != 0) {
			list.addAll(orgs.membersOfDepartment(parent));
		}
		return Records.page(list, startIndex, number);
	}

	/** 单位 list (old servers) */
	public MPageData<MChooseOrg> getAccountList(CallContext ctx, boolean hideSingleAccount, int startIndex, int number) {
		ctx.requireSession();
		ChooseOrgs orgs = new ChooseOrgs(ctx);
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (MOrgAccount a : orgs.accounts()) {
			list.add(orgs.account(a));
		}
		return Records.page(list, startIndex, number);
	}

	/** 单位 list: params needLevelScopeCtrl, startIndex, size, from */
	public MPageData<MChooseOrg> getAccountListStandard(CallContext ctx, Map<String, Object> params) {
		return getAccountList(ctx, false, integer(params, "startIndex", 0), integer(params, "size", 20));
	}

	/** Every department of the unit, each before its children. */
	public MPageData<MChooseOrg> getDeparmentList(CallContext ctx, long accountID, long excludeElementId, boolean hasOutworkers,
			int startIndex, int number) {
		ctx.requireSession();
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		for (MChooseOrg o : new ChooseOrgs(ctx).allDepartments(accountID, 0)) {
			if (o.getOrgUnit().getUnitID() != excludeElementId) {
				list.add(o);
			}
		}
		return Records.page(list, startIndex, number);
	}

	public MPageData<MChooseOrg> getPostList(CallContext ctx, long accountID, int startIndex, int number) {
		ctx.requireSession();
		return Records.page(new ChooseOrgs(ctx).posts(accountID), startIndex, number);
	}

	public MPageData<MChooseOrg> getLevelList(CallContext ctx, long accountID, int startIndex, int number) {
		ctx.requireSession();
		return Records.page(new ChooseOrgs(ctx).levels(accountID), startIndex, number);
	}

	/** 组: of type 3 (个人通讯录) the team of the caller's saved cards, once there is one; no others. */
	public synchronized MPageData<MChooseOrg> getTeamList(CallContext ctx, int from, int startIndex, int number) {
		Session me = ctx.requireSession();
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		Long teamId = personalTeams.get(me.getMemberId());
		if (from == C_iTeamType_Personal && teamId != null) {
			MChooseOrg team = new MChooseOrg();
			team.setType(C_iType_Team);
			team.setAccountID(me.getAccountId());
			MChooseUnit unit = new MChooseUnit();
			unit.setUnitID(teamId);
			unit.setName("未分组");
			unit.setAmount(personalCards.get(me.getMemberId()).size());
			unit.setHasChildren(true);
			team.setOrgUnit(unit);
			list.add(team);
		}
		return Records.page(list, startIndex, number);
	}

	/** The cards in the caller's personal team; no one in other teams. */
	public synchronized MPageData<MChooseOrg> getMembersByTeamId(CallContext ctx, int from, long teamID, int startIndex, int number) {
		return cards(ctx, from, teamID, "", startIndex, number);
	}

	/** The caller's saved cards whose name holds the text. */
	public synchronized MPageData<MChooseOrg> searchMemberInTeam(CallContext ctx, int teamType, String searchCondition, int startIndex,
			int number) {
		Long teamId = personalTeams.get(ctx.requireSession().getMemberId());
		return cards(ctx, teamType, teamId == null ? 0 : teamId, searchCondition, startIndex, number);
	}

	private MPageData<MChooseOrg> cards(CallContext ctx, int teamType, long teamID, String text, int startIndex, int number) {
		long memberId = ctx.requireSession().getMemberId();
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		Long teamId = personalTeams.get(memberId);
		if (teamType == C_iTeamType_Personal && teamId != null && teamId == teamID) {
			for (MChooseOrg card : personalCards.get(memberId)) {
				if (text == null || card.getPersonInfo().getName().contains(text.trim())) {
					list.add(card);
				}
			}
		}
		return Records.page(list, startIndex, number);
	}

	/**
	 * 存入个人通讯录: a scanned card (name, mobilePhone, email, companyName, postName, address, remark)
	 * becomes a contact in the caller's personal team.
	 */
	public synchronized MBoolean saveAddressBookMember(CallContext ctx, Map<String, Object> params) {
		Session me = ctx.requireSession();
		String name = text(params, "name");
		if (name.trim().length() == 0) {
			throw new ServerException("-2003", "姓名不能为空");
		}
		MChooseMember person = new MChooseMember();
		person.setMemberID(ctx.getData().nextId());
		person.setName(name);
		person.setMobilePhone(text(params, "mobilePhone"));
		person.setEmail(text(params, "email"));
		person.setPostName(text(params, "postName"));
		String address = text(params, "address");
		String remark = text(params, "remark");
		person.setRemark(address.length() == 0 ? remark : remark.length() == 0 ? address : address + "\n" + remark);
		person.setInternalFlag(false);
		person.setState(1);
		MMemberIcon icon = new MMemberIcon();
		icon.setIconPath("");
		person.setIcon(icon);
		MChooseOrg card = new MChooseOrg();
		card.setType(ChooseOrgs.C_iType_Member);
		card.setAccountShortName(text(params, "companyName"));
		card.setPersonInfo(person);
		if (!personalTeams.containsKey(me.getMemberId())) {
			personalTeams.put(me.getMemberId(), ctx.getData().nextId());
			personalCards.put(me.getMemberId(), new ArrayList<MChooseOrg>());
		}
		personalCards.get(me.getMemberId()).add(card);
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	private static String text(Map<String, Object> params, String key) {
		Object v = params == null ? null : params.get(key);
		return v == null ? "" : v.toString();
	}

	/** One member (the app names the member id first). */
	public MChooseOrg getMembersById(CallContext ctx, long memberID, long accountID) {
		ctx.requireSession();
		MChooseOrg o = new ChooseOrgs(ctx).member(memberID);
		if (o == null) {
			throw new ServerException("-2002", "人员不存在");
		}
		return o;
	}

	/** The members whose ids are the parameters. */
	public MList<MChooseMember> getMemberList(CallContext ctx, MListParameters mListParameters) {
		ctx.requireSession();
		ChooseOrgs orgs = new ChooseOrgs(ctx);
		List<MChooseMember> list = new ArrayList<MChooseMember>();
		if (mListParameters != null && mListParameters.getParameters() != null) {
			for (String id : mListParameters.getParameters()) {
				MChooseOrg o = id != null && id.trim().matches("-?\\d+") ? orgs.member(Long.parseLong(id.trim())) : null;
				if (o != null) {
					list.add(o.getPersonInfo());
				}
			}
		}
		MList<MChooseMember> result = new MList<MChooseMember>();
		result.setValue(list);
		return result;
	}

	/** The top departments of a unit (old servers). */
	public MPageData<MChooseOrg> getFirstLayerDepByAccountID(CallContext ctx, long accountID, int startIndex, int number) {
		ctx.requireSession();
		return Records.page(new ChooseOrgs(ctx).departments(accountID, 0), startIndex, number);
	}

	/** The top departments of a unit: params from, accountID, startIndex, size. */
	public MPageData<MChooseOrg> getFirstDepListByAccountID(CallContext ctx, Map<String, Object> params) {
		long accountId = params != null && params.get("accountID") != null ? Long.parseLong(params.get("accountID").toString())
				: ctx.requireSession().getAccountId();
		return getFirstLayerDepByAccountID(ctx, accountId, integer(params, "startIndex", 0), integer(params, "size", 20));
	}

	/** Members of the unit (any unit when accountID &lt;= 0) by name. */
	public MPageData<MChooseOrg> searchMembersByName(CallContext ctx, int from, long accountID, String searchCondition, int startIndex,
			int number) {
		ctx.requireSession();
		return Records.page(new ChooseOrgs(ctx).searchMembers(accountID, searchCondition), startIndex, number);
	}

	/** 最近联系人 of the caller */
	public synchronized MPageData<MChooseOrg> getRecentDataList(CallContext ctx, Map<String, Object> params) {
		Session me = ctx.requireSession();
		ChooseOrgs orgs = new ChooseOrgs(ctx);
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		LinkedList<Long> ids = recent.get(me.getMemberId());
		if (ids != null) {
			for (Long id : ids) {
				MChooseOrg o = orgs.member(id);
				if (o != null) {
					list.add(o);
				}
			}
		}
		return Records.page(list, 0, list.size());
	}

	/** 记录最近选择: "Member|id,Member|id" */
	public synchronized MBoolean saveCustomOrgRecent(CallContext ctx, String roleName) {
		Session me = ctx.requireSession();
		LinkedList<Long> ids = recent.get(me.getMemberId());
		if (ids == null) {
			ids = new LinkedList<Long>();
			recent.put(me.getMemberId(), ids);
		}
		MBoolean result = new MBoolean();
		if (roleName != null) {
			for (String entry : roleName.split(",")) {
				String[] parts = entry.trim().split("\\|");
				if (parts.length == 2 && "Member".equals(parts[0]) && parts[1].matches("-?\\d+")) {
					Long id = Long.valueOf(parts[1]);
					ids.remove(id);
					ids.addFirst(id);
					result.setValue(true);
				}
			}
		}
		while (ids.size() > C_iRecentMax) {
			ids.removeLast();
		}
		return result;
	}

	/** Whether the caller may see a unit: every unit here is open. */
	public MChooseUnit checkAccountAccessable(CallContext ctx, Map<String, Object> params) {
		ctx.requireSession();
		long accountId = params != null && params.get("accountID") != null ? Long.parseLong(params.get("accountID").toString())
				: ctx.getSession().getAccountId();
		MChooseUnit unit = new MChooseUnit();
		unit.setUnitID(accountId);
		unit.setAccessable(true);
		for (MOrgAccount a : new ChooseOrgs(ctx).accounts()) {
			if (a.getOrgID() == accountId) {
				unit.setName(a.getOrgName());
				unit.setAmount(a.getTotal());
			}
		}
		return unit;
	}

	private static int integer(Map<String, Object> params, String key, int def) {
		Object v = params == null ? null : params.get(key);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
