/*
 * Holds the fields every schedule form shares: id, title, level, completion rate, start and end
 * times, state, priority, work type and share type. It copies them to and from a PropertyList.
 * Subclasses call these overrides before adding their own keys. Loading tolerates a missing id,
 * but saving always writes one.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Not abstract, so it can be created and serialized on its own. Its fTypeName then holds this
 * class's name.
 */
public class RentedexSchedule_Base extends DataPojo_Base {
	private long id;
	private String title; 
	private int level;
	/**
	 * Completion rate is text and starts as "0". A load replaces it with whatever getString
	 * returns for the key.
	 */
	private String completedRate = "0";  
	private String startTime; 
	private String endTime; 
	/**
	 * state, priority, workType and shareType are plain ints, with no range check in the setters
	 * or on load.
	 */
	private int state;
	private int priority;
	private int workType;
	private int shareType;	
	public RentedexSchedule_Base() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getCompletedRate() {
		return completedRate;
	}
	public void setCompletedRate(String completedRate) {
		this.completedRate = completedRate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getWorkType() {
		return workType;
	}
	public void setWorkType(int workType) {
		this.workType = workType;
	}
	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// id 可能不存在
		if(propertyList.hasProperty("id")) {
			// Without an id key, the field keeps its current value, which is 0 for a new object.
			this.id = propertyList.getLong("id");
		}
		this.level = propertyList.getInt("level");
		this.title = propertyList.getString("title");
		this.completedRate = propertyList.getString("completedRate");
		this.startTime = propertyList.getString("startTime");
		this.endTime = propertyList.getString("endTime");
		this.state = propertyList.getInt("state");
		this.priority = propertyList.getInt("priority");
		this.workType = propertyList.getInt("workType");
		this.shareType = propertyList.getInt("shareType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// id is written even when it was never set, so a new entry goes out as 0 and a later load
		// reads that 0 back.
		propertyList.setLong("id", id);
		propertyList.setString("title", title);
		propertyList.setInt("level", level);
		propertyList.setString("completedRate", completedRate);
		propertyList.setString("startTime", startTime);
		propertyList.setString("endTime", endTime);
		propertyList.setInt("state", state);
		propertyList.setInt("priority", priority);
		propertyList.setInt("workType", workType);
		propertyList.setInt("shareType", shareType);
	}
}
