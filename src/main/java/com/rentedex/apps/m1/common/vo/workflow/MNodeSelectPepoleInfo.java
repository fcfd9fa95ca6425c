/*
 * Wraps one list of MNodeAdditon entries; the field has package access, so classes in this package
 * can read or replace it without the setter.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MNodeSelectPepoleInfo extends MBaseVO {

	List<MNodeAdditon> nodeAdditon;
	
	public MNodeSelectPepoleInfo() {
		super();
	}

	public List<MNodeAdditon> getNodeAdditon() {
		return nodeAdditon;
	}

	public void setNodeAdditon(List<MNodeAdditon> nodeAdditon) {
		this.nodeAdditon = nodeAdditon;
	}	
}
