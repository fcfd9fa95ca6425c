/*
 * Holds the fields every opinion reply shares: the flow id, the opinion id, the reply content,
 * associated documents and the replying member's id. The class is abstract, so only subclasses are
 * created; each calls these load and save methods first and then adds its own keys to the same
 * PropertyList. Ids travel as longs, the content as text, and the documents as a list through
 * PropertyListUtils.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 回复意见 - 基类
 */
public abstract class RentedexFlowOpinionReply_Base extends DataPojo_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private long										flowID;					//流程Id
	/**
	 * Identifies the opinion this reply belongs to; it is a long like the flow id, and 0 when
	 * never set.
	 */
	private long										opinionID; 
	private List<RentedexAssociateDocument>				associateDocuments;		//关联文档						List<RentedexAssociateDocument>类型
	private String										content;				//回复内容						String类型
	/**
	 * A numeric id only; the display subclass adds the full replier object separately.
	 */
	private long										memberID;				//回复人员id

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowOpinionReply_Base()
	{
		super();
		// getClass() returns the concrete subclass here even though this class is abstract, so the
		// name is already the subclass's before its own constructor sets it again.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取回复内容
	public String getContent()
	{
		return content;
	}

	//设置回复内容
	public void setContent(String content)
	{
		this.content = content;
	}

	//获取关联文档集合
	public List<RentedexAssociateDocument> getAssociateDocuments()
	{
		return associateDocuments;
	}

	//设置关联文档集合
	public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments)
	{
		this.associateDocuments = associateDocuments;
	}

	//获取流程Id
	public long getFlowID()
	{
		return flowID;
	}

	//设置流程id
	public void setFlowID(long flowID)
	{
		this.flowID = flowID;
	}

	//获取意见回复Id
	public long getOpinionID()
	{
		return opinionID;
	}

	//设置意见id
	public void setOpinionID(long opinionID)
	{
		this.opinionID = opinionID;
	}

	//获取回复人员id
	public long getMemberID()
	{
		return memberID;
	}

	//设置回复人员id
	public void setMemberID(long memberID)
	{
		this.memberID = memberID;
	}
	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Keys match those in save, so a reply saved by any subclass loads these shared fields the
		// same way.
		this.flowID = propertyList.getLong("flowID");
		this.opinionID = propertyList.getLong("opinionID");
		this.content = propertyList.getString("content");
		// Documents are rebuilt as RentedexAssociateDocument objects from the list stored under
		// "associateDocuments".
		this.associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, propertyList);
		this.memberID = propertyList.getLong("memberID");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// These shared keys are written before any subclass adds its own, since each subclass
		// calls this method first.
		propertyList.setLong("flowID", this.flowID);
		propertyList.setLong("opinionID", this.opinionID);
		propertyList.setString("content", this.content);
		// Saved with the list helper and read back in load by loadListFromPropertyList with the
		// RentedexAssociateDocument type under the same key.
		PropertyListUtils.saveListToPropertyList("associateDocuments", this.associateDocuments, propertyList);
		propertyList.setLong("memberID", this.memberID);
	}
}
