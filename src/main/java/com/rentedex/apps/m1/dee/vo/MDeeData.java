/*
 * Mutable value object that adds a record id, a flag and a string-to-string map of business object
 * data to whatever MBaseVO provides, each reached through a plain getter and setter.
 */
package com.rentedex.apps.m1.dee.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

public class MDeeData extends MBaseVO {
	
	private long dataID;//   业务数据记录Id，只有M+卡片列表，才需要传递此参数
	
	private boolean extendFlag;//业务模板能够获取后台拓增的扩展属性数据标识true：是；false：否。
	
	private Map<String,String> datas;//业务模板页面业务对象数据

	public long getDataID() {
		return dataID;
	}

	public void setDataID(long dataID) {
		this.dataID = dataID;
	}

	public boolean isExtendFlag() {
		return extendFlag;
	}

	public void setExtendFlag(boolean extendFlag) {
		this.extendFlag = extendFlag;
	}

	public Map<String, String> getDatas() {
		return datas;
	}

	/**
	 * Stores the caller's map reference, not a copy, so later changes to that map, or to the one
	 * getDatas returns, show through this object; null is accepted.
	 */
	public void setDatas(Map<String, String> datas) {
		this.datas = datas;
	}


	
	
}
