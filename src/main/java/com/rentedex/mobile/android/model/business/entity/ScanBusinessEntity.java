/*
 * A mutable bean for the data behind a scanned business item: form ID, module type and ID, a
 * rights ID, view state, affair and summary IDs, and a list of related app entities. Nothing is
 * validated or derived; each getter returns what its setter last stored.
 */
package com.rentedex.mobile.android.model.business.entity;

import java.util.List;

public class ScanBusinessEntity {
	private String formID;
	private int moduleType;
	/**
	 * Starts as "1", so a fresh instance reports that state until setState is called. The other
	 * fields start as null or zero.
	 */
	private String state = "1";
	private String rightID;
	private int viewState;
	private long moduleID;
	/**
	 * setApps stores the list reference itself, so later changes to the caller's list show through
	 * getApps.
	 */
	private List<ScanBusinessAppEntity> apps;
	private long affairID;
	private long summaryID;

	public String getFormID() {
		return formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getRightID() {
		return rightID;
	}

	public void setRightID(String rightID) {
		this.rightID = rightID;
	}

	public int getViewState() {
		return viewState;
	}

	public void setViewState(int viewState) {
		this.viewState = viewState;
	}

	public long getModuleID() {
		return moduleID;
	}

	public void setModuleID(long moduleID) {
		this.moduleID = moduleID;
	}

	public List<ScanBusinessAppEntity> getApps() {
		return apps;
	}

	public void setApps(List<ScanBusinessAppEntity> apps) {
		this.apps = apps;
	}

	public long getAffairID() {
		return affairID;
	}

	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}

	public long getSummaryID() {
		return summaryID;
	}

	public void setSummaryID(long summaryID) {
		this.summaryID = summaryID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
