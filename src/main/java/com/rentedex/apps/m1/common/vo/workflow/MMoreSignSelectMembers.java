/*
 * Data holder pairing one department, given by ID and name, with a list of MChooseOrg entries
 * selected for it.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;

import java.util.List;

public class MMoreSignSelectMembers extends MBaseVO {
	/**
	 * 多级会签选人数据结构
	 */
	private static final long	serialVersionUID	= 4170986353234967858L;
	private long dptId;
	private String dptName;
	
	/**
	 * Kept by reference and null until setSelectPersons is called; the getter returns the same
	 * list object.
	 */
	private List<MChooseOrg> selectPersons;
	
	public long getDptId() {
		return dptId;
	}
	public String getDptName() {
		return dptName;
	}
	public List<MChooseOrg> getSelectPersons() {
		return selectPersons;
	}
	public void setDptId(long dptId) {
		this.dptId = dptId;
	}
	public void setDptName(String dptName) {
		this.dptName = dptName;
	}
	public void setSelectPersons(List<MChooseOrg> selectPersons) {
		this.selectPersons = selectPersons;
	}
}
