/*
 * Extends the base schedule fields with what a schedule list row shows: reminder count, schedule
 * type, owners, source id, type and text, and creation and modify times. It also holds the content
 * type, an attachment flag, arranger and principal lists, a related member id, the repeat rule and
 * the creator. Load and save call RentedexSchedule_Base first and then handle the same sixteen
 * keys of this class, so each field maps to one named key. RentedexSchedule builds on this class,
 * so these keys also appear in the detail form.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexScheduleListItem extends RentedexSchedule_Base {
	private int remindTimes;
	private int scheduleType;
	/**
	 * owners, arranger and principal are each lists of RentedexPerson. Each is read and written
	 * through PropertyListUtils under its own key.
	 */
	private List<RentedexPerson> owners;
	private long sourceID;
	private int sourceType;
	private String source;
	private String createTime;
	private int contentType;
	/**
	 * Kept as a boolean here but stored as the text "true" or "false" in the property list.
	 */
	private boolean hasAttachments;
	private List<RentedexPerson> arranger;
	private List<RentedexPerson> principal;
	private long relMemberID;
	private String modifyTime;
	private int repeatType;
	private String customRepeatDefine;
	private RentedexPerson creator;
	

	public RentedexScheduleListItem() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public int getRemindTimes() {
		return remindTimes;
	}

	public void setRemindTimes(int remindTimes) {
		this.remindTimes = remindTimes;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}

	/**
	 * The list getters return the stored list, not a copy, so changes made through them reach this
	 * object.
	 */
	public List<RentedexPerson> getOwners() {
		return owners;
	}

	public void setOwners(List<RentedexPerson> owners) {
		this.owners = owners;
	}

	public long getSourceID() {
		return sourceID;
	}

	public void setSourceID(long sourceID) {
		this.sourceID = sourceID;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public List<RentedexPerson> getArranger() {
		return arranger;
	}

	public void setArranger(List<RentedexPerson> arranger) {
		this.arranger = arranger;
	}

	public List<RentedexPerson> getPrincipal() {
		return principal;
	}

	public void setPrincipal(List<RentedexPerson> principal) {
		this.principal = principal;
	}

	public long getRelMemberID() {
		return relMemberID;
	}

	public void setRelMemberID(long relMemberID) {
		this.relMemberID = relMemberID;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	

	public int getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	

	public String getCustomRepeatDefine() {
		return customRepeatDefine;
	}

	public void setCustomRepeatDefine(String customRepeatDefine) {
		this.customRepeatDefine = customRepeatDefine;
	}

	public RentedexPerson getCreator() {
		return creator;
	}

	public void setCreator(RentedexPerson creator) {
		this.creator = creator;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
		this.remindTimes = propertyList.getInt("remindTimes");
		scheduleType = propertyList.getInt("scheduleType");
		this.owners = PropertyListUtils.loadListFromPropertyList("owners", RentedexPerson.class, propertyList);	
		this.sourceID = propertyList.getLong("sourceID");
		this.sourceType = propertyList.getInt("sourceType");
		this.source = propertyList.getString("source");
		this.createTime = propertyList.getString("createTime");
		this.contentType = propertyList.getInt("contentType");
		// Boolean.valueOf(String) is true only for "true" in any letter case. "false", any other
		// text, or a null from getString all give false, so "yes", for example, reads as no
		// attachments.
		this.hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments"));
		this.arranger = PropertyListUtils.loadListFromPropertyList("arranger", RentedexPerson.class, propertyList);	
		this.principal = PropertyListUtils.loadListFromPropertyList("principal", RentedexPerson.class, propertyList);
		this.relMemberID = propertyList.getLong("relMemberID");
		this.modifyTime = propertyList.getString("modifyTime");
		this.repeatType = propertyList.getInt("repeatType");
		this.customRepeatDefine = propertyList.getString("customRepeatDefine");
		// creator is read as one nested RentedexPerson under its own key, not as a list like
		// owners.
		this.creator = propertyList.getEntityData("creator", RentedexPerson.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setInt("remindTimes", remindTimes);
		propertyList.setInt("scheduleType", scheduleType);
		propertyList.setLong("sourceID", sourceID);
		propertyList.setInt("sourceType", sourceType);
		propertyList.setString("source", source);
		propertyList.setString("createTime", createTime);
		PropertyListUtils.saveListToPropertyList("owners", owners, propertyList);
		propertyList.setInt("contentType", contentType);
		// String.valueOf(boolean) gives exactly "true" or "false", which Boolean.valueOf parses
		// back to the same value on load.
		propertyList.setString("hasAttachments", String.valueOf(hasAttachments));
		PropertyListUtils.saveListToPropertyList("arranger", arranger, propertyList);
		PropertyListUtils.saveListToPropertyList("principal", principal, propertyList);
		propertyList.setLong("relMemberID", relMemberID);
		propertyList.setString("modifyTime", modifyTime);
		propertyList.setInt("repeatType", repeatType);
		propertyList.setString("customRepeatDefine", customRepeatDefine);
		propertyList.setEntityData("creator", creator);
	}
}
