/*
 * Describes a reply to a flow opinion for display, adding to the shared reply fields the replier,
 * the reply time, the reply object id, attachments, a visibility flag and a reply-visibility
 * target. Load and save each run the parent class first, then move the added fields through the
 * PropertyList under keys named after them. The replier is stored as entity data, the attachments
 * as a list through PropertyListUtils, and the visibility flag as "true"/"false" text.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 流程意见（前端展示）
 */
public class RentedexFlowOpinionReply extends RentedexFlowOpinionReply_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private RentedexPerson				replyer;				//意见回复人
	/**
	 * Text in the form yyyy-MM-dd HH:mm:ss, stored and read back unchanged with no parsing.
	 */
	private String						replyTime;				//回复时间						String类型(时间格式:yyyy-MM-dd HH:mm:ss)
	/**
	 * A long id of the reply object, separate from the opinion id held by the parent class.
	 */
	private long						id;						//回复对象id 
	private List<RentedexAttachment> 		attachments;			//附件
	/**
	 * Starts false, so a new reply counts as visible until set otherwise.
	 */
	private boolean						hidden					= false;				// 是否可见
	/**
	 * Here "hidden" is a boolean written as text. In RentedexFlowOpinionReplyForHandle the same key
	 * holds an int, so a list written by one class does not read back consistently as the other.
	 */
	private int							replyHiddenType;				//意见回复的可见对象
	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowOpinionReply()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	
	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取回复人信息
	public RentedexPerson getReplyer()
	{
		return replyer;
	}
	
	//设置回复人信息
	public void setReplyer(RentedexPerson replyer)
	{
		this.replyer = replyer;
	}
	
	//获取回复时间，格式：yyyy-MM-dd HH:mm:ss
	public String getReplyTime()
	{
		return replyTime;
	}
	
	//设置回复时间，格式：yyyy-MM-dd HH:mm:ss
	public void setReplyTime(String replyTime)
	{
		this.replyTime = replyTime;
	}
	
	//获取回复对象id
	public long getId()
	{
		return id;
	}
	
	//设置回复对象id
	public void setId(long id)
	{
		this.id = id;
	}

	//获取回复关联附件
	public List<RentedexAttachment> getAttachments()
	{
		return attachments;
	}

	//设置回复关联附件
	public void setAttachments(List<RentedexAttachment> attachments)
	{
		this.attachments = attachments;
	}

	//设置是否从可见属性
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	//获取是否从可见属性
	public boolean getHidden()
	{
		return hidden;
	}

	//获取意见回复可见对象
	public int getReplyHiddenType()
	{
		return replyHiddenType;
	}

	//设置意见回复可见对象
	public void setReplyHiddenType(int replyHiddenType)
	{
		this.replyHiddenType = replyHiddenType;
	}
	
	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The parent reads flow id, opinion id, content, associated documents and member id before
		// the fields declared here.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.id = propertyList.getLong("id");
		this.replyer = propertyList.getEntityData("replyer", RentedexPerson.class);
		this.replyTime = propertyList.getString("replyTime");
		// Each attachment is rebuilt as a RentedexAttachment from the list stored under
		// "attachments".
		this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
		// Only the text "true" in any letter case gives true; a missing key gives false.
		this.hidden = Boolean.valueOf(propertyList.getString("hidden")).booleanValue();
		this.replyHiddenType = propertyList.getInt("replyHiddenType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setLong("id", this.id);
		propertyList.setEntityData("replyer", this.replyer);
		propertyList.setString("replyTime", this.replyTime);
		PropertyListUtils.saveListToPropertyList("attachments", this.attachments, propertyList);
		// Written as "true" or "false" so load can read it back with Boolean.valueOf.
		propertyList.setString("hidden", String.valueOf(this.hidden));
		propertyList.setInt("replyHiddenType", this.replyHiddenType);
	}
}
