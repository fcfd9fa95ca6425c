/*
 * Carries a map from string keys to lists of chosen members, plus a separate list of keys; nothing
 * here checks that keyOrder names exactly the keys present in members.
 */
package com.rentedex.apps.lbs.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;
import java.util.Map;

public class MLbsScopeOfAuthority extends MBaseVO {
	
	private static final long serialVersionUID = 4789419614377792871L;
	
	private Map<String, List<MLbsChooseMember>> members; //范围授权
	
	private List<String> keyOrder;//标识位keyOrder
	
	public Map<String, List<MLbsChooseMember>> getMembers() {
		return members;
	}

	public void setMembers(Map<String, List<MLbsChooseMember>> members) {
		this.members = members;
	}

	public List<String> getKeyOrder() {
		return keyOrder;
	}

	public void setKeyOrder(List<String> keyOrder) {
		this.keyOrder = keyOrder;
	}
}
