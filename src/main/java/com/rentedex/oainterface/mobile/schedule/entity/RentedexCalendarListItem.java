/*
 * Holds one calendar entry for list display and copies it to and from a PropertyList. It carries a
 * source id, title, start and end times, location, description, visibility, reminder times, a
 * repeat rule and the last-modified time. The load and save overrides use the same eleven keys
 * with matching types, so what save writes under a key is what load reads from that key. The
 * constructor stamps the object with its class name and version 1.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Extends DataPojo_Base directly rather than RentedexSchedule_Base. Fields such as title and
 * startTime share names with the schedule types, but nothing is inherited or shared between them.
 */
public class RentedexCalendarListItem extends DataPojo_Base {
	private long sourceID;
	private String title;
	/**
	 * Start, end and modify times are plain strings, and nothing here parses or checks their
	 * format.
	 */
	private String startTime;
	private String endTime;
	private String location;
	private String description;
	/**
	 * 公开级别。<br>
	 * <br>
	 * 取值范围及含义：
	 * <li>0 缺省
	 * <li>1 秘密
	 * <li>2 私有
	 * <li>3 公开
	 */
	private int visibility = 0;
	/**
	 * 提醒时间数组
	 */
	private int[] remindTimeList;
	/**
	 * 重复类型。
	 * <br>
	 * <br>0 不重复
	 * <br>1 天 
	 * <br>2 工作日
	 * <br>3 每周第几个工作日
	 * <br>4 每月第几个周几
	 * <br>5 每月的第几天
	 * <br>6 每年
	 * <br>7 自定义
	 * <br>8 每周
	 **/
	
	public static final int C_iRemindRepeat_Not = 0;
	public static final int C_iRemindRepeat_Daily = 1;
	public static final int C_iRemindRepeat_Weekday = 2;
	public static final int C_iRemindRepeat_WeeklyOnDay = 3;
	public static final int C_iRemindRepeat_MonthlyOnDayCount = 4;
	public static final int C_iRemindRepeat_MonthlyOnDay = 5;
	public static final int C_iRemindRepeat_Yearly = 6;
	public static final int C_iRemindRepeat_Custom = 7;
	public static final int C_iRemindRepeat_Weekly = 8;
	/**
	 * Holds one of the C_iRemindRepeat_ codes above and starts at 0 (no repeat). The setter
	 * accepts any int. customRepeatDefine is stored independently of whether repeatType is 7.
	 */
	private int repeatType;
	/**
	 * 自定义重复相关信息
	 */
	private String customRepeatDefine;
	
	/**
	 * 最后一次修改时间
	 */
	private String modifyTime;
	
	/**
	 * 0:缺省; 
	 * 1: 秘密;
	 * 2: 私有;
	 * 3: 公开
	 */
	public static final int C_iRemindVisibility_Default = 0;
	/**
	 * These mirror the values listed on the visibility field, which starts at Default (0).
	 * Visibility can be set to C_iRemindVisibility_Public (3), for example, instead of a bare
	 * number.
	 */
	public static final int C_iRemindVisibility_Confidential = 1;
	public static final int C_iRemindVisibility_Private = 2;
	public static final int C_iRemindVisibility_Public = 3;
	public RentedexCalendarListItem() {
		super();
		// getClass() yields the runtime class, so a subclass instance records its own name here.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}	
	public long getSourceID() {
		return sourceID;
	}
	public void setSourceID(long sourceID) {
		this.sourceID = sourceID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}	
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this item.
	 */
	public int[] getRemindTimeList() {
		return remindTimeList;
	}
	/**
	 * Keeps the caller's array reference. The field stays null until this is called.
	 */
	public void setRemindTimeList(int[] remindTimeList) {
		this.remindTimeList = remindTimeList;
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
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.sourceID = propertyList.getLong("sourceID");
		this.title = propertyList.getString("title");
		this.startTime = propertyList.getString("startTime");
		this.endTime = propertyList.getString("endTime");
		this.location = propertyList.getString("location");
		this.description = propertyList.getString("description");
		this.visibility = propertyList.getInt("visibility");
		this.remindTimeList = propertyList.getIntArray("remindTimeList");
		this.repeatType = propertyList.getInt("repeatType");
		this.customRepeatDefine = propertyList.getString("customRepeatDefine");
		this.modifyTime = propertyList.getString("modifyTime");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setLong("sourceID", sourceID);
		propertyList.setString("title", title);
		propertyList.setString("startTime", startTime);
		propertyList.setString("endTime", endTime);
		propertyList.setString("location", location);
		propertyList.setString("description", description);
		propertyList.setInt("visibility", visibility);
		// remindTimeList is passed as is, and is null if it was never set.
		propertyList.setIntArray("remindTimeList", remindTimeList);
		propertyList.setInt("repeatType", repeatType);
		propertyList.setString("customRepeatDefine", customRepeatDefine);
		propertyList.setString("modifyTime", modifyTime);
	}

	
}
