/*
 * Bundles offline address book sync data: separate lists of teams, personal address book entries,
 * levels, posts, departments, accounts, member relationships and members, plus a version string
 * and a hasMore flag. Departments and accounts both use MOfflineOrgUnit and are told apart only by
 * which list holds them. Nothing here fills or checks the lists, so a list that was never set is
 * null rather than empty.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 离线通讯录   
 *
 */
public class MOfflineOrgList extends MBaseVO {

	private List<MOrgTeam> teamList;

	private List<MOfflinePersonalAddressBook> personalList;
	
	private List<MOfflineOrgLevel> levelList;
	
	private List<MOfflineOrgPost> postList;
	
	private List<MOfflineOrgUnit> departList;
	
	private List<MOfflineOrgUnit> accountList;
	
	private List<MOfflineMemberRelationship> relationList;
	
	private List<MOfflineOrgMember> memberList;
	
	/**
	 * Starts as the string "-1" rather than null, so an instance whose version was never set still
	 * returns a non-null value.
	 */
	private String version = "-1";
	/**
	 * False until set to true.
	 */
	private boolean hasMore;

	public List<MOfflineOrgLevel> getLevelList() {
		return levelList;
	}

	public void setLevelList(List<MOfflineOrgLevel> levelList) {
		this.levelList = levelList;
	}

	public List<MOfflineOrgPost> getPostList() {
		return postList;
	}

	public void setPostList(List<MOfflineOrgPost> postList) {
		this.postList = postList;
	}
	
	public List<MOfflineOrgUnit> getDepartList() {
		return departList;
	}

	public void setDepartList(List<MOfflineOrgUnit> departList) {
		this.departList = departList;
	}

	public List<MOfflineOrgUnit> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<MOfflineOrgUnit> accountList) {
		this.accountList = accountList;
	}

	public List<MOfflineOrgMember> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<MOfflineOrgMember> memberList) {
		this.memberList = memberList;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public List<MOrgTeam> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<MOrgTeam> teamList) {
		this.teamList = teamList;
	}

	public List<MOfflinePersonalAddressBook> getPersonalList() {
		return personalList;
	}

	public void setPersonalList(List<MOfflinePersonalAddressBook> personalList) {
		this.personalList = personalList;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<MOfflineMemberRelationship> getRelationList() {
		return relationList;
	}

	public void setRelationList(List<MOfflineMemberRelationship> relationList) {
		this.relationList = relationList;
	}
	
	
}
