/*
 * Carries the base schedule fields plus a reminder count, rich content and attachment ids as a
 * long array. It has none of the attachment objects, person lists or source data of the list and
 * detail types. Load and save run the base part first.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

/**
 * Extends RentedexSchedule_Base directly, so none of the RentedexScheduleListItem fields apply,
 * though its remindTimes uses the same key name.
 */
public class RentedexScheduleForHandle extends RentedexSchedule_Base {
	private int remindTimes;
	private RentedexContent content;
	private long[] attIDs;
	public RentedexScheduleForHandle() {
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
	public RentedexContent getContent() {
		return content;
	}
	public void setContent(RentedexContent content) {
		this.content = content;
	}
	/**
	 * Returns the stored array, not a copy. It is null until set and is saved as is.
	 */
	public long[] getAttIDs() {
		return attIDs;
	}
	public void setAttIDs(long[] attIDs) {
		this.attIDs = attIDs;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
		this.remindTimes = propertyList.getInt("remindTimes");
		this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
		this.attIDs = propertyList.getLongArray("attIDs");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setInt("remindTimes", remindTimes);
		PropertyListUtils.saveContentToPropertyList(content, propertyList);
		propertyList.setLongArray("attIDs", attIDs);
	}
}
