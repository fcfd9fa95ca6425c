/*
 * Carries the address book settings for one account: a view set type with a list of view scope
 * strings, and a key info set value and key info type with a list of key info strings. All fields
 * use plain accessors with no validation. The int fields start at 0 and the lists at null until
 * they are set.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MAddressBookSetting extends MBaseVO{	
	private  long accountID;
	private  int viewSetType;
	private  int keyInfoSet;
	private List<String> viewScopeList;
	private List<String> keyInfoList;
	private  int keyInfoType;
	public long getAccountID() {
		return accountID;
	}
	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}
	public int getViewSetType() {
		return viewSetType;
	}
	public void setViewSetType(int viewSetType) {
		this.viewSetType = viewSetType;
	}
	public int getKeyInfoSet() {
		return keyInfoSet;
	}
	
	public void setKeyInfoSet(int keyInfoSet) {
		this.keyInfoSet = keyInfoSet;
	}
	
	public List<String> getViewScopeList() {
		return viewScopeList;
	}
	public void setViewScopeList(List<String> viewScopeList) {
		this.viewScopeList = viewScopeList;
	}
	public List<String> getKeyInfoList() {
		return keyInfoList;
	}
	public void setKeyInfoList(List<String> keyInfoList) {
		this.keyInfoList = keyInfoList;
	}
	public int getKeyInfoType() {
		return keyInfoType;
	}
	public void setKeyInfoType(int keyInfoType) {
		this.keyInfoType = keyInfoType;
	}
	
}
