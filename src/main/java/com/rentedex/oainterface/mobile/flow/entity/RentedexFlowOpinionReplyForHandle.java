/*
 * Carries a reply to a flow opinion as sent for a handling action: the ids of attached files,
 * whether to send a text message and a visibility value. Load and save each call the parent class
 * first, then handle "attIDs" as a long array, "isSendMsg" as "true"/"false" text and "hidden" as
 * an int in the same PropertyList.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 流程意见（用于操作）
 */
public class RentedexFlowOpinionReplyForHandle extends RentedexFlowOpinionReply_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private long[]						attIDs;							// 回复关联附件id集合
	/**
	 * Starts false; load sets it true only when the stored text is "true" in any letter case.
	 */
	private boolean						isSendMsg;						//是否发送短信提醒				boolean类型，默认值false 
	/**
	 * An int under the key "hidden", whereas RentedexFlowOpinionReply writes that key as boolean
	 * text.
	 */
	private int							hidden;							//意见回复的可见对象
	
	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowOpinionReplyForHandle()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取回复关联附件ID
	public long[] getAttIDs()
	{
		// Returns the stored array itself, so changes a caller makes to it show in this reply.
		return attIDs;
	}
	
	//设置回复关联附件ID
	public void setAttIDs(long[] attIDs)
	{
		this.attIDs = attIDs;
	}
	
	//获取是否发送短信提醒
	public boolean isSendMsg()
	{
		return isSendMsg;
	}
	
	//设置是否发送短信提醒
	public void setSendMsg(boolean isSendMsg)
	{
		this.isSendMsg = isSendMsg;
	}

	//获取意见回复的可见对象
	public int getHidden()
	{
		return hidden;
	}

	//设置意见回复的可见对象
	public void setHidden(int hidden)
	{
		this.hidden = hidden;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Parent fields, which include the reply content and associated documents, are read before
		// the three added here.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.attIDs = propertyList.getLongArray("attIDs");
		// A missing key reads as null, which Boolean.valueOf turns into false.
		this.isSendMsg = Boolean.valueOf(propertyList.getString("isSendMsg")).booleanValue();
		this.hidden = propertyList.getInt("hidden");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(propertyList);
		// Ids go in as a long array under "attIDs", matching the getLongArray call in load.
		propertyList.setLongArray("attIDs", this.attIDs);
		propertyList.setString("isSendMsg", String.valueOf(this.isSendMsg));
		propertyList.setInt("hidden", this.hidden);
	}
}
