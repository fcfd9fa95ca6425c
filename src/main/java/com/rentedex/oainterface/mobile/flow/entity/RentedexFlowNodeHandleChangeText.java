/*
 * Carries the payload for the flow-node operation that replaces a document's body: one
 * RentedexContent object, reported through getOperateType as the change-text operation code.
 * Saving lets the parent class write its own properties into the PropertyList first and then hands
 * the content to PropertyListUtils. Loading rebuilds the content from the list through the
 * PropertyListUtils reader.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

/**
 * 流程节点操作 -- 修改正文
 */
public class RentedexFlowNodeHandleChangeText extends IRentedexFlowNodeHandle
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private RentedexContent		content;	// 新的正文

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeHandleChangeText()
	{
		super();
		// The type name comes from the runtime class rather than a fixed string, so it is this
		// class's fully qualified name.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	@Override
	public int getOperateType()
	{
		// The code returned here is what tells a receiver which handle subclass, and so which
		// payload, it is holding.
		return IRentedexFlowNodeHandle.C_iFlowNodeOperate_ChangeText;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取新的正文
	public RentedexContent getContent()
	{
		return content;
	}

	//设置新的正文
	public void setContent(RentedexContent content)
	{
		this.content = content;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The content object the helper rebuilds replaces the field outright; no earlier value is
		// merged.
		this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Parent properties go into the list before the content, and the field is passed to the
		// helper without a null check here.
		super.saveToPropertyList_currentVersion(propertyList);
		PropertyListUtils.saveContentToPropertyList(this.content, propertyList);
	}
}
