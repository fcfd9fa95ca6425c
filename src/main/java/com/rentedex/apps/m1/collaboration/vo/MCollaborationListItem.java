/*
 * Holds one collaboration row as shown in a list. It extends MListItem with summary and affair
 * ids, state codes, receive and deal dates, an icon, a prefix string and display values. The only
 * behaviour beyond getters and setters is the constructor, which fixes the inherited module type.
 * MCollaboration reuses every field here for its detail view.
 */
package com.rentedex.apps.m1.collaboration.vo;

import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.Date;
import java.util.List;

public class MCollaborationListItem extends MListItem{
	/**
	 * Java serialization checks this value when reading an instance back, so changing it makes
	 * data written under the old value unreadable.
	 */
	private static final long serialVersionUID = 3323765436771789993L;
	/**
	 * Both ids are primitive longs, so an unset id reads as 0 and cannot be told apart from a real
	 * 0.
	 */
	private long summaryID;
	private long affairID;
	private int affairState;
	private int affairSubState;
	private int flowState;
	private boolean track;
	private boolean originalForm;//是否原文
	private String proxyName;
	private String overdue;
	/**
	 * Both dates have no default and stay null until set.
	 */
	private Date receiveDate;
	private Date dealDate;
	private MMemberIcon icon;//流程图标
	private String rightID; //前缀
	private List<MListItemDisplayValue> displayValueList;
	private boolean formFlow;//是否为表单流程
	/**
	 * Explicitly false, the same as the Java default. setProxy never touches proxyName, so keeping
	 * the two consistent is up to the caller.
	 */
	private boolean proxy = false;
	private boolean beBack;//首个节点/被回退的发起者
	
	
	/**
	 * Runs for every instance, including MCollaboration objects through their implicit
	 * constructor, so the module type is 1 before any other setter is called.
	 */
	public MCollaborationListItem(){
		setModuleType(1);
	}
	
	public boolean isOriginalForm() {
		return originalForm;
	}
	public void setOriginalForm(boolean originalForm) {
		this.originalForm = originalForm;
	}

	public boolean isBeBack() {
        return beBack;
    }
    public void setBeBack(boolean beBack) {
        this.beBack = beBack;
    }
	public boolean isFormFlow() {
		return formFlow;
	}
	public void setFormFlow(boolean formFlow) {
		this.formFlow = formFlow;
	}
	public long getSummaryID() {
		return summaryID;
	}
	public void setSummaryID(long summaryID) {
		this.summaryID = summaryID;
	}
	public long getAffairID() {
		return affairID;
	}
	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}
	public int getAffairState() {
		return affairState;
	}
	public void setAffairState(int affairState) {
		this.affairState = affairState;
	}
	public int getAffairSubState() {
		return affairSubState;
	}
	public void setAffairSubState(int affairSubState) {
		this.affairSubState = affairSubState;
	}
	public int getFlowState() {
		return flowState;
	}
	public void setFlowState(int flowState) {
		this.flowState = flowState;
	}
	public boolean isTrack() {
		return track;
	}
	public void setTrack(boolean track) {
		this.track = track;
	}
	public boolean isProxy() {
		return proxy;
	}
	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}
	public String getProxyName() {
		return proxyName;
	}
	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}
	public String getOverdue() {
		return overdue;
	}
	public void setOverdue(String overdue) {
		this.overdue = overdue;
	}
	public Date getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	public Date getDealDate() {
		return dealDate;
	}
	public void setDealDate(Date dealDate) {
		this.dealDate = dealDate;
	}
	public MMemberIcon getIcon() {
		return icon;
	}
	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
	public String getRightID() {
		return rightID;
	}
	public void setRightID(String rightID) {
		this.rightID = rightID;
	}
	public List<MListItemDisplayValue> getDisplayValueList() {
		return displayValueList;
	}
	public void setDisplayValueList(List<MListItemDisplayValue> displayValueList) {
		this.displayValueList = displayValueList;
	}

}
