/*
 * Result of a group-list query: the parsed groups plus an optional map of paging values.
 */
package com.rentedex.mobile.android.model.uc.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 群列表应答：群列表和分页等附加信息（total 总数，current 已返回数）
 */
public class GroupInfoListData {

	private ArrayList<GroupInfo> resultList = new ArrayList<GroupInfo>();
	/**
	 * Stays null unless the reply carried total or current; when set, both keys exist and either
	 * value may be null.
	 */
	private Map<String, String> extendMap;

	public ArrayList<GroupInfo> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<GroupInfo> resultList) {
		this.resultList = resultList;
	}

	public Map<String, String> getExtendMap() {
		return extendMap;
	}

	public void setExtendMap(Map<String, String> extendMap) {
		this.extendMap = extendMap;
	}
}
