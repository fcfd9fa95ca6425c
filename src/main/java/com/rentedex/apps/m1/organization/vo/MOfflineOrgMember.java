/*
 * Offline address book member record that extends MOfflineOrgBase with department and account IDs,
 * office and mobile phones, email, an internal flag, an icon, work scope, post and level IDs, a
 * short number, a work address, an admin flag and a combined post and level text. Each value is a
 * plain field with a getter and setter, so IDs start at 0, flags at false, and strings and the
 * icon at null until set.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 离线通讯录 人员
 * 
 */
public class MOfflineOrgMember extends MOfflineOrgBase {

	private static final long serialVersionUID = 1L;

	// 属于部门ID
	private long departID;
	// 属于单位ID
	private long accountID;
	private String officePhone;	
	private String mobilePhone;
	
	private String email;
	//是否内部人员
	private boolean insternal;

	private MMemberIcon icon;
	
	//工作范围
	private String workScope;

	//岗位
	private long postID;
	//职务级别
	private long levelID;
	  //通讯录显示短号
    private String shortNum;
    
    //工作地点
    private String workAddress;
    
    private  boolean admin;
	//外部单位才需要显示，单位 岗位 职务级别
	private String outerPostAndLevel;

	public long getLevelID() {
		return levelID;
	}

	public void setLevelID(long levelID) {
		this.levelID = levelID;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	/**
	 * The accessor pair is named after the field as isInsternal and setInsternal, so bean-based
	 * mapping sees the property as insternal.
	 */
	public boolean isInsternal() {
		return insternal;
	}

	public void setInsternal(boolean insternal) {
		this.insternal = insternal;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

	/**
	 * Work scope is a String here, while MOrgMember keeps it as an int, so copying between the two
	 * needs a conversion.
	 */
	public String getWorkScope() {
		return workScope;
	}

	public void setWorkScope(String workScope) {
		this.workScope = workScope;
	}

	public long getDepartID() {
		return departID;
	}

	public void setDepartID(long departID) {
		this.departID = departID;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getShortNum() {
		return shortNum;
	}

	public void setShortNum(String shortNum) {
		this.shortNum = shortNum;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	/**
	 * Null until set, as with the other string fields.
	 */
	public String getOuterPostAndLevel() {
		return outerPostAndLevel;
	}

	public void setOuterPostAndLevel(String outerPostAndLevel) {
		this.outerPostAndLevel = outerPostAndLevel;
	}

	
	
	
}
