/*
 * Holds a common-type flow with attachment IDs, extra content, a time limit, a notify mode, a
 * direct-send flag and associated documents, and moves it to and from a PropertyList. Each load or
 * save runs the base class's step first, then handles this class's keys. A temporary node ID
 * generator is made in the constructor and answers getTempFlowNodeID, but save never writes it.
 * The direct-send flag travels as the text "true" or "false".
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;

import java.util.List;

public class RentedexFlow_Wap  extends RentedexFlowAttribute_Base implements IRentedexFlow_Base,IRentedexTemporaryNodeIDGenerator
{
	/**
	 * 附件IDs
	 */
	private long[] attIDs;
	/**
	 * 流程附加内容
	 */
	private RentedexContent content;

	/**
	 * 流程流转期限
	 */
	private int flowLimited;

	/***
	 * 流程提示方式
	 */
	private int notify;

	/**
	 * 发送到下一个节点
	 */
	private boolean directSend = true;

	/**
	 * 关联文档
	 */
	private List<RentedexAssociateDocument> associateDocuments;
	
	private RentedexTemporaryNodeIDGenerator generator;
	
	public RentedexFlow_Wap()
	{
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
		// Each instance gets its own generator from the factory; save does not write it, so its
		// state is not carried across a save and load.
		this.generator = PojoCreater_Entity.createGenerator();
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up in the
	 * next save.
	 */
	public long[] getAttIDs() {
		return attIDs;
	}

	public void setAttIDs(long[] attIDs) {
		this.attIDs = attIDs;
	}
	
	public RentedexContent getContent() {
		return content;
	}

	public void setContent(RentedexContent content) {
		this.content = content;
	}

	public int getFlowLimited() {
		return flowLimited;
	}

	public void setFlowLimited(int flowLimited) {
		this.flowLimited = flowLimited;
	}

	public int getNotify() {
		return notify;
	}

	public void setNotify(int notify) {
		this.notify = notify;
	}

	public List<RentedexAssociateDocument> getAssociateDocuments() {
		return associateDocuments;
	}

	public void setAssociateDocuments(
			List<RentedexAssociateDocument> associateDocuments) {
		this.associateDocuments = associateDocuments;
	}

	@Override
	public String getTempFlowNodeID() {
		return this.generator.getTempFlowNodeID();
	}
	
	public boolean isDirectSend() {
		return directSend;
	}

	public void setDirectSend(boolean directSend) {
		this.directSend = directSend;
	}
	
	@Override
	public int getFlowType(){
		// Always the common type, whatever was loaded; save writes this value under flow_type, and
		// load never reads that key back.
		return IRentedexFlow_Base.C_IFlowType_Common;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(data);
		
		this.content = PropertyListUtils.loadContentFromPropertyList(data);
		this.flowLimited = data.getInt("flowLimited");
		this.notify = data.getInt("notify");		
		this.associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, data);
		
		// Boolean.valueOf gives true only for "true" in any case; null or any other text gives
		// false, replacing the field's true default.
		this.directSend = Boolean.valueOf(data.getString("directSend"));
		
		this.attIDs = data.getLongArray("attIDs");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(data);
		
		PropertyListUtils.saveContentToPropertyList(this.content, data);
		data.setInt("flow_type",getFlowType());
		data.setInt("flowLimited", this.flowLimited);
		data.setInt("notify", this.notify);
		data.setLongArray("attIDs",attIDs);
		PropertyListUtils.saveListToPropertyList("associateDocuments", this.associateDocuments, data);
		
		data.setString("directSend", String.valueOf(this.directSend));
	}
}
