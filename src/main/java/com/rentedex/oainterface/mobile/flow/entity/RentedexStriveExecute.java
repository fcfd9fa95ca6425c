/*
 * Records how one flow item was handled: whether it was handled, the reply message, the handling
 * person and the handle time as text. Load and save pass four keys through a PropertyList, with
 * the person nested as a RentedexPerson entity.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexStriveExecute extends DataPojo_Base
{
	/**
	  * 是否已经处理(待办:false,已办:true)
	  */
	private boolean isHandle;
	 /**
	  * 填写的回复意见
	  */
	private String handleMessage;
	/**
	 *抢办人
	 */
	private RentedexPerson handlePerson;
	/**
	 * 处理时间
	 */
	private String handleTime;
	public boolean isHandle() {
		return isHandle;
	}
	public void setHandle(boolean isHandle) {
		this.isHandle = isHandle;
	}
	public String getHandleMessage() {
		return handleMessage;
	}
	public void setHandleMessage(String handleMessage) {
		this.handleMessage = handleMessage;
	}
	public RentedexPerson getHandlePerson() {
		return handlePerson;
	}
	public void setHandlePerson(RentedexPerson handlePerson) {
		this.handlePerson = handlePerson;
	}
	public String getHandleTime() {
		return handleTime;
	}
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		// The flag is written with String.valueOf in save and parsed here with Boolean.valueOf, so
		// a stored null or any text other than "true" (in any case) reads as not handled.
		this.isHandle = Boolean.valueOf(data.getString("isHandle"));
		this.handleMessage = data.getString("handleMessage");
		this.handlePerson = data.getEntityData("handlePerson", RentedexPerson.class);
		this.handleTime = data.getString("handleTime");
		
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		// Written as text rather than a boolean key, so load must keep reading it with getString.
		data.setString("isHandle", String.valueOf(this.isHandle));
		data.setString("handleMessage", this.handleMessage);
		data.setEntityData("handlePerson", this.handlePerson);
		data.setString("handleTime", this.handleTime);
	}
}
