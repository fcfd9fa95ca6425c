/*
 * Abstract base for schedule replies. It holds the reply time as a string and the reply content,
 * and reads and writes both for subclasses, which call these overrides first.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

public abstract class RentedexScheduleReply_Base extends DataPojo_Base {
	// 回复时间
	private String time;
	// 回复内容
	private RentedexContent content;
	public RentedexScheduleReply_Base() {
		super();
		// The class is abstract, so getClass() is always a concrete subclass and fTypeName never
		// holds this base name.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public RentedexContent getContent() {
		return content;
	}
	public void setContent(RentedexContent content) {
		this.content = content;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		this.time = propertyList.getString("time");
		// Content goes through PropertyListUtils rather than a named key here. It is the same
		// helper the schedule types use for their content.
		this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setString("time", time);
		PropertyListUtils.saveContentToPropertyList(content, propertyList);		
	}
}
