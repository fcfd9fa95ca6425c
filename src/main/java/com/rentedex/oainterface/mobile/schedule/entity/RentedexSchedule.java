/*
 * Represents the full detail of a schedule: the list-item fields plus rich content, a reminder
 * value, attachments, replies and a cannot-view type. Load and save each call the parent first, so
 * every key of RentedexSchedule_Base and RentedexScheduleListItem is handled before this class's
 * own. Content and the two lists go through PropertyListUtils, while the two ints use direct keys.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSchedule extends RentedexScheduleListItem{
	
	private RentedexContent content;
	private int remind;	
	private List<RentedexAttachment> attachments;
	private List<RentedexScheduleReply> scheduleReplies;
	private int canNotViewType;
	public RentedexSchedule() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	public RentedexContent getContent() {
		return content;
	}

	public void setContent(RentedexContent content) {
		this.content = content;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}
	/**
	 * Returns the live list, so edits through it change this object; the same holds for the
	 * replies getter.
	 */
	public List<RentedexAttachment> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<RentedexAttachment> attachments) {
		this.attachments = attachments;
	}
	public void setScheduleReplies(List<RentedexScheduleReply> scheduleReplies) {
		this.scheduleReplies = scheduleReplies;
	}
	public List<RentedexScheduleReply> getScheduleReplies() {
		return scheduleReplies;
	}	
	public int getCanNotViewType() {
		return canNotViewType;
	}
	public void setCanNotViewType(int canNotViewType) {
		this.canNotViewType = canNotViewType;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// If the parent load throws OAInterfaceException, the fields below are not reached and the
		// object is left partly loaded.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
		this.remind = propertyList.getInt("remind");
		this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
		// The replies are RentedexScheduleReply objects, so each one carries its own id and
		// replier besides its time and content.
		this.scheduleReplies = PropertyListUtils.loadListFromPropertyList("scheduleReplies", RentedexScheduleReply.class, propertyList);
		this.canNotViewType = propertyList.getInt("canNotViewType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		PropertyListUtils.saveContentToPropertyList(content, propertyList);
		propertyList.setInt("remind", remind);
		PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
		PropertyListUtils.saveListToPropertyList("scheduleReplies", scheduleReplies, propertyList);		
		propertyList.setInt("canNotViewType", canNotViewType);
	}
}
