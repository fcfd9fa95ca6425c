/*
 * Holds one entry of a displayed opinion list: the base opinion fields plus the entry's id, its
 * handler, the time text, a member ID and three flags. The flags tell whether replies, attachments
 * or related documents exist. They travel as "true"/"false" text and the other values use typed
 * setters, after the base class has handled its own keys in the same PropertyList.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexFlowHandleOpinionList extends RentedexFlowHandleOpinion_Base {


	private boolean hasOpinionReplies;
	private boolean hasAttachments;
	private boolean hasAssociateDocuments;
	private long id;
	private RentedexPerson handler;
	/**
	 * Kept as text exactly as stored; no date parsing happens here.
	 */
	private String time;
	private long memberID;
	
	public RentedexFlowHandleOpinionList() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	
	public boolean isHasOpinionReplies() {
		return this.hasOpinionReplies;
	}
	
	
	public void setHasOpinionReplies(boolean hasOpinionReplies) {
		this.hasOpinionReplies = hasOpinionReplies;
	}
	
	
	public boolean isHasAttachments() {
		return this.hasAttachments;
	}
	
	
	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}
	
	
	public boolean isHasAssociateDocuments() {
		return this.hasAssociateDocuments;
	}
	
	
	public void setHasAssociateDocuments(boolean hasAssociateDocuments) {
		this.hasAssociateDocuments = hasAssociateDocuments;
	}
	
	
	public long getId() {
		return this.id;
	}
	
	
	public void setId(long id) {
		this.id = id;
	}
	
	
	public RentedexPerson getHandler() {
		return this.handler;
	}
	
	
	public void setHandler(RentedexPerson handler) {
		this.handler = handler;
	}
	
	
	public String getTime() {
		return this.time;
	}
	
	
	public void setTime(String time) {
		this.time = time;
	}


	public long getMemberID() {
		return memberID;
	}


	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}
	
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(list);
		// Each flag reads true only when the stored text equals "true" ignoring case; an absent
		// key or any other text yields false.
		this.hasAssociateDocuments = Boolean.valueOf(list.getString("hasAssociateDocuments"));
		this.hasAttachments = Boolean.valueOf(list.getString("hasAttachments"));
		this.hasOpinionReplies = Boolean.valueOf(list.getString("hasOpinionReplies"));
		this.id = list.getLong("id");
		// The nested RentedexPerson is rebuilt through the list's entity-data support under the
		// key "handler".
		this.handler = list.getEntityData("handler", RentedexPerson.class);
		this.time = list.getString("time");
		this.memberID = list.getLong("memberID");
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(list);
		// String.valueOf writes the flags as "true" or "false", the form the loader above expects.
		list.setString("hasAssociateDocuments", String.valueOf(this.hasAssociateDocuments));
		list.setString("hasAttachments", String.valueOf(this.hasAttachments));
		list.setString("hasOpinionReplies", String.valueOf(this.hasOpinionReplies));
		list.setLong("id", this.id);
		list.setEntityData("handler", this.handler);
		list.setString("time", this.time);
		list.setLong("memberID", this.memberID);
	}

}
