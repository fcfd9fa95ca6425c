/*
 * Holds one saved user account in memory: login name, password, the server it belongs to, and
 * several per-user settings. UserDatabaseHelpere copies these fields to and from one table column
 * each and fills only the fields each of its queries reads.
 */
package com.rentedex.mobile.android.common.user.entity;

public class UserEntity {
	
	/**
	 * Values for isDefault: selectPersonByMark matches rows whose isDefault equals
	 * C_iUser_Default, and updataAllUserStita writes 0, which is C_iUser_Undefault, to every row.
	 */
	public static int C_iUser_Undefault = 0;
	public static int C_iUser_Default = 1;
	
	private int recordID;
	
	private String name;
	
	private String password;

	private int isDefault;

	private String serviceType;
	
	private String serviceMark;
	
	/**
	 * Stored in the table's reserveFild column rather than a column of its own.
	 */
	private String isAutoLogin;

	private String isShowLead;
	
	/**
	 * Starts as "1", so an entity inserted without setting it stores "1" in isSchedule_synchro.
	 */
	private String isScheduleSynchro = "1";
	private String synchroWay;

	public String getIsAutoLogin() {
		return isAutoLogin;
	}

	public void setIsAutoLogin(String isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public String getServiceMark() {
		return serviceMark;
	}

	public void setServiceMark(String serviceMark) {
		this.serviceMark = serviceMark;
	}

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;		
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getIsShowLead() {
		return isShowLead;
	}

	public void setIsShowLead(String isShowLead) {
		this.isShowLead = isShowLead;
	}

	public String getIsScheduleSynchro() {
		return isScheduleSynchro;
	}

	public void setIsScheduleSynchro(String isScheduleSynchro) {
		this.isScheduleSynchro = isScheduleSynchro;
	}

	public String getSynchroWay() {
		return synchroWay;
	}

	public void setSynchroWay(String synchroWay) {
		this.synchroWay = synchroWay;
	}

}
