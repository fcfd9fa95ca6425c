/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgDepartment;
import com.rentedex.apps.m1.organization.vo.MOrgLevel;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.organization.vo.MOrgPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * The organisation the server keeps: accounts (units), departments, posts, levels and members,
 * read from the sections "accounts", "departments", "posts", "levels" and "members" of the data
 * file. Each member record holds the MOrgMember fields plus accountID, departmentID, postID,
 * levelID (links to the other sections), its login password, the privilege types it is
 * denied ("deniedResources") and the other accounts it also works in ("concurrentAccountIDs").
 */
public class OrgStore {

	/** One member as the server keeps it. */
	public static class MemberRecord {
		public long id;
		public long accountId;
		public long departmentId;
		public long postId;
		public long levelId;
		public String loginName;
		public String password;
		public List<Integer> deniedResources = new ArrayList<Integer>();
		/** 兼职单位: the accounts the member works in besides its own. */
		public List<Long> concurrentAccounts = new ArrayList<Long>();
		/** Device codes this member may log in from; empty = any device. */
		public List<String> boundDevices = new ArrayList<String>();
		/** The member as the app sees it, without the links filled in (see OrgStore.member). */
		public MOrgMember member;
	}

	private final OfficeData data;
	private final Map<Long, MOrgAccount> accounts = new LinkedHashMap<Long, MOrgAccount>();
	private final Map<Long, MOrgDepartment> departments = new LinkedHashMap<Long, MOrgDepartment>();
	private final Map<Long, Long> departmentAccount = new LinkedHashMap<Long, Long>();
	private final Map<Long, Long> departmentParent = new LinkedHashMap<Long, Long>();
	private final Map<Long, MOrgPost> posts = new LinkedHashMap<Long, MOrgPost>();
	private final Map<Long, MOrgLevel> levels = new LinkedHashMap<Long, MOrgLevel>();
	private final Map<Long, MemberRecord> members = new LinkedHashMap<Long, MemberRecord>();

	public OrgStore(OfficeData data) {
		this.data = data;
		for (MOrgAccount a : data.list("accounts", MOrgAccount.class)) {
			accounts.put(a.getOrgID(), a);
		}
		for (JsonNode n : data.nodes("departments")) {
			MOrgDepartment d = data.convert(n, MOrgDepartment.class);
			departments.put(d.getOrgID(), d);
			departmentAccount.put(d.getOrgID(), n.path("accountID").asLong());
			departmentParent.put(d.getOrgID(), n.path("parentID").asLong());
		}
		for (MOrgPost p : data.list("posts", MOrgPost.class)) {
			posts.put(p.getOrgID(), p);
		}
		for (MOrgLevel l : data.list("levels", MOrgLevel.class)) {
			levels.put(l.getOrgID(), l);
		}
		for (JsonNode n : data.nodes("members")) {
			MemberRecord r = new MemberRecord();
			r.member = data.convert(n, MOrgMember.class);
			r.id = r.member.getOrgID();
			r.loginName = r.member.getLoginName();
			r.accountId = n.path("accountID").asLong();
			r.departmentId = n.path("departmentID").asLong();
			r.postId = n.path("postID").asLong();
			r.levelId = n.path("levelID").asLong();
			r.password = n.path("password").asText();
			for (JsonNode t : n.path("deniedResources")) {
				r.deniedResources.add(t.asInt());
			}
			for (JsonNode t : n.path("concurrentAccountIDs")) {
				r.concurrentAccounts.add(t.asLong());
			}
			for (JsonNode t : n.path("boundDevices")) {
				r.boundDevices.add(t.asText());
			}
			members.put(r.id, r);
		}
	}

	public synchronized MemberRecord byLoginName(String loginName) {
		if (loginName == null) {
			return null;
		}
		for (MemberRecord r : members.values()) {
			if (loginName.equals(r.loginName)) {
				return r;
			}
		}
		return null;
	}

	public synchronized MemberRecord record(long memberId) {
		return members.get(memberId);
	}

	public synchronized List<MemberRecord> records() {
		return new ArrayList<MemberRecord>(members.values());
	}

	/** Changes a member's password (returns false when the old one does not match). */
	public synchronized boolean changePassword(long memberId, String oldPassword, String newPassword) {
		MemberRecord r = members.get(memberId);
		if (r == null || !r.password.equals(oldPassword)) {
			return false;
		}
		r.password = newPassword;
		return true;
	}

	/**
	 * A copy of the member with department, post, level, account and icon filled in, or null.
	 */
	public synchronized MOrgMember member(long memberId) {
		MemberRecord r = members.get(memberId);
		if (r == null) {
			return null;
		}
		MOrgMember m = data.getMapper().convertValue(r.member, MOrgMember.class);
		m.setAccount(account(r.accountId));
		m.setDepartment(departments.get(r.departmentId));
		m.setPost(posts.get(r.postId));
		m.setLevel(levels.get(r.levelId));
		if (m.getIcon() == null) {
			MMemberIcon icon = new MMemberIcon();
			icon.setIconPath("");
			icon.setIconType(0);
			m.setIcon(icon);
		}
		return m;
	}

	/** The account with its member count filled in, or null. */
	public synchronized MOrgAccount account(long accountId) {
		MOrgAccount a = accounts.get(accountId);
		if (a != null) {
			int total = 0;
			for (MemberRecord r : members.values()) {
				if (r.accountId == accountId) {
					total++;
				}
			}
			a.setTotal(total);
		}
		return a;
	}

	/** The member's own account and the ones it also works in (none if it works in one only). */
	public synchronized List<MOrgAccount> accountsOf(long memberId) {
		List<MOrgAccount> list = new ArrayList<MOrgAccount>();
		MemberRecord r = members.get(memberId);
		if (r != null && !r.concurrentAccounts.isEmpty()) {
			list.add(account(r.accountId));
			for (Long id : r.concurrentAccounts) {
				MOrgAccount a = account(id);
				if (a != null) {
					list.add(a);
				}
			}
		}
		return list;
	}

	public synchronized List<MOrgAccount> accounts() {
		List<MOrgAccount> list = new ArrayList<MOrgAccount>();
		for (Long id : accounts.keySet()) {
			list.add(account(id));
		}
		return list;
	}

	public synchronized MOrgDepartment department(long id) {
		return departments.get(id);
	}

	/** The departments of an account whose parent is parentId (0 = top level). */
	public synchronized List<MOrgDepartment> departments(long accountId, long parentId) {
		List<MOrgDepartment> list = new ArrayList<MOrgDepartment>();
		for (Map.Entry<Long, MOrgDepartment> e : departments.entrySet()) {
			if (departmentAccount.get(e.getKey()) == accountId && departmentParent.get(e.getKey()) == parentId) {
				list.add(e.getValue());
			}
		}
		return list;
	}

	/** The members of a department, in data-file order. */
	public synchronized List<MOrgMember> membersOfDepartment(long departmentId) {
		List<MOrgMember> list = new ArrayList<MOrgMember>();
		for (MemberRecord r : members.values()) {
			if (r.departmentId == departmentId) {
				list.add(member(r.id));
			}
		}
		return Collections.unmodifiableList(list);
	}

	public synchronized MOrgPost post(long id) {
		return posts.get(id);
	}

	public synchronized MOrgLevel level(long id) {
		return levels.get(id);
	}

	public OfficeData getData() {
		return data;
	}
}
